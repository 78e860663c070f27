/*
 * Builds the appearance page of the settings screen as one vertical scroll of sections: launcher
 * mode, flying border, skins and glass effects, icon style, home layout, main menu, skin sharing
 * and UI scaling. Each section reads its values from SettingsDataStore flows with collectAsState
 * and writes changes back in coroutines, so most rows show a new value once the store emits it.
 * D-pad movement is wired by hand: every focusable row gets a focus id and explicit up, down and
 * left targets. AppearanceSettings gives several sections the id of the last visible row of the
 * section above, so the chain stays linked as rows appear and disappear. Rows that open editors go
 * through the activity found from the context, and UI scaling is stored and applied through
 * DensityManager.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.lifecycleScope
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.iconstyle.AppImageMode
import com.talvinex.hegemonlauncher.iconstyle.IconStyleCatalog
import com.talvinex.hegemonlauncher.iconstyle.IconStyleSelection
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.profile.StorageKind
import com.talvinex.hegemonlauncher.profile.profileSharedPreferences
import com.talvinex.hegemonlauncher.screensaver.source.ScreensaverTheme
import com.talvinex.hegemonlauncher.ui.components.SettingToggle
import com.talvinex.hegemonlauncher.ui.components.SettingsHeader
import com.talvinex.hegemonlauncher.ui.components.position.trackElementPosition
import com.talvinex.hegemonlauncher.ui.focus.FocusIndicatorMode
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.GlassConfig
import com.talvinex.hegemonlauncher.ui.glass.GlassConfigHolder
import com.talvinex.hegemonlauncher.ui.glass.glassBorderWidth
import com.talvinex.hegemonlauncher.ui.glass.glassSurface
import com.talvinex.hegemonlauncher.ui.glass.glassTint
import com.talvinex.hegemonlauncher.ui.mainmenu.MainMenuStyle
import com.talvinex.hegemonlauncher.ui.skinfactory.WallpaperTarget
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinCard
import com.talvinex.hegemonlauncher.ui.skin.focusTextColor
import com.talvinex.hegemonlauncher.ui.skin.store.SkinStore
import com.talvinex.hegemonlauncher.ui.theme.DensityInfo
import com.talvinex.hegemonlauncher.ui.theme.DensityManager
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.launch
import java.io.File

/**
 * Lays out every section in a fixed order inside one scrolling column, with a divider after each.
 * The order matters for focus: several section calls receive, as their up target, the id of
 * whichever row ends the section above, chosen from the same state that decides what that section
 * shows. screenIndex is handed to every section as the focus area id of its rows.
 */
@Composable
fun AppearanceSettings(screenIndex: String) {
    val scrollState = rememberScrollState()
    val flyingBorderEnabled by remember { mutableStateOf(true) }
    val focusedId by TVFocusManager.getInstance().currentFocusState.collectAsState()
    LaunchedEffect(focusedId) {
    }

    Column(modifier = Modifier.fillMaxSize().verticalScroll(scrollState)) {
        // Section header
        SettingsHeader(stringResource(R.string.appearance))
        Divider(
            modifier = Modifier.padding(vertical = 12.dp),
            color = glassTint(Pal.divider),
            thickness = 2.dp
        )

        val context = LocalContext.current
        // The flow is remembered so the same flow object is collected across recompositions. Until
        // the store emits, launcher mode reads as off, so the launcher sub-rows are hidden on the
        // first frame.
        val launcherModeFlow = remember { SettingsDataStore.getInstance(context).launcherModeSimple }
        val isLauncherMode by launcherModeFlow.collectAsState(initial = false)
        LauncherModeSettings(screenIndex, isLauncherMode)
        Divider(modifier = Modifier.padding(vertical = 16.dp), color = glassTint(Pal.divider))

        // The up target for the flying border toggle is the last visible launcher row. With
        // launcher mode on, the idle row ends that section (mode, wallpaper, dock, clock, idle);
        // with it off, only the mode toggle is shown.
        FlyingBorderSettings(screenIndex, if (isLauncherMode) LAUNCHER_IDLE_ID else LAUNCHER_MODE_ID)
        Divider(modifier = Modifier.padding(vertical = 16.dp), color = glassTint(Pal.divider))

        // GlassSettings uses this config for the fallback skin choice and for the blur, highlight
        // and lens values it shows.
        val glassConfig = GlassConfigHolder.current
        val settingsStore = remember { SettingsDataStore.getInstance(context) }
        val skinId by settingsStore.skinId.collectAsState(initial = "")
        // The open state of the skin list is held here and passed down with its setter, so
        // GlassSettings can flip it from its toggle row and also key its custom skin reload on it.
        var skinListOpen by remember { mutableStateOf(false) }
        GlassSettings(screenIndex, glassConfig, skinId, skinListOpen, { skinListOpen = it })
        Divider(modifier = Modifier.padding(vertical = 16.dp), color = glassTint(Pal.divider))

        // Collected here only to pick the up target for the home layout section; IconStyleSettings
        // collects the same flow itself.
        val iconStyleSelection by settingsStore.iconStyleSelection.collectAsState(initial = IconStyleSelection())
        IconStyleSettings(screenIndex)
        Divider(modifier = Modifier.padding(vertical = 16.dp), color = glassTint(Pal.divider))

        // The icon style section ends with the editor row when styles are enabled and with the
        // toggle otherwise. Whichever of those ends it points down to app_settings_layout_select,
        // and this argument gives the way back up.
        HomeLayoutSettings(
            screenIndex,
            if (iconStyleSelection.enabled) ICON_STYLE_EDITOR_ID else ICON_STYLE_TOGGLE_ID
        )
        Divider(modifier = Modifier.padding(vertical = 16.dp), color = glassTint(Pal.divider))

        // Collected so MainMenuSettings and the up target of the skin share row follow the same
        // style value. DEFAULT is used until the store emits.
        val mainMenuStyle by settingsStore.mainMenuStyle.collectAsState(initial = MainMenuStyle.DEFAULT)
        MainMenuSettings(screenIndex, mainMenuStyle)
        Divider(modifier = Modifier.padding(vertical = 16.dp), color = glassTint(Pal.divider))

        // The main menu row that ends the section above depends on the frosted flag, so the up
        // target switches between the frosted and dock ids along with it.
        SkinShareSettings(
            screenIndex,
            if (mainMenuStyle.frosted) "app_settings_main_menu_frosted" else "app_settings_main_menu_dock"
        )
        Divider(modifier = Modifier.padding(vertical = 16.dp), color = glassTint(Pal.divider))

        // The scaling header goes up to the skin share row, which in turn points down to
        // DENSITY_HEADER_ID, linking the two sections both ways.
        UIScalingSettings(screenIndex, THEMES_ID)
        Divider(modifier = Modifier.padding(vertical = 16.dp), color = glassTint(Pal.divider))
    }
}

