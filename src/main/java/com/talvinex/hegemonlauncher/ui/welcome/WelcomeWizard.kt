/*
 * Runs the first-run setup wizard of a TV launcher as Compose screens driven by D-pad focus.
 * welcomeWizard owns a WelcomeDraft, the current WelcomeStep and a devices flow, and it renders
 * one step composable at a time. Each step writes the user's choices into the shared draft and
 * calls nextStep or previousStep, whose when-tables fix the simple and full tracks. Every control
 * registers a string focus id from stepFocusId under one area, with an explicit neighbor map for
 * each direction, so D-pad movement only works while those ids match across functions. Effects
 * mirror the draft into a live preview and the skin holder, and finish commits the draft through
 * runWizardFinish.
 */
package com.talvinex.hegemonlauncher.ui.welcome

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.service.traktservice.TraktProgressPreferences
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.components.focusoverlay.FocusOverlayLayer
import com.talvinex.hegemonlauncher.ui.focusSimpleDock
import com.talvinex.hegemonlauncher.ui.components.position.trackElementPosition
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import com.talvinex.hegemonlauncher.ui.skinfactory.FactoryColors
import com.talvinex.hegemonlauncher.ui.skinfactory.factoryItem
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.AppsViewModel
import com.talvinex.hegemonlauncher.viewmodel.AppsViewModelFactory
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import com.talvinex.hegemonlauncher.viewmodel.InternalPlayerViewModel
import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import com.talvinex.hegemonlauncher.viewmodel.WeTrakrViewModel
import com.talvinex.hegemonlauncher.wallpaper.deviantart.DeviantArtGraph
import com.talvinex.hegemonlauncher.wallpaper.pixabay.PixabayGraph
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * The single focus area that every wizard control registers with tvFocusable. welcomeWizard
 * removes this area when it leaves composition, so all the wizard's focus ids are dropped
 * together.
 */
const val AREA = "overlay_welcome_area"

/**
 * Joins a fixed prefix, the lowercased step name and a control name, so WelcomeStep.MODE with
 * "next" gives "overlay_welcome_mode_next". Locale.ROOT keeps the lowercasing the same on every
 * device locale. Ids differ across steps only through the step name, so two controls in one step
 * must not share a name.
 */
fun stepFocusId(step: WelcomeStep, name: String): String =
    "overlay_welcome_" + step.name.lowercase(Locale.ROOT) + "_" + name

/**
 * index is the app's position in the whole dock candidate list, not its position within a grid
 * row. For example, index 4 gives "overlay_welcome_dock_app_4".
 */
fun dockAppFocusId(index: Int): String = stepFocusId(WelcomeStep.DOCK, "app_$index")

/**
 * The clock toggles in lookStep use indices 0 to 2, in the order time, date, weather.
 */
fun clockFocusId(step: WelcomeStep, index: Int): String = stepFocusId(step, "clock_$index")


/**
 * Wallpaper tiles are numbered by a flat index across the four-wide grid, and the optional "more"
 * tile takes the last index.
 */
fun wallpaperFocusId(step: WelcomeStep, index: Int): String = stepFocusId(step, "wp_$index")

/**
 * Width of the dock grid. DockStep's arithmetic depends on it: index = row * DOCK_COLUMNS +
 * column, and up or down moves by DOCK_COLUMNS.
 */
private const val DOCK_COLUMNS = 3
private const val TAG = "WelcomeWizard"

/**
 * Small dim label placed above each group of controls in lookStep.
 */
@Composable
fun caption(
    text: String,
) {
    Text(
        text = text,
        modifier = Modifier.padding(top = 10.dp),
        color = FactoryColors.textDim,
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
    )
}

/**
 * Large heading at the top of each step.
 */
@Composable
fun sectionTitle(
    text: String,
) {
    Text(
        text = text,
        modifier = Modifier.padding(bottom = 6.dp),
        color = FactoryColors.text,
        fontSize = 28.sp,
        fontWeight = FontWeight.Bold,
    )
}

/**
 * A text button built on focusButton. The label switches to the full text color while focused and
 * turns bold when selected. The check icon appears only when showCheck and selected are both true.
 * compact reduces the vertical padding and the font size for rows that hold several buttons.
 */
