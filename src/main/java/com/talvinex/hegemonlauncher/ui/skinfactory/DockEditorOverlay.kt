/*
 * Shows the dock editor as an overlay dialog: a scaled live preview of the dock sits above a list
 * of option rows. The dock config and dock app list come from SettingsDataStore, and the installed
 * apps come from the activity-scoped AppsViewModel. Each row edits a copy of the current config
 * and hands it to update, which writes it back to the store; the collected flow then recomposes
 * both the rows and the preview. Focus runs through TVFocusManager. The first row takes focus on
 * open, a close trigger first collapses any expanded row, and the focus area is removed on
 * dispose.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.iconstyle.AppImageMode
import com.talvinex.hegemonlauncher.iconstyle.AppImageUi
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.screens.simple.SimpleDockConfig
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.viewmodel.AppsViewModel
import com.talvinex.hegemonlauncher.viewmodel.AppsViewModelFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Dock editor: option rows for the dock's look, with a live preview above them.
private const val DK_PREFIX = "overlay_dock_row_"
/**
 * Focus id of the Back button, which is also the list's fallback root when no row can take focus.
 */
private const val DK_BACK = "overlay_dock_back"
/**
 * Focus area shared by the option list and the Back button, so both are dropped together when the
 * overlay leaves composition.
 */
private const val DK_AREA = "overlay_dock_area"