/**
 * Shows a description and one toggle for the flying border. The toggle's checked state comes only
 * from the stored flag, which the change handler writes in a coroutine while it also switches
 * FocusIndicatorMode.
 */
@Composable
fun FlyingBorderSettings(screenIndex: String, focusedElementId: String?) {
    val context = LocalContext.current
    val settingsStore = remember { SettingsDataStore.getInstance(context) }
    val scope = rememberCoroutineScope()

    // Reads as off until the store emits its first value.
    val flyingBorderEnabled by settingsStore.enableFlyingBorder.collectAsState(initial = false)

    Column(modifier = Modifier.padding(vertical = 8.dp)) {
        Text(
            text = stringResource(R.string.flying_border_description),
            modifier = Modifier.padding(bottom = 8.dp),
            color = Pal.textSecondary,
            style = MaterialTheme.typography.body2
        )

        SettingToggle(
            title = stringResource(R.string.flying_border),
            focusId = "app_settings_flying_border_toggle",
            areaId = screenIndex,
            isChecked = flyingBorderEnabled,
            onCheckedChange = { enabled ->
                scope.launch { settingsStore.setEnableFlyingBorder(enabled) }
                // The focus indicator follows at once (the start reads the stored value).
                FocusIndicatorMode.setIsClassic(!enabled)
            },
            navigationRules = buildMap {
                // Up is added only when a target is given, so a null focusedElementId leaves the
                // toggle with no up rule. Down goes to the skin toggle row of GlassSettings, whose
                // up rule points back here. Left returns to the first menu item, as on the other
                // rows here.
                if (focusedElementId != null) {
                    put(NavigationDirection.UP, focusedElementId)
                }
                put(NavigationDirection.DOWN, "app_settings_glass_toggle")
                put(NavigationDirection.LEFT, "app_settings_menu_item_0")
            }
        )
    }
}

/**
 * Shows the skin picker and, for the glass skin, the glass effect options, followed by the skin
 * factory row. The skin toggle row expands or collapses a radio-style list of built-in and custom
 * skins plus a reduced effects toggle; picking a skin writes its key as the stored skin id. Which
 * rows are present depends on two values, the open flag and whether the selected skin is glass.
 * Every navigation rule in this function is chosen from those same two values, so each up and down
 * target is a row shown in that state.
 */