@Composable
fun WizButton(
    label: String,
    focusId: String,
    focusOptions: Map<NavigationDirection, String>,
    modifier: Modifier,
    primary: Boolean = false,
    selected: Boolean = false,
    showCheck: Boolean = false,
    compact: Boolean = false,
    onFocus: (() -> Unit)? = null,
    // Marks the control a step focuses first; the step's own effect requests it once the
    // controls have registered their focus ids.
    initialFocus: Boolean = false,
    onClick: () -> Unit,
) {
    focusButton(
        focusId = focusId, focusOptions = focusOptions,
        modifier = modifier, primary = primary, selected = selected,
        onFocus = onFocus, onClick = onClick,
    ) { focused ->
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = if (compact) 10.dp else 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A button with showCheck but not selected shows no icon, so its label sits flush
            // left.
            if (showCheck && selected) {
                Icon(
                    Icons.Filled.Check,
                    contentDescription = null,
                    modifier = Modifier.padding(end = 6.dp).width(18.dp).height(18.dp),
                    tint = FactoryColors.accent,
                )
            }
            // Kept to one line with an ellipsis so long labels in narrow weighted buttons never
            // wrap and change the row height.
            Text(
                text = label,
                color = if (focused) FactoryColors.text else FactoryColors.textDim,
                fontSize = if (compact) 14.sp else 16.sp,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}

/**
 * A full-width card with a title and a description. The title brightens when the card is focused
 * or selected, while the description always stays dim. onFocus is required here because the mode
 * step previews a choice as soon as focus lands on its card.
 */
@Composable
fun ChoiceCard(
    title: String,
    description: String,
    selected: Boolean,
    focusId: String,
    focusOptions: Map<NavigationDirection, String>,
    onFocus: () -> Unit,
    onClick: () -> Unit,
) {
    focusButton(
        focusId = focusId, focusOptions = focusOptions,
        modifier = Modifier.fillMaxWidth(), selected = selected,
        onFocus = onFocus, onClick = onClick,
    ) { focused ->
        Column(Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 16.dp)) {
            Text(
                text = title,
                color = if (focused || selected) FactoryColors.text else FactoryColors.textDim,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = description,
                modifier = Modifier.padding(top = 4.dp),
                color = FactoryColors.textDim,
                fontSize = 14.sp,
            )
        }
    }
}

// Mode: simple or cinematic setup. Focusing a card previews that mode.
@Composable
fun ColumnScope.modeStep(
    draft: WelcomeDraft,
    onPreview: (Boolean?) -> Unit,
    onNext: () -> Unit,
    onBack: () -> Unit,
) {
    // draft.simple is tri-state: it stays null until a card is clicked, and it is passed as
    // navButtons' enabled flag through draft.simple != null. So Next does nothing until a choice
    // is made. Focusing a card only previews that mode, and clicking a card records it.
    val step = WelcomeStep.MODE
    val simpleId = stepFocusId(step, "simple")
    val cinematicId = stepFocusId(step, "cinematic")
    val nextId = stepFocusId(step, "next")
    val backId = stepFocusId(step, "back")
    sectionTitle(stringResource(R.string.welcome_mode_title))
    // Simple card: DOWN leads to the cinematic card and there is no UP. Focus previews simple
    // mode; a click stores draft.simple = true and keeps that preview.
    ChoiceCard(stringResource(R.string.welcome_mode_simple),
        stringResource(R.string.welcome_mode_simple_desc),
        draft.simple == true, simpleId, mapOf(NavigationDirection.DOWN to cinematicId),
        { onPreview(true) }) { draft.simple = true; onPreview(true) }
    // Cinematic card: UP returns to the simple card and DOWN moves to the Next button. A click
    // stores draft.simple = false.
    ChoiceCard(stringResource(R.string.welcome_mode_cinematic),
        stringResource(R.string.welcome_mode_cinematic_desc),
        draft.simple == false, cinematicId,
        mapOf(NavigationDirection.UP to simpleId, NavigationDirection.DOWN to nextId),
        { onPreview(false) }) { draft.simple = false; onPreview(false) }
    // The weighted spacer takes the leftover height, which pins the nav buttons to the bottom of
    // the column.
    Spacer(Modifier.weight(1f))
    // The trailing lambda is navButtons' onFocus. Focusing Back or Next clears the preview
    // override to null, so the preview falls back to draft.simple. Passing cinematicId as upId
    // makes UP from either button return to the cinematic card.
    navButtons(step, cinematicId, draft.simple != null, onNext, onBack, nextId, backId) { onPreview(null) }
}

/**
 * The Back and Next row shared by the steps. Back has weight 1 and Next weight 2, so Next is twice
 * as wide. LEFT and RIGHT link the two buttons, and both get the same UP target when upId is not
 * null. enabled gates only Next's click: Back always fires, and a disabled Next can still take
 * focus.
 */
@Composable
fun navButtons(
    step: WelcomeStep,
    upId: String?,
    enabled: Boolean,
    onNext: () -> Unit,
    onBack: () -> Unit,
    next: String,
    back: String,
    onFocus: (() -> Unit)? = null,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Back has no LEFT rule, so pressing LEFT on it has no explicit target.
        WizButton(
            label = stringResource(R.string.welcome_back),
            focusId = back,
            focusOptions = buildMap {
                put(NavigationDirection.RIGHT, next)
                if (upId != null) put(NavigationDirection.UP, upId)
            },
            modifier = Modifier.weight(1f),
            onFocus = onFocus,
            onClick = onBack,
        )
        // Next has no RIGHT rule. Its primary flag gives it the highlighted background even when
        // it is not selected.
        WizButton(
            label = stringResource(R.string.welcome_next),
            focusId = next,
            focusOptions = buildMap {
                put(NavigationDirection.LEFT, back)
                if (upId != null) put(NavigationDirection.UP, upId)
            },
            modifier = Modifier.weight(2f),
            primary = true,
            onFocus = onFocus,
            onClick = { if (enabled) onNext() },
        )
    }
}