@Composable
fun DockEditorOverlay(visible: Boolean, onClose: () -> Unit) {
    // Returning early while hidden keeps all state and effects out of composition, so each reopen
    // starts with no row expanded and focus requested afresh.
    if (!visible) return
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The overlay must be hosted directly in a ComponentActivity, because the view model below is
    // scoped to it; the cast throws otherwise.
    val activity = context as ComponentActivity
    val app = activity.applicationContext as Application
    val fm = TVFocusManager.getInstance()
    val focusedId by fm.currentFocusState.collectAsState()
    val closeTrigger by fm.closeOverlayTrigger.collectAsState()

    val store = remember { SettingsDataStore.getInstance(context.applicationContext) }
    val cfg by store.simpleDockConfig.collectAsState(initial = SimpleDockConfig())
    val dockApps by store.simpleDockApps.collectAsState(initial = emptyList())
    // Scoping to the activity gives this overlay the same AppsViewModel instance as any other
    // caller using the activity as owner.
    val appsVm: AppsViewModel = viewModel(
        viewModelStoreOwner = activity,
        factory = AppsViewModelFactory(app),
    )
    val allApps by appsVm.apps.collectAsState()

    // Index of the row whose sub-options are expanded, or null when the list is collapsed.
    var sub by remember { mutableStateOf<Int?>(null) }
    // The trigger is reset first so the next back press can fire it again. With a row open, the
    // first press only collapses it and returns focus to that row, and a second press closes the
    // overlay. The short delay lets the collapsed list recompose before focus is requested.
    LaunchedEffect(closeTrigger) {
        if (closeTrigger) {
            fm.resetCloseOverlay()
            when (val open = sub) {
                null -> onClose()
                else -> {
                    sub = null
                    delay(60)
                    fm.requestFocusNow(rowId(open, DK_PREFIX))
                }
            }
        }
    }
    // Unregisters the shared focus area when the overlay is disposed, so its ids no longer take
    // part in navigation.
    DisposableEffect(Unit) { onDispose { fm.removeArea(DK_AREA) } }
    // Puts initial focus on the first option row after a brief delay, so the rows have been
    // composed before the request.
    LaunchedEffect(Unit) {
        delay(80)
        fm.requestFocusNow(rowId(0, DK_PREFIX))
    }

    // The off label doubles as the first choice of both the background and the border rows.
    val wallLabel = stringResource(R.string.dock_background)
    val wallUnit = stringResource(R.string.launcher_wallpaper_off)

    // Swatches: the first background preset falls back to the surface colour.
    val bgColors = SimpleDockConfig.getPALETTE().indices.map { i ->
        OptItem(color = cfg.presetColor(i, if (i == 0) Pal.surface else Pal.onSurface))
    }
    // Unlike the background swatches, every border preset, index 0 included, falls back to
    // onSurface.
    val borderColors = SimpleDockConfig.getPALETTE().indices.map { i ->
        OptItem(color = cfg.presetColor(i, Pal.onSurface))
    }
    // XS, S, M, L map to these stored size values.
    val sizes = listOf(3, 0, 1, 2)
    // In icon mode the candidate heights are offsets over the configured icon height: an icon
    // height of 48 gives 48, 56, 64, 72, 80, 96, 112 and 144. Otherwise a fixed list of bar
    // heights is used.
    val heightBase = if (AppImageUi.imageMode == AppImageMode.ICONS) {
        val icon = cfg.iconHeight.value.toInt()
        listOf(0, 8, 16, 24, 32, 48, 64, 96).map { it + icon }
    } else {
        listOf(40, 48, 56, 64, 72, 80, 96, 112, 128, 160)
    }
    // 0 stands for "auto" and always sorts first.
    val heights = (listOf(0) + heightBase + cfg.height).distinct().sorted()

    // Row order decides focus ids, since row i becomes rowId(i, DK_PREFIX); row 0 takes initial
    // focus. The size row shows the index of the stored value: stored 3 selects XS at index 0, and
    // picking M stores 1. Each callback copies the cfg seen at this composition.
    val rows = listOf<OptRow>(
        OptChoice(
            cfg.background,
            { update(scope, store, cfg.copy(background = it)) },
            wallLabel,
            listOf(
                OptItem(label = wallUnit),
                OptItem(label = stringResource(R.string.dock_solid)),
                OptItem(label = stringResource(R.string.dock_translucent)),
                OptItem(label = stringResource(R.string.dock_glass)),
                OptItem(label = stringResource(R.string.dock_auto)),
            ),
        ),
        OptChoice(
            cfg.backgroundColor,
            { update(scope, store, cfg.copy(backgroundColor = it)) },
            stringResource(R.string.dock_background_color),
            bgColors,
        ),
        OptChoice(
            cfg.border,
            { update(scope, store, cfg.copy(border = it)) },
            stringResource(R.string.dock_border),
            listOf(
                OptItem(label = wallUnit),
                OptItem(label = "2 dp"),
                OptItem(label = "4 dp"),
            ),
        ),
        OptChoice(
            cfg.borderColor,
            { update(scope, store, cfg.copy(borderColor = it)) },
            stringResource(R.string.dock_border_color),
            borderColors,
        ),
        OptChoice(
            cfg.corners,
            { update(scope, store, cfg.copy(corners = it)) },
            stringResource(R.string.dock_corners),
            (0..2).map { OptItem(shape = cfg.copy(corners = it).shape) },
        ),
        OptChoice(
            sizes.indexOf(cfg.size),
            { update(scope, store, cfg.copy(size = sizes[it])) },
            stringResource(R.string.dock_size),
            listOf(
                OptItem(label = "XS"),
                OptItem(label = "S"),
                OptItem(label = "M"),
                OptItem(label = "L"),
            ),
        ),
        OptChoice(
            heights.indexOf(cfg.height),
            { update(scope, store, cfg.copy(height = heights[it])) },
            stringResource(R.string.dock_height),
            listOf(OptItem(label = stringResource(R.string.dock_height_auto))) +
                heights.drop(1).map { OptItem(label = "$it dp") },
        ),
        OptChoice(
            cfg.position,
            { update(scope, store, cfg.copy(position = it)) },
            stringResource(R.string.dock_position),
            listOf(
                OptItem(label = "\u2193"),
                OptItem(label = "\u2191"),
                OptItem(label = "\u2190"),
                OptItem(label = "\u2192"),
            ),
        ),
        OptToggle(
            stringResource(R.string.dock_add_button), cfg.showAddButton,
        ) { update(scope, store, cfg.copy(showAddButton = it)) },
        OptToggle(
            stringResource(R.string.dock_focus_backlight), cfg.focusBacklight,
        ) { update(scope, store, cfg.copy(focusBacklight = it)) },
        OptAction(stringResource(R.string.reset)) {
            // Reset writes the default config and collapses any open row so the list shows
            // top-level rows again.
            update(scope, store, SimpleDockConfig())
            sub = null
        },
    )
    // Focus ids for the rows as currently expanded; the last one is where Up from the Back button
    // lands.
    val ids = collectFocusIds(DK_PREFIX, rows, sub)

    val iconsMode = AppImageUi.imageMode == AppImageMode.ICONS
    // Lookup by package name, rebuilt only when the installed app list changes.
    val appsByPackage = remember(allApps) { allApps.associateBy { it.packageName } }
    // Dock packages that are no longer installed are dropped, and at most the first three resolved
    // apps are previewed.
    val sample = remember(dockApps, appsByPackage) {
        dockApps.mapNotNull { appsByPackage[it] }.take(3)
    }

    FactoryDialog(700) {
        Text(
            stringResource(R.string.dock_title),
            color = FactoryColors.text,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
        )
        // Live preview of the dock with up to three of its apps.
        Box(
            Modifier
                .fillMaxWidth()
                .height(110.dp)
                .clip(FactoryColors.cardShape)
                .background(FactoryColors.card, RectangleShape),
            contentAlignment = Alignment.Center,
        ) {
            // The preview draws the bar and tiles at 55% of their real size; a null dock height
            // passes through as null.
            Row(
                dockBarModifier(cfg, cfg.dockHeight(iconsMode)?.let { it * 0.55f }),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val tileWidth = cfg.tileWidth(iconsMode) * 0.55f
                val tileHeight = cfg.tileHeight(iconsMode) * 0.55f
                // With no resolvable dock apps, three placeholder tiles are drawn. Since sample
                // never exceeds three entries, i stays within 0..2, which keeps the letter lookup
                // below in range.
                for (i in 0 until if (sample.isEmpty()) 3 else sample.size) {
                    val a = sample.getOrNull(i)
                    val img = a?.let {
                        // Icon mode prefers the icon and falls back to the banner; banner mode
                        // does the reverse.
                        if (iconsMode) it.icon ?: it.banner
                        else it.banner ?: it.icon
                    }
                    Box(Modifier.size(tileWidth, tileHeight).dockTile(cfg)) {
                        if (img != null) {
                            Image(
                                rememberDrawablePainter(img),
                                contentDescription = null,
                                modifier = Modifier.fillMaxSize(),
                                contentScale = ContentScale.Crop,
                            )
                        } else {
                            // A tile with no image shows a lettered placeholder on the
                            // surface-variant colour.
                            Box(
                                Modifier.fillMaxSize().background(Pal.surfaceVariant, RectangleShape),
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(
                                    ("ABC"[i]).toString(),
                                    color = Pal.onSurface,
                                    fontSize = 18.sp,
                                    fontWeight = FontWeight.Bold,
                                )
                            }
                        }
                    }
                }
                // The add button is drawn as a square, tileHeight on each side, with the same tile
                // styling plus a faint white wash.
                if (cfg.showAddButton) {
                    Box(
                        Modifier
                            .size(tileHeight, tileHeight)
                            .dockTile(cfg)
                            .background(Color.White.copy(alpha = 0.14f), RectangleShape),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text("+", color = Pal.onSurface, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }

        // The list and the close handling share sub, so expanding or collapsing from either side
        // stays consistent.
        FactoryOptionsList(
            rows = rows,
            prefix = DK_PREFIX,
            area = DK_AREA,
            focusedId = focusedId,
            horizontalPadding = 644.dp,
            startX = 250.dp,
            expandedIndex = sub,
            onExpandedChange = { sub = it },
            fallbackRootId = DK_BACK,
        )
        // Up from Back goes to the last visible row id, which is null when there are no ids.
        FactoryButton(
            stringResource(R.string.back), focusedId == DK_BACK, onClose,
            focusId = DK_BACK,
            map = mapOf(
                NavigationDirection.UP to ids.lastOrNull(),
            ),
            area = DK_AREA,
            modifier = Modifier.width(644.dp),
        )
    }
}

/**
 * Writes the config on the composition's scope without waiting, so a write still running when the
 * overlay leaves composition is cancelled with that scope.
 */
private fun update(
    scope: CoroutineScope,
    store: SettingsDataStore,
    c: SimpleDockConfig,
) {
    scope.launch { store.setSimpleDockConfig(c) }
}