@Composable
fun GlassSettings(
    screenIndex: String,
    config: GlassConfig,
    skinId: String,
    isSkinListOpen: Boolean,
    onSkinListOpenChange: (Boolean) -> Unit
) {
    val context = LocalContext.current
    val settingsStore = remember { SettingsDataStore.getInstance(context) }
    val scope = rememberCoroutineScope()
    // Collected only to pick each row's text color through focusTextColor.
    val focusedId by TVFocusManager.getInstance().currentFocusState.collectAsState()
    val reducedEffects by settingsStore.reducedEffects.collectAsState(initial = false)
    // Remembered once, so one SkinStore over the profile-scoped skins folder under filesDir serves
    // the whole time this section stays composed.
    val skinStore = remember { SkinStore(File(context.filesDir, ProfileScope.resolvePath(StorageKind.FILES, "skins"))) }
    // Custom skins are reloaded whenever the skin list is opened or closed
    val customSkins by produceState(initialValue = emptyList<Pair<String, String>>(), isSkinListOpen) {
        // Until the producer sets a value, the list is empty, so only the three built-in skins are
        // offered on the first frames.
        loadCustomSkins(skinStore)
    }

    val classicLabel = stringResource(R.string.skin_classic)

    // Built-in skins come first, so indexes 0 to 2 are always classic, glass and cyberpunk, and
    // custom skins start at index 3 in the order loadCustomSkins gives them.
    val allSkins = listOf(
        "classic" to classicLabel,
        "glass" to stringResource(R.string.skin_glass),
        "cyberpunk" to stringResource(R.string.skin_cyberpunk)
    ) + customSkins

    // Unknown skin ids fall back to the built-in skin matching the glass config
    val selectedId = if (allSkins.any { it.first == skinId }) skinId
        else if (config.enabled) "glass" else "classic"
    // selectedId is always a key present in allSkins, because its fallbacks are built-in keys, so
    // the first matching pair supplies the label. If a custom skin reused a built-in key, the
    // built-in label would win because it comes first.
    val selectedLabel = allSkins.firstOrNull { it.first == selectedId }?.second ?: classicLabel
    // Decides both which extra rows appear and the whole set of navigation rules below.
    val isGlass = selectedId == "glass"
    // Remembered so one mapping from list index to focus id is reused. Index 2, for example, gives
    // app_settings_skin_item_2, and neighbouring rows refer to each other through it.
    val skinItemId: (Int) -> String = remember { { index -> "app_settings_skin_item_$index" } }
    // The first row below the skin block: the blur choice when glass options are shown, otherwise
    // the skin factory row. Both the collapsed toggle and the reduced effects toggle go down to
    // it.
    val belowToggleId = if (isGlass) "app_settings_glass_blur" else SKIN_FACTORY_ID
    // With three built-ins and two custom skins, allSkins has five entries, so this is
    // app_settings_skin_item_4, the reduced effects toggle's up target.
    val lastSkinItemId = skinItemId(allSkins.size - 1)

    Column(modifier = Modifier.padding(vertical = 8.dp)) {
        // The glass description is shown only while the glass skin is selected.
        if (isGlass) {
            Text(
                text = stringResource(R.string.glass_style_description),
                modifier = Modifier.padding(bottom = 8.dp),
                color = Pal.textSecondary,
                style = MaterialTheme.typography.body2
            )
        }

        // The toggle row's text color follows whether its id is the current focus.
        val toggleFocused = focusedId == "app_settings_glass_toggle"
        // Activating the row only flips the open flag owned by the caller; it writes nothing to
        // the store. When the list is open, down enters the first skin item; when it is closed,
        // down skips to belowToggleId.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
                .heightIn(min = 48.dp)
                .tvFocusable(
                    focusId = "app_settings_glass_toggle",
                    areaId = screenIndex,
                    navigationRules = mapOf(
                        NavigationDirection.UP to "app_settings_flying_border_toggle",
                        NavigationDirection.DOWN to (if (isSkinListOpen) skinItemId(0) else belowToggleId),
                        NavigationDirection.LEFT to "app_settings_menu_item_0"
                    ),
                    autoActivate = false,
                    onActivate = { onSkinListOpenChange(!isSkinListOpen) },
                    shape = Shp.card
                )
                .trackElementPosition("app_settings_glass_toggle"),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.skin_title) + ": " + selectedLabel,
                modifier = Modifier.weight(1f).padding(horizontal = 16.dp, vertical = 12.dp),
                color = focusTextColor(toggleFocused),
                style = MaterialTheme.typography.body1
            )
            // The trailing glyph switches with isSkinListOpen to show whether the list is
            // expanded.
            Text(
                text = if (isSkinListOpen) "\u25be" else "\u203a",
                modifier = Modifier.padding(end = 16.dp),
                color = focusTextColor(toggleFocused),
                style = MaterialTheme.typography.body1
            )
        }

        // Each list row gets its index-based id. Up from item 0 returns to the toggle, down from
        // the last item goes to the reduced effects toggle, and every other item links to its
        // neighbours by index.
        if (isSkinListOpen) {
            allSkins.forEachIndexed { index, (skinKey, label) ->
                val itemId = skinItemId(index)
                val itemFocused = focusedId == itemId
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 24.dp)
                        .heightIn(min = 44.dp)
                        .tvFocusable(
                            focusId = itemId,
                            areaId = screenIndex,
                            navigationRules = mapOf(
                                NavigationDirection.UP to
                                    (if (index == 0) "app_settings_glass_toggle" else skinItemId(index - 1)),
                                NavigationDirection.DOWN to
                                    (if (index == allSkins.size - 1) "app_settings_skin_reduced" else skinItemId(index + 1)),
                                NavigationDirection.LEFT to "app_settings_menu_item_0"
                            ),
                            autoActivate = false,
                            onActivate = {
                                scope.launch {
                                    // The chosen key is stored as skinId. Focus is set on
                                    // the chosen row only after the write returns.
                                    settingsStore.setSkinId(skinKey)
                                    // rememberCoroutineScope ties this coroutine to the section's
                                    // composition, so it is cancelled if the section leaves
                                    // composition.
                                    TVFocusManager.getInstance().requestFocus(itemId)
                                }
                            }
                        )
                        .trackElementPosition(itemId),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The filled marker compares against selectedId, not the raw stored skinId, so
                    // when the stored id is unknown the fallback built-in skin is shown as chosen.
                    Text(
                        text = (if (skinKey == selectedId) "\u25cf  " else "\u25cb  ") + label,
                        modifier = Modifier.weight(1f).padding(horizontal = 16.dp, vertical = 10.dp),
                        color = focusTextColor(itemFocused),
                        style = MaterialTheme.typography.body1
                    )
                }
            }

            // Shown only while the list is open. Up returns to the last skin item, and down
            // continues to the same row the collapsed toggle would reach.
            SettingToggle(
                title = stringResource(R.string.skin_reduced_effects),
                focusId = "app_settings_skin_reduced",
                areaId = screenIndex,
                isChecked = reducedEffects,
                onCheckedChange = { enabled -> scope.launch { settingsStore.setSkinReducedEffects(enabled) } },
                navigationRules = mapOf(
                    NavigationDirection.UP to lastSkinItemId,
                    NavigationDirection.DOWN to belowToggleId,
                    NavigationDirection.LEFT to "app_settings_menu_item_0"
                ),
                modifier = Modifier.padding(start = 24.dp)
            )
        }

        // Glass-only options: blur choice, highlights and lens, chained in that order from the
        // skin block down to the skin factory row.
        if (isGlass) {
            // There are three labels, so the stored blur level is clamped to index 0 to 2: a
            // stored level of 5 shows as the third option and -1 as the first. Picking an option
            // writes its index as the new level.
            val blurOptions = listOf(R.string.glass_blur_low, R.string.glass_blur_medium, R.string.glass_blur_high)
            // After the label, options, selected index and change handler, this row gets its focus
            // id, its area and the neighbour ids the surrounding rows also use. The up id depends
            // on the open flag so that it names the row just above, either the reduced effects
            // toggle or the skin toggle.
            SettingsChoiceRow(
                stringResource(R.string.glass_blur),
                blurOptions.map { stringResource(it) },
                config.blurLevel.coerceIn(0, 2),
                { level -> scope.launch { settingsStore.setGlassBlur(level) } },
                "app_settings_glass_blur",
                screenIndex,
                if (isSkinListOpen) "app_settings_skin_reduced" else "app_settings_glass_toggle",
                "app_settings_glass_highlights",
                "app_settings_menu_item_0"
            )

            // The checked state comes from the glass config passed in, not from a store flow
            // collected here; a change is written through setGlassHighlights.
            SettingToggle(
                title = stringResource(R.string.glass_highlights),
                focusId = "app_settings_glass_highlights",
                areaId = screenIndex,
                isChecked = config.highlights,
                onCheckedChange = { enabled -> scope.launch { settingsStore.setGlassHighlights(enabled) } },
                navigationRules = mapOf(
                    NavigationDirection.UP to "app_settings_glass_blur",
                    NavigationDirection.DOWN to "app_settings_glass_lens",
                    NavigationDirection.LEFT to "app_settings_menu_item_0"
                )
            )

            // The last glass row; down leads to the skin factory row, whose up rule points back
            // here while glass is selected.
            SettingToggle(
                title = stringResource(R.string.glass_lens),
                focusId = "app_settings_glass_lens",
                areaId = screenIndex,
                isChecked = config.lens,
                onCheckedChange = { enabled -> scope.launch { settingsStore.setGlassLens(enabled) } },
                navigationRules = mapOf(
                    NavigationDirection.UP to "app_settings_glass_highlights",
                    NavigationDirection.DOWN to SKIN_FACTORY_ID,
                    NavigationDirection.LEFT to "app_settings_menu_item_0"
                )
            )
        }

        val factoryFocused = focusedId == SKIN_FACTORY_ID
        // The skin factory row is always shown. Its up target is the lens toggle for glass;
        // otherwise it is the reduced effects toggle when the list is open or the skin toggle when
        // it is closed. Down continues to the icon display mode row of the next section.
        // Activation opens the skin factory for selectedId through the activity, and nothing
        // happens when no activity is found from the context.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
                .heightIn(min = 48.dp)
                .tvFocusable(
                    focusId = SKIN_FACTORY_ID,
                    areaId = screenIndex,
                    navigationRules = mapOf(
                        NavigationDirection.UP to (
                            if (!isGlass) {
                                if (isSkinListOpen) "app_settings_skin_reduced" else "app_settings_glass_toggle"
                            } else {
                                "app_settings_glass_lens"
                            }
                        ),
                        NavigationDirection.DOWN to ICON_MODE_ID,
                        NavigationDirection.LEFT to "app_settings_menu_item_0"
                    ),
                    autoActivate = false,
                    onActivate = { context.findActivity()?.openSkinFactory(selectedId) },
                    shape = Shp.card
                )
                .trackElementPosition(SKIN_FACTORY_ID),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.skin_factory),
                modifier = Modifier.weight(1f).padding(horizontal = 16.dp, vertical = 12.dp),
                color = focusTextColor(factoryFocused),
                style = MaterialTheme.typography.body1
            )
            Text(
                text = "\u203a",
                modifier = Modifier.padding(end = 16.dp),
                color = focusTextColor(factoryFocused),
                style = MaterialTheme.typography.body1
            )
        }
    }
}