// Dock: pick which apps go into the dock.
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ColumnScope.DockStep(
    draft: WelcomeDraft,
    apps: List<AppInfo>,
    onNext: () -> Unit,
    onBack: () -> Unit,
) {
    // Shows the dock candidates as a scrolling grid of tiles. Each tile toggles its app's package
    // name in draft.dockPackages, and the grid wires its own D-pad neighbors by index.
    val step = WelcomeStep.DOCK
    val nextId = stepFocusId(step, "next")
    val backId = stepFocusId(step, "back")
    // The currently focused id is collected from the TV focus manager, so each tile's effect below
    // can react when focus lands on that tile.
    val focusedId by TVFocusManager.getInstance().currentFocusState.collectAsState()
    // This call sits in the composition body, so it logs again on every recomposition of the step.
    AppLogger.d(TAG, "DockStep: ${apps.size} apps")
    sectionTitle(stringResource(R.string.welcome_dock_title))
    Text(
        text = stringResource(R.string.welcome_dock_hint),
        color = FactoryColors.textDim,
        fontSize = 15.sp,
    )
    // The weighted grid takes the remaining height and scrolls inside it, which keeps the nav
    // buttons below always on screen.
    Column(
        modifier = Modifier
            .weight(1f)
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // chunked splits the apps into rows of DOCK_COLUMNS, and only the last row may be shorter.
        // For example, 7 apps give rows of 3, 3 and 1.
        apps.chunked(DOCK_COLUMNS).forEachIndexed { rowIndex, rowApps ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // The flat index is rebuilt from the row and column. Row 2, column 0 gives 2 * 3 +
                // 0 = 6, which matches the app's position in apps.
                rowApps.forEachIndexed { column, app ->
                    val index = rowIndex * DOCK_COLUMNS + column
                    val id = dockAppFocusId(index)
                    // selected is read from draft.dockPackages during composition and drives the
                    // check overlay.
                    val selected = draft.dockPackages.contains(app.packageName)
                    // One requester is remembered per tile position. It is attached to the tile
                    // column below so that its bringIntoView scrolls the grid.
                    val requester = remember { BringIntoViewRequester() }
                    // Keep the focused tile visible inside the scrolling grid.
                    LaunchedEffect(focusedId) {
                        // The effect restarts on every focus change, but only the tile whose id
                        // matches scrolls itself into view.
                        if (focusedId == id) requester.bringIntoView()
                    }
                    // LEFT and RIGHT stay within the row, and UP exists only past the first row.
                    // DOWN goes to the tile one row below if that index exists, and otherwise to
                    // the Next button. With 7 apps (last index 6), tile 3 goes DOWN to 6, while
                    // tiles 4 and 5 go DOWN to Next because 7 and 8 exceed 6.
                    val neighbors = buildMap {
                        if (column > 0) put(NavigationDirection.LEFT, dockAppFocusId(index - 1))
                        if (column < rowApps.lastIndex) put(NavigationDirection.RIGHT, dockAppFocusId(index + 1))
                        if (index >= DOCK_COLUMNS) put(NavigationDirection.UP, dockAppFocusId(index - DOCK_COLUMNS))
                        val below = index + DOCK_COLUMNS
                        put(NavigationDirection.DOWN, if (below <= apps.lastIndex) dockAppFocusId(below) else nextId)
                    }
                    // Every tile takes an equal weighted share of the row. This is why short rows
                    // are padded with spacers below.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .bringIntoViewRequester(requester),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The 16:9 tile is clipped to the card shape. D-pad activation uses
                        // tvFocusable's onActivate, and touch or pointer input uses clickable.
                        // Both reassign draft.dockPackages with the package added or removed.
                        // onActivate decides from the selected value captured during composition,
                        // while clickable checks membership at click time.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .aspectRatio(16f / 9f)
                                .clip(FactoryColors.cardShape)
                                .tvFocusable(
                                    focusId = id,
                                    areaId = AREA,
                                    navigationRules = neighbors,
                                    autoActivate = false,
                                    onActivate = {
                                        AppLogger.d(TAG, "dock app $index selected=$selected")
                                        draft.dockPackages = if (selected) {
                                            draft.dockPackages - app.packageName
                                        } else {
                                            draft.dockPackages + app.packageName
                                        }
                                    },
                                    shape = FactoryColors.cardShape,
                                )
                                .trackElementPosition(id)
                                .clickable {
                                    // The membership check happens here, at click time, rather
                                    // than using the composed selected value.
                                    draft.dockPackages = if (app.packageName in draft.dockPackages) {
                                        draft.dockPackages - app.packageName
                                    } else {
                                        draft.dockPackages + app.packageName
                                    }
                                },
                        ) {
                            // The banner is preferred over the icon. When both are null the tile
                            // draws no image, but the label and the check overlay still show.
                            val drawable = app.banner ?: app.icon
                            if (drawable != null) {
                                Image(
                                    painter = rememberDrawablePainter(drawable),
                                    contentDescription = app.name,
                                    modifier = Modifier.fillMaxSize(),
                                    contentScale = ContentScale.Crop,
                                )
                            }
                            // A selected tile is dimmed with the background color at 55% alpha,
                            // and a 40 dp check is centered on top.
                            if (selected) {
                                Box(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .background(FactoryColors.background.copy(alpha = 0.55f)),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    Icon(
                                        Icons.Filled.Check,
                                        contentDescription = null,
                                        modifier = Modifier.width(40.dp).height(40.dp),
                                        tint = FactoryColors.accent,
                                    )
                                }
                            }
                        }
                        // The app name goes under the tile on one line, with an ellipsis if it is
                        // too long.
                        Text(
                            text = app.name,
                            modifier = Modifier.padding(top = 4.dp),
                            color = FactoryColors.textDim,
                            fontSize = 12.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                }
                // Pad a short last row so tiles keep the same width.
                repeat(DOCK_COLUMNS - rowApps.size) {
                    // Adds one weighted spacer for each missing tile. With 7 apps the last row
                    // gets 3 - 1 = 2 spacers, so its single tile keeps the same width as the tiles
                    // above.
                    Spacer(Modifier.weight(1f))
                }
            }
        }
    }
    // UP from the nav buttons goes to the last app tile; when there are no apps, no UP rule is
    // set. enabled is true, so Next works even when no app is selected.
    navButtons(
        step,
        if (apps.isNotEmpty()) dockAppFocusId(apps.lastIndex) else null,
        true, onNext, onBack, nextId, backId,
    )
}