/**
 * Shows the app image display mode, the icon style toggle and, when styles are enabled, a per-skin
 * style choice and an editor entry. The stored selection is first narrowed to styles present in
 * the catalog. Every displayed value comes from that narrowed copy, while changes are written back
 * to the store in coroutines.
 */
@Composable
fun IconStyleSettings(screenIndex: String) {
    val context = LocalContext.current
    val settingsStore = remember { SettingsDataStore.getInstance(context) }
    val scope = rememberCoroutineScope()
    val focusedId by TVFocusManager.getInstance().currentFocusState.collectAsState()

    val storedSelection by settingsStore.iconStyleSelection.collectAsState(initial = IconStyleSelection())
    // remember has no key here, so the catalog is built once and kept while this section stays
    // composed; it is not rebuilt when the selection changes.
    val iconStyleEntries = remember { IconStyleCatalog.buildEntries(context) }
    // Drop styles that are no longer available from the stored selection
    val selection = remember(storedSelection, iconStyleEntries) {
        // Recomputed only when the stored selection or the catalog changes; filterAvailable checks
        // the selection against the set of catalog ids.
        storedSelection.filterAvailable(iconStyleEntries.map { it.id }.toSet())
    }

    Column(modifier = Modifier.padding(vertical = 8.dp)) {
        // The options are indexed by AppImageMode ordinal in both directions: the selected index
        // is mode.ordinal, and a pick is turned back into a mode with AppImageMode.entries[index].
        // The two labels must therefore stay in the enum's declaration order.
        SettingsChoiceRow(
            stringResource(R.string.icon_style_display),
            listOf(
                stringResource(R.string.icon_style_target_banners),
                stringResource(R.string.icon_style_target_icons)
            ),
            selection.mode.ordinal,
            { index -> scope.launch { settingsStore.setAppImageMode(AppImageMode.entries[index]) } },
            ICON_MODE_ID,
            screenIndex,
            SKIN_FACTORY_ID,
            ICON_STYLE_TOGGLE_ID,
            "app_settings_menu_item_0"
        )

        // Down goes to the per-skin style choice when styles are enabled; otherwise it goes
        // straight to the home layout row.
        SettingToggle(
            title = stringResource(R.string.icon_style_title),
            focusId = ICON_STYLE_TOGGLE_ID,
            areaId = screenIndex,
            isChecked = selection.enabled,
            onCheckedChange = { enabled ->
                scope.launch {
                    settingsStore.setIconStyleEnabled(enabled)
                }
            },
            navigationRules = mapOf(
                NavigationDirection.UP to ICON_MODE_ID,
                NavigationDirection.DOWN to
                    (if (selection.enabled) "app_settings_icon_style_global" else "app_settings_layout_select"),
                NavigationDirection.LEFT to "app_settings_menu_item_0"
            )
        )

        if (selection.enabled) {
            // A style set for the selection's current skin takes priority over the global one;
            // when that skin has no entry, the global id is used.
            val currentStyleId = selection.styleBySkin[selection.skinId] ?: selection.globalId

            // With an empty catalog, the choice row is left out.
            if (iconStyleEntries.isNotEmpty()) {
                // The selected index is the catalog position of currentStyleId. If that id is not
                // in the catalog, indexOfFirst gives -1, which is raised to 0, so the first style
                // is shown as chosen. A pick stores the chosen entry's id for selection.skinId.
                SettingsChoiceRow(
                    stringResource(R.string.icon_style_for_theme),
                    iconStyleEntries.map { it.name },
                    iconStyleEntries.indexOfFirst { it.id == currentStyleId }.coerceAtLeast(0),
                    { index ->
                        scope.launch {
                            settingsStore.setIconStyleForSkin(
                                selection.skinId, iconStyleEntries[index].id
                            )
                        }
                    },
                    "app_settings_icon_style_global",
                    screenIndex,
                    ICON_STYLE_TOGGLE_ID,
                    ICON_STYLE_EDITOR_ID,
                    "app_settings_menu_item_0"
                )
            }

            val editorFocused = focusedId == ICON_STYLE_EDITOR_ID
            // Opens the icon style editor through the activity. Its up target is the style choice
            // row, and down continues to the home layout row.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp)
                    .heightIn(min = 48.dp)
                    .tvFocusable(
                        focusId = ICON_STYLE_EDITOR_ID,
                        areaId = screenIndex,
                        navigationRules = mapOf(
                            NavigationDirection.UP to "app_settings_icon_style_global",
                            NavigationDirection.DOWN to "app_settings_layout_select",
                            NavigationDirection.LEFT to "app_settings_menu_item_0"
                        ),
                        autoActivate = false,
                        onActivate = { openIconStyleEditor(context) },
                        shape = Shp.card
                    )
                    .trackElementPosition(ICON_STYLE_EDITOR_ID),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.icon_style_editor_title),
                    modifier = Modifier.weight(1f).padding(horizontal = 16.dp, vertical = 12.dp),
                    color = focusTextColor(editorFocused),
                    style = MaterialTheme.typography.body1
                )
                Text(
                    text = "\u203a",
                    modifier = Modifier.padding(end = 16.dp),
                    color = focusTextColor(editorFocused),
                    style = MaterialTheme.typography.body1
                )
            }
        }
    }
}

/**
 * Shows the launcher mode toggle and, only while launcher mode is on, four rows leading to the
 * wallpaper, dock, clock and idle editors. The toggle has no up rule. The sub-rows form a straight
 * chain from the toggle down to the flying border toggle of the next section.
 */
@Composable
fun LauncherModeSettings(
    screenIndex: String,
    isLauncherMode: Boolean
) {
    val context = LocalContext.current
    val settingsStore = remember { SettingsDataStore.getInstance(context) }
    val scope = rememberCoroutineScope()
    val focusedId by TVFocusManager.getInstance().currentFocusState.collectAsState()
    // Defaults to off until the store emits. The value is used only to build the wallpaper row's
    // label.
    val wallpaperSource by settingsStore.launcherWallpaper.collectAsState(initial = "off")

    Column(modifier = Modifier.padding(vertical = 8.dp)) {
        // Main toggle for launcher mode
        SettingToggle(
            title = stringResource(R.string.launcher_mode_title),
            focusId = LAUNCHER_MODE_ID,
            areaId = screenIndex,
            isChecked = isLauncherMode,
            onCheckedChange = { enabled ->
                // In the activity's scope: Back may close this page before the mode is stored and home is shown.
                (context.findActivity()?.lifecycleScope ?: scope).launch { setLauncherModeSimpleToggle(settingsStore, enabled, context) }
            },
            navigationRules = buildMap {
                // Down enters the wallpaper row when the sub-rows are shown; otherwise it skips to
                // the flying border toggle.
                put(
                    NavigationDirection.DOWN,
                    if (isLauncherMode) LAUNCHER_WALLPAPER_ID else "app_settings_flying_border_toggle"
                )
                put(NavigationDirection.LEFT, "app_settings_menu_item_0")
            }
        )

        // Only show sub-options if launcher mode is enabled
        if (isLauncherMode) {
            // Launcher wallpaper row
            val wallpaperFocused = focusedId == LAUNCHER_WALLPAPER_ID
            // Wallpaper row: activation opens the wallpaper picker for the launcher target; up
            // returns to the mode toggle and down goes to the dock row.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 24.dp, top = 4.dp, bottom = 4.dp)
                    .heightIn(min = 48.dp)
                    .tvFocusable(
                        focusId = LAUNCHER_WALLPAPER_ID,
                        areaId = screenIndex,
                        navigationRules = mapOf(
                            NavigationDirection.UP to LAUNCHER_MODE_ID,
                            NavigationDirection.DOWN to LAUNCHER_DOCK_ID,
                            NavigationDirection.LEFT to "app_settings_menu_item_0"
                        ),
                        autoActivate = false,
                        onActivate = { openLauncherWallpaperSettings(context) },
                        shape = Shp.card
                    )
                    .trackElementPosition(LAUNCHER_WALLPAPER_ID),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Known source ids map to their own labels, and deviantart_live joins the
                // DeviantArt label with the live label. Any other id is looked up as a
                // ScreensaverTheme, and any result not listed here is labelled as off.
                val wallpaperLabel = when (wallpaperSource) {
                    "deviantart_live" -> stringResource(R.string.launcher_wallpaper_deviantart) + " \u00b7 " +
                        stringResource(R.string.launcher_wallpaper_type_live)
                    "mix" -> stringResource(R.string.launcher_wallpaper_mix)
                    "off" -> stringResource(R.string.launcher_wallpaper_off)
                    "deviantart" -> stringResource(R.string.launcher_wallpaper_deviantart)
                    else -> when (ScreensaverTheme.fromId(wallpaperSource)) {
                        ScreensaverTheme.AERIAL -> stringResource(R.string.screensaver_theme_aerial)
                        ScreensaverTheme.NATURE -> stringResource(R.string.screensaver_theme_nature)
                        ScreensaverTheme.ARCHITECTURE -> stringResource(R.string.screensaver_theme_architecture)
                        ScreensaverTheme.ART -> stringResource(R.string.screensaver_theme_art)
                        ScreensaverTheme.SPACE -> stringResource(R.string.screensaver_theme_space)
                        else -> stringResource(R.string.launcher_wallpaper_off)
                    }
                }
                Text(
                    text = stringResource(R.string.launcher_wallpaper_title) + ": " + wallpaperLabel,
                    modifier = Modifier.weight(1f, true).padding(horizontal = 16.dp, vertical = 12.dp),
                    color = focusTextColor(wallpaperFocused),
                    style = MaterialTheme.typography.body1
                )
                Text(
                    text = "\u203a",
                    modifier = Modifier.padding(end = 16.dp),
                    color = focusTextColor(wallpaperFocused),
                    style = MaterialTheme.typography.body1
                )
            }

            // Dock settings row
            val dockFocused = focusedId == LAUNCHER_DOCK_ID
            // Dock row: opens the dock editor and sits between the wallpaper and clock rows in the
            // chain.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 24.dp, top = 4.dp, bottom = 4.dp)
                    .heightIn(min = 48.dp)
                    .tvFocusable(
                        focusId = LAUNCHER_DOCK_ID,
                        areaId = screenIndex,
                        navigationRules = mapOf(
                            NavigationDirection.UP to LAUNCHER_WALLPAPER_ID,
                            NavigationDirection.DOWN to LAUNCHER_CLOCK_ID,
                            NavigationDirection.LEFT to "app_settings_menu_item_0"
                        ),
                        autoActivate = false,
                        onActivate = { openDockSettings(context) },
                        shape = Shp.card
                    )
                    .trackElementPosition(LAUNCHER_DOCK_ID),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.dock_title),
                    modifier = Modifier.weight(1f, true).padding(horizontal = 16.dp, vertical = 12.dp),
                    color = focusTextColor(dockFocused),
                    style = MaterialTheme.typography.body1
                )
                Text(
                    text = "\u203a",
                    modifier = Modifier.padding(end = 16.dp),
                    color = focusTextColor(dockFocused),
                    style = MaterialTheme.typography.body1
                )
            }

            // Clock settings row
            val clockFocused = focusedId == LAUNCHER_CLOCK_ID
            // Clock row: opens the clock editor; up goes to the dock row and down to the idle row.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 24.dp, top = 4.dp, bottom = 4.dp)
                    .heightIn(min = 48.dp)
                    .tvFocusable(
                        focusId = LAUNCHER_CLOCK_ID,
                        areaId = screenIndex,
                        navigationRules = mapOf(
                            NavigationDirection.UP to LAUNCHER_DOCK_ID,
                            NavigationDirection.DOWN to LAUNCHER_IDLE_ID,
                            NavigationDirection.LEFT to "app_settings_menu_item_0"
                        ),
                        autoActivate = false,
                        onActivate = { openClockSettings(context) },
                        shape = Shp.card
                    )
                    .trackElementPosition(LAUNCHER_CLOCK_ID),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.clock_title),
                    modifier = Modifier.weight(1f, true).padding(horizontal = 16.dp, vertical = 12.dp),
                    color = focusTextColor(clockFocused),
                    style = MaterialTheme.typography.body1
                )
                Text(
                    text = "\u203a",
                    modifier = Modifier.padding(end = 16.dp),
                    color = focusTextColor(clockFocused),
                    style = MaterialTheme.typography.body1
                )
            }

            // Idle screen settings row
            val idleFocused = focusedId == LAUNCHER_IDLE_ID
            // The idle row ends the launcher section, so its down leads to the flying border
            // toggle. AppearanceSettings gives that toggle this id as its up target while launcher
            // mode is on.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 24.dp, top = 4.dp, bottom = 4.dp)
                    .heightIn(min = 48.dp)
                    .tvFocusable(
                        focusId = LAUNCHER_IDLE_ID,
                        areaId = screenIndex,
                        navigationRules = mapOf(
                            NavigationDirection.UP to LAUNCHER_CLOCK_ID,
                            NavigationDirection.DOWN to "app_settings_flying_border_toggle",
                            NavigationDirection.LEFT to "app_settings_menu_item_0"
                        ),
                        autoActivate = false,
                        onActivate = { openIdleSettings(context) },
                        shape = Shp.card
                    )
                    .trackElementPosition(LAUNCHER_IDLE_ID),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.idle_title),
                    modifier = Modifier.weight(1f, true).padding(horizontal = 16.dp, vertical = 12.dp),
                    color = focusTextColor(idleFocused),
                    style = MaterialTheme.typography.body1
                )
                Text(
                    text = "\u203a",
                    modifier = Modifier.padding(end = 16.dp),
                    color = focusTextColor(idleFocused),
                    style = MaterialTheme.typography.body1
                )
            }
        }
    }
}