// Look: skin · wallpaper · clock
@Composable
fun ColumnScope.lookStep(
    draft: WelcomeDraft,
    onMoreWallpapers: () -> Unit,
    onNext: () -> Unit,
    onBack: () -> Unit,
) {
    // Three groups sit in a column: skin buttons, a four-wide wallpaper grid and three clock
    // toggles. Each group links to the next one with explicit UP and DOWN rules.
    val step = WelcomeStep.LOOK
    val nextId = stepFocusId(step, "next")
    val backId = stepFocusId(step, "back")
    // Labels are indexed in parallel with WelcomeDraft.SKINS through skinLabels[index]. SKINS must
    // therefore have at most three entries, or the lookup throws.
    val skinLabels = listOf(R.string.skin_classic, R.string.skin_glass, R.string.skin_cyberpunk)
        .map { stringResource(it) }
    val clockLabels = listOf(R.string.welcome_clock_time, R.string.welcome_clock_date, R.string.welcome_clock_weather)
        .map { stringResource(it) }
    // The clock states are read during composition. Their order matches clockLabels and the index
    // branches in toggle below.
    val clockStates = listOf(draft.showTime, draft.showDate, draft.showWeather)
    // Each pair holds the stored wallpaper value and its label. The list order fixes each tile's
    // flat index and therefore its focus id.
    val wallpapers = buildList {
        add("off" to R.string.launcher_wallpaper_off)
        add("mix" to R.string.launcher_wallpaper_mix)
        add("aerial" to R.string.screensaver_theme_aerial)
        add("nature" to R.string.screensaver_theme_nature)
        add("architecture" to R.string.screensaver_theme_architecture)
        add("art" to R.string.screensaver_theme_art)
        add("space" to R.string.screensaver_theme_space)
    }
    // One extra "more" tile when an online wallpaper source is available.
    val moreCount = if (DeviantArtGraph.isConfigured() || PixabayGraph.isConfigured()) 1 else 0
    val wallpaperCount = wallpapers.size + moreCount
    // Ceiling division into rows of four. Seven built-in tiles plus "more" make 8, and (8 + 3) / 4
    // = 2 rows; 7 tiles alone also give (7 + 3) / 4 = 2 rows.
    val wallpaperRows = (wallpaperCount + 3) / 4
    sectionTitle(stringResource(R.string.welcome_look_title))
    caption(stringResource(R.string.welcome_look_skin))
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // DOWN from skin i goes to the wallpaper tile in the same column. Focus alone sets
        // draft.skinId, so moving across the row already switches the previewed skin, and a click
        // sets the same value.
        WelcomeDraft.SKINS.forEachIndexed { index, skin ->
            val neighbors = buildMap {
                if (index > 0) put(NavigationDirection.LEFT, skinFocusId(step, index - 1))
                if (index < WelcomeDraft.SKINS.lastIndex) put(NavigationDirection.RIGHT, skinFocusId(step, index + 1))
                put(NavigationDirection.DOWN, wallpaperFocusId(step, index))
            }
            WizButton(
                label = skinLabels[index],
                focusId = skinFocusId(step, index),
                focusOptions = neighbors,
                modifier = Modifier.weight(1f),
                selected = draft.skinId == skin,
                showCheck = true,
                compact = true,
                onFocus = { draft.skinId = skin },
                onClick = { draft.skinId = skin },
            )
        }
    }
    caption(stringResource(R.string.welcome_look_wallpaper))
    // Every row renders four slots, and any slot past wallpaperCount becomes a spacer so the tiles
    // keep equal widths.
    for (row in 0 until wallpaperRows) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            for (column in 0 until 4) {
                val index = row * 4 + column
                if (index >= wallpaperCount) {
                    Spacer(Modifier.weight(1f))
                } else {
                    val neighbors = buildMap {
                        // LEFT exists past column 0. RIGHT exists only when there is a real tile
                        // to the right within the same row.
                        if (column > 0) put(NavigationDirection.LEFT, wallpaperFocusId(step, index - 1))
                        if (column < 3 && index + 1 < wallpaperCount) {
                            put(NavigationDirection.RIGHT, wallpaperFocusId(step, index + 1))
                        }
                        // From the first row, UP goes to the skin above, clamped to the last skin.
                        // Column 3 with three skins goes to skin 2.
                        put(
                            NavigationDirection.UP,
                            if (row == 0) {
                                skinFocusId(step, minOf(column, WelcomeDraft.SKINS.lastIndex))
                            } else {
                                wallpaperFocusId(step, index - 4)
                            },
                        )
                        // DOWN goes to the tile four ahead when it exists, and otherwise to the
                        // clock toggle in the same column, clamped to index 2. With 8 tiles, index
                        // 3 goes to 7. With 7 tiles, index 3 falls back to the clock toggle min(3,
                        // 2) = 2.
                        put(
                            NavigationDirection.DOWN,
                            if (row < wallpaperRows - 1 && index + 4 < wallpaperCount) {
                                wallpaperFocusId(step, index + 4)
                            } else {
                                clockFocusId(step, minOf(column, clockLabels.lastIndex))
                            },
                        )
                    }
                    // A built-in tile counts as selected only when draft.wallpaper matches it and
                    // wallpaperItem is empty. A click clears wallpaperItem so this tile takes over
                    // from any specific item chosen earlier.
                    if (index < wallpapers.size) {
                        val (wallpaperId, labelRes) = wallpapers[index]
                        WizButton(
                            label = stringResource(labelRes),
                            focusId = wallpaperFocusId(step, index),
                            focusOptions = neighbors,
                            modifier = Modifier.weight(1f),
                            selected = draft.wallpaper == wallpaperId && draft.wallpaperItem.isEmpty(),
                            showCheck = true,
                            compact = true,
                            onClick = {
                                draft.wallpaper = wallpaperId
                                draft.wallpaperItem = ""
                            },
                        )
                    } else {
                        // The "more" tile counts as selected for either of the two online
                        // wallpaper values, and its click calls onMoreWallpapers. welcomeWizard
                        // passes a handler that sets draft.wallpaper to "deviantart".
                        WizButton(
                            label = stringResource(R.string.welcome_look_more),
                            focusId = wallpaperFocusId(step, index),
                            focusOptions = neighbors,
                            modifier = Modifier.weight(1f),
                            selected = draft.wallpaper == "deviantart" || draft.wallpaper == "deviantart_live",
                            compact = true,
                            onClick = onMoreWallpapers,
                        )
                    }
                }
            }
        }
    }
    caption(stringResource(R.string.welcome_look_clock))
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Clock toggle row: LEFT and RIGHT stay in the row, and DOWN goes to the Next button.
        clockLabels.forEachIndexed { index, label ->
            val neighbors = buildMap {
                if (index > 0) put(NavigationDirection.LEFT, clockFocusId(step, index - 1))
                if (index < clockLabels.lastIndex) put(NavigationDirection.RIGHT, clockFocusId(step, index + 1))
                // UP goes to the last wallpaper row in the same column, clamped to the last tile.
                // With 8 tiles in 2 rows, toggle 1 goes to min(4 + 1, 7) = 5. With 7 tiles, toggle
                // 2 goes to min(6, 6) = 6.
                put(NavigationDirection.UP, wallpaperFocusId(step, minOf((wallpaperRows - 1) * 4 + index, wallpaperCount - 1)))
                put(NavigationDirection.DOWN, nextId)
            }
            // Index 0 flips showTime, 1 flips showDate, and any other index flips showWeather.
            val toggle: () -> Unit = {
                when (index) {
                    0 -> draft.showTime = !draft.showTime
                    1 -> draft.showDate = !draft.showDate
                    else -> draft.showWeather = !draft.showWeather
                }
            }
            WizButton(
                label = label,
                focusId = clockFocusId(step, index),
                focusOptions = neighbors,
                modifier = Modifier.weight(1f),
                selected = clockStates[index],
                showCheck = true,
                compact = true,
                onClick = { toggle() },
            )
        }
    }
    // The spacer pushes the nav buttons to the bottom of the step.
    Spacer(Modifier.weight(1f))
    // UP from Back or Next goes to the middle clock toggle.
    navButtons(step, clockFocusId(step, 1), true, onNext, onBack, nextId, backId)
}

/**
 * The centered welcome screen with two buttons. Start advances through onStart. Skip calls onSkip,
 * which welcomeWizard wires to finish directly. welcomeWizard's step effect puts the first focus
 * on Start.
 */
@Composable
fun introStep(onStart: () -> Unit, onSkip: () -> Unit) {
    val step = WelcomeStep.WELCOME
    Column(
        modifier = Modifier.fillMaxSize().padding(80.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.welcome_title),
            color = FactoryColors.text,
            fontSize = 44.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.welcome_subtitle),
            color = FactoryColors.textDim,
            fontSize = 20.sp,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(48.dp))
        WizButton(
            label = stringResource(R.string.welcome_start),
            focusId = stepFocusId(step, "start"),
            focusOptions = mapOf(NavigationDirection.DOWN to stepFocusId(step, "skip")),
            modifier = Modifier.width(360.dp),
            primary = true,
            onClick = onStart,
        )
        Spacer(Modifier.height(12.dp))
        WizButton(
            label = stringResource(R.string.welcome_skip),
            focusId = stepFocusId(step, "skip"),
            focusOptions = mapOf(NavigationDirection.UP to stepFocusId(step, "start")),
            modifier = Modifier.width(360.dp),
            onClick = onSkip,
        )
    }
}

// Steps that show the live preview next to the wizard.
private val PREVIEW_STEPS = setOf(
    WelcomeStep.MODE, WelcomeStep.DOCK,
    WelcomeStep.LOOK, WelcomeStep.LAYOUT, WelcomeStep.MENU,
    WelcomeStep.SKIN, WelcomeStep.SPOTLIGHT,
)