/**
 * Shows a single row that opens the skin sharing screen through the activity. Its up target is
 * supplied by the caller, and down leads to the UI scaling header.
 */
@Composable
fun SkinShareSettings(screenIndex: String, focusedElementId: String) {
    val context = LocalContext.current
    val focusedId by TVFocusManager.getInstance().currentFocusState.collectAsState()

    Column(modifier = Modifier.padding(vertical = 8.dp)) {
        val shareFocused = focusedId == THEMES_ID
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
                .heightIn(min = 48.dp)
                .tvFocusable(
                    focusId = THEMES_ID,
                    areaId = screenIndex,
                    navigationRules = mapOf(
                        NavigationDirection.UP to focusedElementId,
                        NavigationDirection.DOWN to DENSITY_HEADER_ID,
                        NavigationDirection.LEFT to "app_settings_menu_item_0"
                    ),
                    autoActivate = false,
                    onActivate = { openSkinShare(context) },
                    shape = Shp.card
                )
                .trackElementPosition(THEMES_ID),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.skin_share_title),
                modifier = Modifier.weight(1f).padding(horizontal = 16.dp, vertical = 12.dp),
                color = focusTextColor(shareFocused),
                style = MaterialTheme.typography.body1
            )
            Text(
                text = "\u203a",
                modifier = Modifier.padding(end = 16.dp),
                color = focusTextColor(shareFocused),
                style = MaterialTheme.typography.body1
            )
        }
    }
}

/**
 * Shows the UI scaling header and, when expanded, a description, a display info toggle with its
 * metrics card, and five scale options. The current scale label is read once from the profile's
 * density preferences and then kept in local state. Choosing an option updates that label at once
 * and hands it to applyScaling, which maps the label back to a scale factor. The display info row
 * and the options use the fixed ids app_settings_content_item_10 to 15.
 */