// ============================================================
// The step order: WELCOME → DEVICES → MODE, then the simple track
// (DOCK → LOOK → finish) or the full track (ACCOUNTS → LAYOUT → MENU →
// SKIN → [SPOTLIGHT] → SERVERS → ADDONS → PROVIDERS → FINAL → finish).
// SPOTLIGHT is skipped when the draft's launcher type is 3.
// ============================================================
@Composable
fun welcomeWizard(
    traktViewModel: TraktViewModel,
    contentRowViewModel: ContentRowViewModel,
    simklViewModel: SimklViewModel,
    weTrakrViewModel: WeTrakrViewModel,
    onFinished: () -> Unit,
) {
    // The wizard's own focus overlay layer is set up first, before any state or controls are
    // created.
    FocusOverlayLayer("welcome_wizard")
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The settings store is remembered once, so draft loading and runWizardFinish use the same
    // instance.
    val settings = remember { SettingsDataStore.getOrCreate(context.applicationContext) }
    // The one draft every step reads and writes. It persists across step changes and is dropped if
    // the wizard leaves composition.
    val draft = remember { WelcomeDraft() }
    // The devices flow gets the wizard's coroutine scope, so its work is bound to this
    // composition. finish releases it before committing.
    val flow = remember { DevicesFlow(scope, context.applicationContext) }
    // The view model is scoped to the activity under a fixed key, so it outlives the wizard. The
    // cast requires LocalContext to be a ComponentActivity, or it throws.
    val addonsViewModel: InternalPlayerViewModel = viewModel(
        viewModelStoreOwner = LocalContext.current as ComponentActivity,
        key = "welcome_addons",
    )
    // Built once per wizard. Each of the three providers gets its state flows, its start and
    // cancel actions, and its toggles. The watch-next toggles exclude one another: turning one
    // provider's on turns the other two off.
    val accountsState = remember {
        val appContext = context.applicationContext
        // The first provider's watch-next flag is read from preferences once, when this block
        // runs, and is wrapped as a read-only StateFlow. Its setter below writes the preferences
        // directly.
        val watchNextEnabled = kotlinx.coroutines.flow.MutableStateFlow(TraktProgressPreferences.isSyncEnabled(appContext)).asStateFlow()
        val trakt = AccountProvider(
            "trakt", "Trakt",
            traktViewModel.isAuthenticated,
            traktViewModel.authManager.username,
            traktViewModel.authManager.qrCodeBitmap,
            traktViewModel.authManager.userCode,
            traktViewModel.authManager.authUrl,
            { traktViewModel.authManager.startDeviceCodeAuthentication() },
            {},
            listOf(
                AccountToggle(R.string.watch_next_row, watchNextEnabled) { enabled ->
                    TraktProgressPreferences.setSyncEnabled(appContext, enabled)
                    // Switching this provider's watch-next on disables it for the other two
                    // providers.
                    if (enabled) {
                        simklViewModel.setProgressSyncEnabled(false)
                        weTrakrViewModel.setProgressSyncEnabled(false)
                    }
                },
                AccountToggle(R.string.trakt_calendar_sync, traktViewModel.isCalendarSyncEnabled) {
                    traktViewModel.setCalendarSyncEnabled(it)
                },
                AccountToggle(R.string.trakt_sync_watch_status, traktViewModel.isSyncWatchStatusEnabled) {
                    traktViewModel.setSyncWatchStatusEnabled(it)
                },
            ),
        )
        val simkl = AccountProvider(
            "simkl", "Simkl",
            simklViewModel.isAuthenticated,
            simklViewModel.userName,
            simklViewModel.qrCodeBitmap,
            simklViewModel.userCode,
            simklViewModel.verificationUrl,
            { simklViewModel.startAuthentication() },
            { simklViewModel.cancelPolling() },
            listOf(
                AccountToggle(R.string.watch_next_row, simklViewModel.isProgressSyncEnabled) { enabled ->
                    simklViewModel.setProgressSyncEnabled(enabled)
                    // Same exclusion, seen from the second provider.
                    if (enabled) {
                        TraktProgressPreferences.setSyncEnabled(appContext, false)
                        weTrakrViewModel.setProgressSyncEnabled(false)
                    }
                },
                AccountToggle(R.string.trakt_calendar_sync, simklViewModel.isCalendarSyncEnabled) {
                    simklViewModel.setCalendarSyncEnabled(it)
                },
                AccountToggle(R.string.trakt_sync_watch_status, simklViewModel.isSyncWatchStatusEnabled) {
                    simklViewModel.setSyncWatchStatusEnabled(it)
                },
            ),
        )
        val weTrakr = AccountProvider(
            "wetrakr", "WeTrakr",
            weTrakrViewModel.isAuthenticated,
            weTrakrViewModel.userLabel,
            weTrakrViewModel.qrCodeBitmap,
            weTrakrViewModel.userCode,
            weTrakrViewModel.verificationUrl,
            { weTrakrViewModel.startAuthentication() },
            { weTrakrViewModel.cancelPolling() },
            listOf(
                AccountToggle(R.string.watch_next_row, weTrakrViewModel.isProgressSyncEnabled) { enabled ->
                    weTrakrViewModel.setProgressSyncEnabled(enabled)
                    // Same exclusion, seen from the third provider.
                    if (enabled) {
                        TraktProgressPreferences.setSyncEnabled(appContext, false)
                        simklViewModel.setProgressSyncEnabled(false)
                    }
                },
                AccountToggle(R.string.trakt_calendar_sync, weTrakrViewModel.isCalendarSyncEnabled) {
                    weTrakrViewModel.setCalendarSyncEnabled(it)
                },
                AccountToggle(R.string.trakt_sync_watch_status, weTrakrViewModel.isSyncWatchStatusEnabled) {
                    weTrakrViewModel.setSyncWatchStatusEnabled(it)
                },
            ),
        )
        // The order of the providers list matters: providers[0] is read below as the sign-in state
        // for the accounts and spotlight steps.
        AccountsState(
            listOf(trakt, simkl, weTrakr),
            AccountToggle(R.string.auto_sync_progress_detailed, traktViewModel.isGlobalScrobbleEnabled) {
                traktViewModel.setGlobalScrobbleEnabled(it)
            },
        )
    }
    // This depends on the provider built from traktViewModel being first in the list.
    val traktSignedIn by accountsState.providers[0].isAuthenticated.collectAsState()
    // Runs once per wizard composition, with the same draft and settings that finish later
    // commits.
    LaunchedEffect(Unit) {
        loadDraftSettings(draft, context, settings)
    }
    // A second cast of the context that needs a ComponentActivity; the activity scopes the apps
    // view model.
    val activity = context as ComponentActivity
    val appsViewModel: AppsViewModel = viewModel(
        viewModelStoreOwner = activity,
        factory = AppsViewModelFactory(activity.applicationContext as Application),
    )
    val installedApps by appsViewModel.apps.collectAsState()
    // Recomputed only when the installed list changes, with hidden apps left out. The same list
    // feeds DockStep, the preview and the dock focus target, so tile indices agree across all
    // three.
    val dockCandidates = remember(installedApps) { installedApps.filter { !it.isHidden } }
    // The State object is kept next to the delegated var so that collectWizardFocus and
    // welcomeFocusSync read the live step rather than a captured value.
    val stepState = remember { mutableStateOf(WelcomeStep.WELCOME) }; var step by stepState
    // runWizardFinish and WelcomeWizardDisposeCommitted receive this state. The dispose handlers
    // below read finished to decide whether to log the early close and restore the skin.
    val finishedState = remember { mutableStateOf(false) }; var finished by finishedState
    // Blocks the back handler from re-entering while one back step is being processed.
    var handlingBack by remember { mutableStateOf(false) }
    // Direction of the last step change, true when moving forward.
    var forward by remember { mutableStateOf(true) }
    // null means no override, so the preview follows draft.simple. True or false comes from
    // focusing a mode card.
    var previewMode by remember { mutableStateOf<Boolean?>(null) }

    // Called from LOOK, from FINAL and from Skip on the welcome screen. Inside one coroutine,
    // flow.release runs before runWizardFinish.
    fun finish() {
        AppLogger.d(TAG, "finish")
        scope.launch {
            flow.release()
            runWizardFinish(flow, draft, context, settings, onFinished, finishedState)
            // The focus goes back to home's own target for the mode just committed; this runs in
            // the activity's scope, as the wizard's scope ends with the wizard.
            (context as? MainActivity)?.let { host -> host.lifecycleScope.launch { focusSimpleDock(host) } }
        }
    }

    // Sets forward, then picks the next step. Only draft.simple == true enters the simple track.
    // LOOK and FINAL call finish and return without changing step.
    fun nextStep() {
        AppLogger.d(TAG, "nextStep: $step")
        forward = true
        step = when (step) {
            WelcomeStep.WELCOME -> WelcomeStep.DEVICES
            WelcomeStep.DEVICES -> WelcomeStep.MODE
            WelcomeStep.MODE -> if (draft.simple == true) WelcomeStep.DOCK else WelcomeStep.ACCOUNTS
            WelcomeStep.DOCK -> WelcomeStep.LOOK
            WelcomeStep.LOOK -> { finish(); return }
            WelcomeStep.ACCOUNTS -> WelcomeStep.LAYOUT
            WelcomeStep.LAYOUT -> WelcomeStep.MENU
            WelcomeStep.MENU -> WelcomeStep.SKIN
            // A LAYOUT_BENTO draft jumps from SKIN straight to SERVERS; any other layout passes
            // through SPOTLIGHT.
            WelcomeStep.SKIN -> if (draft.layout == WelcomeDraft.LAYOUT_BENTO) {
                WelcomeStep.SERVERS
            } else {
                WelcomeStep.SPOTLIGHT
            }
            WelcomeStep.SPOTLIGHT -> WelcomeStep.SERVERS
            WelcomeStep.SERVERS -> WelcomeStep.ADDONS
            WelcomeStep.ADDONS -> WelcomeStep.PROVIDERS
            WelcomeStep.PROVIDERS -> WelcomeStep.FINAL
            WelcomeStep.FINAL -> { finish(); return }
        }
    }

    // Walks the same tables in reverse. ACCOUNTS returns to MODE because MODE is where the two
    // tracks split, and Back on WELCOME leaves the step unchanged.
    fun previousStep() {
        AppLogger.d(TAG, "previousStep: $step")
        forward = false
        step = when (step) {
            WelcomeStep.WELCOME -> WelcomeStep.WELCOME
            // The devices flow may consume Back for its own sub-pages.
            WelcomeStep.DEVICES -> if (flow.handleBack()) step else WelcomeStep.WELCOME
            WelcomeStep.MODE -> WelcomeStep.DEVICES
            WelcomeStep.DOCK -> WelcomeStep.MODE
            WelcomeStep.LOOK -> WelcomeStep.DOCK
            WelcomeStep.ACCOUNTS -> WelcomeStep.MODE
            WelcomeStep.LAYOUT -> WelcomeStep.ACCOUNTS
            WelcomeStep.MENU -> WelcomeStep.LAYOUT
            WelcomeStep.SKIN -> WelcomeStep.MENU
            WelcomeStep.SPOTLIGHT -> WelcomeStep.SKIN
            // Mirror of nextStep: type 3 skips SPOTLIGHT.
            WelcomeStep.SERVERS -> if (draft.layout == WelcomeDraft.LAYOUT_BENTO) {
                WelcomeStep.SKIN
            } else {
                WelcomeStep.SPOTLIGHT
            }
            WelcomeStep.ADDONS -> WelcomeStep.SERVERS
            WelcomeStep.PROVIDERS -> WelcomeStep.ADDONS
            WelcomeStep.FINAL -> WelcomeStep.PROVIDERS
        }
    }

    // Every step change clears the mode preview override, so a preview set by focus on MODE does
    // not carry into later steps.
    LaunchedEffect(step) {
        previewMode = null
    }
    LaunchedEffect(Unit) {
        AppLogger.d(TAG, "wizard shown in ${context.packageName}")
    }
    DisposableEffect(Unit) {
        onDispose {
            if (!finished) AppLogger.d(TAG, "wizard closed before finishing")
        }
    }
    LaunchedEffect(installedApps.size, dockCandidates.size) {
        AppLogger.d(TAG, "apps=${installedApps.size} dockCandidates=${dockCandidates.size}")
    }
    // Used only to log each transition.
    var lastStep by remember { mutableStateOf<WelcomeStep?>(null) }
    LaunchedEffect(Unit) {
        // snapshotFlow emits the current step when collection starts and again on each change, so
        // the first log reads "null -> WELCOME".
        snapshotFlow { step }.collect { current ->
            AppLogger.d(TAG, "step $lastStep -> $current")
            lastStep = current
        }
    }
    LaunchedEffect(draft.simple) {
        AppLogger.d(TAG, "mode: simple=${draft.simple}")
    }
    // Sends the preview mode to the content rows only on steps that show a preview, and
    // previewMode wins over draft.simple. For example, on MODE with draft.simple false, focusing
    // the simple card sends true.
    LaunchedEffect(step, previewMode, draft.simple) {
        if (step in PREVIEW_STEPS) {
            contentRowViewModel.setPreviewSimpleMode(previewMode ?: draft.simple)
        }
    }
    LaunchedEffect(draft.skinId) {
        AppLogger.d(TAG, "skin: ${draft.skinId}")
    }
    LaunchedEffect(draft.dockPackages) {
        AppLogger.d(TAG, "dock: ${draft.dockPackages}")
    }
    LaunchedEffect(draft.showTime, draft.showDate, draft.showWeather) {
        AppLogger.d(TAG, "clock: ${draft.showTime} ${draft.showDate} ${draft.showWeather}")
    }
    // Captured once on first composition, so later effects can restore it.
    val originalSkin = remember { SkinHolder.currentSkin }
    LaunchedEffect(Unit) {
        AppLogger.d(TAG, "starting skin: $originalSkin")
    }
    LaunchedEffect(draft.skinId, step) {
        // WELCOME shows the original skin; every other step applies draft.resolveSkin(). The
        // effect re-runs whenever the step or draft.skinId changes, so stepping back to WELCOME
        // restores the original again.
        if (step == WelcomeStep.WELCOME) SkinHolder.currentSkin = originalSkin else SkinHolder.currentSkin = draft.resolveSkin()
    }
    // Put the original skin back when the wizard goes away unfinished.
    DisposableEffect(Unit) {
        onDispose {
            // Runs only when the wizard goes away unfinished; after a finish, the committed skin
            // stays.
            if (!finished) SkinHolder.currentSkin = originalSkin
        }
    }
    val focusManager = TVFocusManager.getInstance()
    // The focus manager's close-overlay trigger acts as Back. When it turns true, the effect
    // resets it and steps back once. The reset flips the key to false, which restarts the effect
    // with nothing to do.
    val backPressed by focusManager.closeOverlayTrigger.collectAsState()
    LaunchedEffect(backPressed) {
        if (backPressed && !handlingBack) {
            handlingBack = true
            focusManager.resetCloseOverlay()
            previousStep()
            handlingBack = false
        }
    }
    DisposableEffect(Unit) {
        // Drops every wizard focus id when the wizard leaves composition.
        onDispose { focusManager.removeArea(AREA) }
    }
    // Focus that strays from the wizard (home's own focus hand-off behind it) is pulled back to the
    // last wizard control for as long as the wizard is shown.
    val lastWizardFocus = remember { mutableStateOf<String?>(null) }
    // Runs for as long as the wizard is composed, with the live step state and a slot for the last
    // wizard focus id.
    LaunchedEffect(Unit) { collectWizardFocus(stepState, lastWizardFocus) }
    // Home's walkthrough banner and guides hold off while the wizard shows.
    DisposableEffect(Unit) {
        // Marks the guard active when the wizard enters. The dispose handler is the one
        // WelcomeWizardDisposeCommitted builds from finishedState.
        WelcomeGuard.setActive(true)
        WelcomeWizardDisposeCommitted(finishedState)
    }
    LaunchedEffect(step) {
        // First focus for four steps. MODE picks cinematic only when draft.simple is false, so
        // null lands on simple. DOCK picks the first tile, or Next when there are no candidates.
        // LOOK picks the current skin, and maxOf turns an indexOf of -1 into 0.
        val target = when (step) {
            WelcomeStep.WELCOME -> stepFocusId(step, "start")
            WelcomeStep.MODE -> stepFocusId(step, if (draft.simple == false) "cinematic" else "simple")
            WelcomeStep.DOCK -> if (dockCandidates.isNotEmpty()) dockAppFocusId(0) else stepFocusId(step, "next")
            WelcomeStep.LOOK -> skinFocusId(step, maxOf(0, WelcomeDraft.SKINS.indexOf(draft.skinId)))
            else -> null
        }
        // Steps without a target here leave first focus to welcomeFocusSync below.
        if (target != null) focusManager.requestFocus(target)
    }
    // The other steps (and these, where the focus is still elsewhere) take their first control.
    LaunchedEffect(step) { welcomeFocusSync(draft, dockCandidates, focusManager, stepState) }
    // The same step set also gates the preview-mode effect above.
    val showPreview = step in PREVIEW_STEPS
    // Everything inside reads LocalSkin as FactoryColors.skin, whatever skin the effects above set
    // on SkinHolder.
    CompositionLocalProvider(LocalSkin provides FactoryColors.skin) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .background(FactoryColors.background),
        ) {
            // The step column has weight 1. With a preview or add-ons pane beside it, each takes
            // half the row; on its own it fills the row.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(horizontal = 48.dp, vertical = 32.dp),
            ) {
                // Each step gets nextStep and previousStep as lambdas. WELCOME's Skip goes to
                // finish without advancing, and LOOK's "more" handler only sets draft.wallpaper.
                when (step) {
                    WelcomeStep.WELCOME -> introStep(onStart = { nextStep() }, onSkip = { finish() })
                    WelcomeStep.DEVICES -> DevicesStep(flow, { nextStep() }, { previousStep() })
                    WelcomeStep.MODE -> modeStep(draft, { previewMode = it }, { nextStep() }, { previousStep() })
                    WelcomeStep.DOCK -> DockStep(draft, dockCandidates, { nextStep() }, { previousStep() })
                    WelcomeStep.LOOK -> lookStep(
                        draft,
                        { draft.wallpaper = "deviantart" },
                        { nextStep() },
                        { previousStep() },
                    )
                    WelcomeStep.ACCOUNTS -> AccountsStep(accountsState, traktSignedIn, { nextStep() }, { previousStep() })
                    WelcomeStep.LAYOUT -> LayoutStep(draft, { nextStep() }, { previousStep() })
                    WelcomeStep.MENU -> MenuStep(draft, { nextStep() }, { previousStep() })
                    WelcomeStep.SKIN -> SkinStep(draft, { nextStep() }, { previousStep() })
                    WelcomeStep.SPOTLIGHT -> SpotlightStep(draft, traktSignedIn, { nextStep() }, { previousStep() })
                    WelcomeStep.SERVERS -> serversStep({ nextStep() }, { previousStep() })
                    WelcomeStep.ADDONS -> AddonsStep(addonsViewModel, { nextStep() }, { previousStep() })
                    WelcomeStep.PROVIDERS -> providersStep({ nextStep() }, { previousStep() })
                    WelcomeStep.FINAL -> FinalStep { nextStep() }
                }
            }
            // The Add-ons step's right pane: the address of its embedded server, for the phone.
            if (step == WelcomeStep.ADDONS) Box(Modifier.weight(1f).fillMaxHeight()) { AddonsQrPanel(addonsViewModel) }
            // Shown on every step listed in PREVIEW_STEPS. It gets the draft, the step, the
            // override and the same dock candidates that DockStep uses.
            if (showPreview) {
                WizardPreview(
                    draft = draft,
                    step = step,
                    previewMode = previewMode,
                    apps = dockCandidates,
                    modifier = Modifier.weight(1f).fillMaxHeight(),
                )
            }
        }
    }
}