@Composable
fun UIScalingSettings(screenIndex: String, focusedElementId: String) {
    val context = LocalContext.current
    val focusedId by TVFocusManager.getInstance().currentFocusState.collectAsState()

    // Label of the scale currently stored by the density manager
    var selectedScaleLabel by remember {
        // Read once, when the state is created; later changes to this preference are not reflected
        // while the section stays composed. A missing value reads as 1.0, which is labelled
        // medium.
        val scale = profileSharedPreferences(context, "density_manager_prefs")
            .getFloat("density_scale_factor", 1.0f)
        // Buckets the stored factor into a label. 0.6 reads as small, 1.2 as large and 2.5 as very
        // large. A value between 1.5 and 2.0, such as 1.7, reaches the final branch and reads as
        // medium. The five factors applyScaling writes, 0.5, 0.75, 1.0, 1.5 and 2.0, each land on
        // their own label.
        val label = if (scale <= 0.5f) {
            context.getString(R.string.scaling_very_small)
        } else if (scale <= 0.75f) {
            context.getString(R.string.scaling_small)
        } else if (scale <= 1.0f) {
            context.getString(R.string.scaling_medium)
        } else if (scale <= 1.5f) {
            context.getString(R.string.scaling_large)
        } else if (scale >= 2.0f) {
            context.getString(R.string.scaling_very_large)
        } else {
            context.getString(R.string.scaling_medium)
        }
        mutableStateOf(label)
    }
    // Whether the display metrics card is shown below its row.
    var showDisplayInfo by remember { mutableStateOf(false) }

    // Available scaling options with their descriptions
    val scalingOptions = listOf(
        context.getString(R.string.scaling_very_small) to context.getString(R.string.scaling_very_small_desc),
        context.getString(R.string.scaling_small) to context.getString(R.string.scaling_small_desc),
        context.getString(R.string.scaling_medium) to context.getString(R.string.scaling_medium_desc),
        context.getString(R.string.scaling_large) to context.getString(R.string.scaling_large_desc),
        context.getString(R.string.scaling_very_large) to context.getString(R.string.scaling_very_large_desc)
    )

    // Whether the scaling body is shown. It is local state only, so it resets when this section
    // leaves composition.
    var expanded by remember { mutableStateOf(false) }

    Column(modifier = Modifier.padding(vertical = 8.dp)) {
        // UI scaling section header
        val headerFocused = focusedId == DENSITY_HEADER_ID
        // Activation toggles expanded. The header always goes up to the caller's row, but it has a
        // down rule only while expanded, pointing at the display info row; when collapsed, no down
        // target is set here.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
                .heightIn(min = 48.dp)
                .tvFocusable(
                    focusId = DENSITY_HEADER_ID,
                    areaId = screenIndex,
                    navigationRules = buildMap {
                        put(NavigationDirection.UP, focusedElementId)
                        if (expanded) {
                            put(NavigationDirection.DOWN, "app_settings_content_item_10")
                        }
                        put(NavigationDirection.LEFT, "app_settings_menu_item_0")
                    },
                    autoActivate = false,
                    onActivate = { expanded = !expanded },
                    shape = Shp.card
                )
                .trackElementPosition(DENSITY_HEADER_ID),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.ui_scaling) + ": " + selectedScaleLabel,
                modifier = Modifier.weight(1f, true).padding(horizontal = 16.dp, vertical = 12.dp),
                color = focusTextColor(headerFocused),
                style = MaterialTheme.typography.body1
            )
            Text(
                text = if (expanded) "\u25be" else "\u203a",
                modifier = Modifier.padding(end = 16.dp),
                color = focusTextColor(headerFocused),
                style = MaterialTheme.typography.body1
            )
        }

        if (expanded) {
            Text(
                text = stringResource(R.string.ui_scaling_description),
                modifier = Modifier.padding(bottom = 8.dp),
                color = Pal.textSecondary,
                style = MaterialTheme.typography.body2
            )

            // A 1 dp line in the accent color at 10% alpha, inset 32 dp on each side, separates
            // the description from the rows below it.
            Box(modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp, vertical = 16.dp)) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(Pal.accent.copy(alpha = 0.1f))
                )
            }

            // Display info row, id app_settings_content_item_10: activation toggles the metrics
            // card. Up returns to the header, and down goes to the first option.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp)
                    .heightIn(min = 48.dp)
                    .tvFocusable(
                        focusId = "app_settings_content_item_10",
                        areaId = screenIndex,
                        navigationRules = mapOf(
                            NavigationDirection.DOWN to "app_settings_content_item_11",
                            NavigationDirection.UP to DENSITY_HEADER_ID,
                            NavigationDirection.LEFT to "app_settings_menu_item_0"
                        ),
                        autoActivate = false,
                        onActivate = { showDisplayInfo = !showDisplayInfo }
                    )
                    .trackElementPosition("app_settings_content_item_10"),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.display_info),
                    modifier = Modifier.weight(1f, true).padding(horizontal = 16.dp, vertical = 12.dp),
                    color = focusTextColor(focusedId == "app_settings_content_item_10"),
                    style = MaterialTheme.typography.body1
                )
            }

            if (showDisplayInfo) {
                // remember sits inside the if, so the metrics are read when the card appears and
                // dropped when it is hidden; showing the card again reads them afresh.
                val displayInfo = remember {
                    val metrics = DensityManager.getRealDisplayMetrics(context)
                    DensityInfo(
                        metrics.density,
                        metrics.scaledDensity,
                        metrics.widthPixels,
                        metrics.heightPixels,
                        metrics.densityDpi
                    )
                }
                val cardBorderWidth = glassBorderWidth(1.dp)
                // The card lists the resolution, the dpi, and the density over the scaled density,
                // as reported by DensityManager.getRealDisplayMetrics.
                SkinCard(
                    Modifier.fillMaxWidth().padding(vertical = 8.dp),
                    Shp.card,
                    glassTint(Pal.surface),
                ) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Text(
                            text = "${displayInfo.width} x ${displayInfo.height}",
                            color = Pal.textSecondary,
                            style = MaterialTheme.typography.body2
                        )
                        Text(
                            text = "${displayInfo.densityDpi} dpi",
                            color = Pal.textSecondary,
                            style = MaterialTheme.typography.body2
                        )
                        Text(
                            text = "${displayInfo.density} / ${displayInfo.scaledDensity}",
                            color = Pal.textSecondary,
                            style = MaterialTheme.typography.body2
                        )
                    }
                }
            }

            // Scaling options, each selectable by row or radio button
            scalingOptions.forEachIndexed { index, (label, description) ->
                val itemId = "app_settings_content_item_${index + 11}"
                // Option ids are the index plus 11: index 0 is item_11 and index 4 is item_15. Up
                // from index 2 (item_13) is item_12, and down is item_14. Index 0 goes up to the
                // display info row. The last option gets a null down target, which filterValues
                // removes, so that row has no down rule.
                val itemFocused = focusedId == itemId
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 4.dp)
                        .tvFocusable(
                            focusId = itemId,
                            areaId = screenIndex,
                            navigationRules = mapOf(
                                NavigationDirection.UP to (
                                    if (index == 0) "app_settings_content_item_10"
                                    else "app_settings_content_item_${index + 10}"
                                ),
                                NavigationDirection.DOWN to (
                                    if (index < scalingOptions.size - 1) "app_settings_content_item_${index + 12}"
                                    else null
                                ),
                                NavigationDirection.LEFT to "app_settings_menu_item_0"
                            ).filterValues { it != null } as Map<NavigationDirection, String>,
                            autoActivate = false,
                            onActivate = {
                                selectedScaleLabel = label
                                applyScaling(context, label)
                            }
                        )
                        .trackElementPosition(itemId),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The radio button's click does the same as activating the row: it updates the
                    // label at once and applies the scale.
                    RadioButton(
                        selected = selectedScaleLabel == label,
                        onClick = {
                            selectedScaleLabel = label
                            applyScaling(context, label)
                        },
                        colors = RadioButtonDefaults.colors(selectedColor = Pal.accent)
                    )
                    Column(modifier = Modifier.padding(start = 8.dp)) {
                        // Descriptions are split at the first parenthesis. For a text like "Normal
                        // size (default)", the main line is "Normal size" and the caption is
                        // "(default)". A description with no parenthesis shows only the main line.
                        Text(
                            text = description.split(" (")[0],
                            color = focusTextColor(itemFocused),
                            style = MaterialTheme.typography.body1
                        )
                        if (description.contains("(")) {
                            Text(
                                text = "(" + description.split("(")[1],
                                color = Pal.textMuted,
                                style = MaterialTheme.typography.caption
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Turns a scale label back into a factor and applies it with DensityManager.applyCustomScale: very
 * small is 0.5, small 0.75, medium 1.0, large 1.5 and very large 2.0. Labels are matched against
 * the current string resources, so a label equal to none of them applies nothing. The context must
 * be an Activity, or the cast throws; that exception, like any other thrown while applying the
 * scale, is caught and only logged.
 */
fun applyScaling(context: Context, label: String) {
    try {
        // Get the activity from context
        val activity = context as Activity

        // Apply the density scale for the selected label
        when (label) {
            context.getString(R.string.scaling_very_small) -> {
                DensityManager.applyCustomScale(activity, 0.5f)
            }

            context.getString(R.string.scaling_small) -> {
                DensityManager.applyCustomScale(activity, 0.75f)
            }

            context.getString(R.string.scaling_medium) -> {
                DensityManager.applyCustomScale(activity, 1.0f)
            }

            context.getString(R.string.scaling_large) -> {
                DensityManager.applyCustomScale(activity, 1.5f)
            }

            context.getString(R.string.scaling_very_large) -> {
                DensityManager.applyCustomScale(activity, 2.0f)
            }
        }
    } catch (e: Exception) {
        AppLogger.e(e.message.orEmpty())
    }
}

/**
 * Focus ids used by the navigation rules of this page. Each value has to match the id given to its
 * row's tvFocusable and every rule that targets it. The launcher ids below are private to this
 * file; the rest are public top-level constants.
 */
const val DENSITY_HEADER_ID = "app_settings_density_header"
const val ICON_MODE_ID = "app_settings_app_image_mode"

const val ICON_STYLE_TOGGLE_ID = "app_settings_icon_style_toggle"
const val ICON_STYLE_EDITOR_ID = "app_settings_icon_style_editor"

/**
 * Ids of the launcher mode toggle and its four sub-rows. AppearanceSettings also uses the mode and
 * idle ids to pick the flying border toggle's up target.
 */
private const val LAUNCHER_CLOCK_ID = "app_settings_launcher_clock"
private const val LAUNCHER_DOCK_ID = "app_settings_launcher_dock"
private const val LAUNCHER_IDLE_ID = "app_settings_launcher_idle"
private const val LAUNCHER_MODE_ID = "app_settings_launcher_mode"
private const val LAUNCHER_WALLPAPER_ID = "app_settings_launcher_wallpaper"

/**
 * THEMES_ID names the skin share row, which the UI scaling header receives as its up target.
 */
const val SKIN_FACTORY_ID = "app_settings_skin_factory"
const val THEMES_ID = "app_settings_skin_share"

// Rows that open an editor or overlay of MainActivity; outside it they do nothing.
private fun openIconStyleEditor(context: Context) { context.findActivity()?.showIconStyleEditor() }
/**
 * The wallpaper picker is opened with the launcher as its target.
 */
private fun openLauncherWallpaperSettings(context: Context) { context.findActivity()?.openWallpaperPicker(WallpaperTarget.LAUNCHER) }
private fun openDockSettings(context: Context) { context.findActivity()?.openDockEditor() }
private fun openClockSettings(context: Context) { context.findActivity()?.openClockEditor() }
private fun openIdleSettings(context: Context) { context.findActivity()?.showIdleEditor() }
private fun openSkinShare(context: Context) { context.findActivity()?.openSkinSharing() }