/**
 * The base control under WizButton and ChoiceCard. The background uses rowEditing when the control
 * is primary or selected, and row otherwise. D-pad activation and clicks both call onClick. The
 * position is tracked under the same focusId that tvFocusable registers.
 */
@Composable
fun focusButton(
    focusId: String,
    focusOptions: Map<NavigationDirection, String>,
    modifier: Modifier,
    primary: Boolean = false,
    selected: Boolean,
    onFocus: (() -> Unit)? = null,
    onClick: () -> Unit,
    content: @Composable (Boolean) -> Unit,
) {
    // Starts false and changes only through tvFocusable's onFocusChanged; content reads it to
    // style itself.
    var focused by remember { mutableStateOf(false) }
    Box(
        modifier = modifier
            .factoryItem(
                FactoryColors.cardShape,
                selected,
                if (!primary && !selected) FactoryColors.row else FactoryColors.rowEditing,
            )
            .tvFocusable(
                focusId = focusId,
                areaId = AREA,
                navigationRules = focusOptions,
                onFocusChanged = { hasFocus ->
                    focused = hasFocus
                    if (hasFocus) {
                        // onFocus runs only when focus is gained, never when it is lost.
                        AppLogger.d(TAG, "focus $focusId $focusOptions")
                        onFocus?.invoke()
                    }
                },
                autoActivate = false,
                onActivate = {
                    AppLogger.d(TAG, "select $focusId")
                    onClick()
                },
                shape = FactoryColors.cardShape,
            )
            .trackElementPosition(focusId)
            .clickable {
                // A touch or pointer click runs the same onClick as D-pad activation.
                AppLogger.d(TAG, "click $focusId")
                onClick()
            },
        contentAlignment = Alignment.Center,
    ) {
        // content receives the current focus flag, so it recomposes when focus moves on or off
        // this control.
        content(focused)
    }
}
