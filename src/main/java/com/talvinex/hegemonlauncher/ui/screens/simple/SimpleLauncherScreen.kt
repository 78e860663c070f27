package com.talvinex.hegemonlauncher.ui.screens.simple

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.iconstyle.AppImageMode
import com.talvinex.hegemonlauncher.iconstyle.AppImageUi
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focusSimpleDock
import com.talvinex.hegemonlauncher.ui.screens.updateDockPackagesForApp
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skinfactory.dockHeight
import com.talvinex.hegemonlauncher.ui.skinfactory.tileHeight
import com.talvinex.hegemonlauncher.ui.skinfactory.tileWidth
import com.talvinex.hegemonlauncher.viewmodel.AppsViewModel
import com.talvinex.hegemonlauncher.viewmodel.AppsViewModelFactory
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.draw.alpha
import com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache
import com.talvinex.hegemonlauncher.ui.screens.AppsScreen
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * Launcher mode ("simple" home): the wallpaper with the clock and weather widget and the settings
 * button on top. [onOpenSettings] opens the settings drawer, [onOpenWeather] the weather overlay.
 */
@Composable
fun SimpleLauncherScreen(onOpenSettings: () -> Unit, onOpenWeather: () -> Unit, modifier: Modifier?) {
    SimpleLauncherContent(onOpenSettings, onOpenWeather, modifier ?: Modifier)
}

/**
 * The full home screen's focus targets (tab bar, spotlight, first row), where the app may put the focus back while
 * launcher mode shows none of them.
 */
internal fun isKeepFocusTarget(id: String?): Boolean =
    id != null && (id.startsWith("tab_") || id == "spotlight_carousel" || id.startsWith("content_row_"))

/** Remembers the page's focus (dock, settings, weather) as it moves, while nothing blocks the page. */
internal class BlockedFocusCollector(
    private val latestBlocked: State<Boolean>,
    private val lastPageFocus: MutableState<String?>,
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        if (!latestBlocked.value && value != null &&
            (value.startsWith("simple_dock_") || value == "simple_settings" || value == "simple_weather")) {
            lastPageFocus.value = value
        }
    }
}

/** The idle fade: the page dims [SimpleIdleConfig.getDimAfterMillis] after the last key and hides after as long again. */
private suspend fun runIdleFade(config: SimpleIdleConfig, lastInput: Long) {
    if (!config.isEnabled) return
    delay((lastInput + config.dimAfterMillis - System.currentTimeMillis()).coerceAtLeast(0L))
    SimpleLauncherState.setIdleStage(IdleStage.DIMMED)
    delay(config.hideAfterMillis)
    SimpleLauncherState.setIdleStage(IdleStage.HIDDEN)
}

@Composable
fun SimpleLauncherContent(onOpenSettings: () -> Unit, onOpenWeather: () -> Unit, modifier: Modifier) {
    val context = LocalContext.current
    val settings = remember { SettingsDataStore.getOrCreate(context.applicationContext) }
    val clock = settings.simpleClockConfig.collectAsState(initial = SimpleClockConfig())
    val use24Hour = settings.timeFormat24h.collectAsState(initial = false)
    val dockConfig = settings.simpleDockConfig.collectAsState(initial = SimpleDockConfig())
    val dockPackages = settings.simpleDockApps.collectAsState(initial = emptyList())
    val activity = context as ComponentActivity
    val appsViewModel: AppsViewModel = viewModel(viewModelStoreOwner = activity, factory = AppsViewModelFactory(activity.application))
    val allApps by appsViewModel.apps.collectAsState()
    val dockApps = dockPackages.value.mapNotNull { pkg -> allApps.firstOrNull { it.packageName == pkg } }
    val cfg = dockConfig.value
    val total = dockApps.size + if (cfg.isShowAddButton) 1 else 0
    val firstDockId = if (dockApps.isNotEmpty()) slotKey(0) else if (cfg.isShowAddButton) "simple_dock_add" else null
    val pickingState = remember { mutableStateOf(false) }
    var picking by pickingState
    val scope = rememberCoroutineScope()
    // The app drawer (Down from the dock, Up from its top row closes it: SimpleLauncherState's key handling), the
    // idle fade, and the page focus the screen remembers, to which the focus comes back after the fade or a blocked
    // state (drawer, app picker, settings drawer or an overlay open).
    val drawerOpen = SimpleLauncherState.drawerOpen.collectAsState()
    val idleStage by SimpleLauncherState.idleStage.collectAsState()
    val lastInput by SimpleLauncherState.lastInput.collectAsState()
    val idleConfig by settings.simpleIdleConfig.collectAsState(initial = SimpleIdleConfig())
    val settingsOpen = remember { HomeScreenCompositionCache.getOrCreate().showSettingsDrawer }
    val overlayOpen = (context as? MainActivity)?.overlayVisible?.collectAsState()?.value == true
    val dockIds = dockApps.indices.map { slotKey(it) } + if (cfg.isShowAddButton) listOf("simple_dock_add") else emptyList()
    val liveIds = (dockIds + "simple_settings" + "simple_weather").toSet()
    val lastPageFocus = remember { mutableStateOf<String?>(null) }
    val blocked = drawerOpen.value || picking || settingsOpen.value || overlayOpen
    val latestBlocked = rememberUpdatedState(blocked)
    val latestFirst = rememberUpdatedState(firstDockId)
    DisposableEffect(dockIds) {
        SimpleLauncherState.setDrawerDownIds(dockIds.toSet())
        DrawerDownIdsOnDispose()
    }
    DisposableEffect(Unit) { IdleStageOnDispose() }
    LaunchedEffect(Unit) { refocusOnFirstDock(latestBlocked, latestFirst) }
    LaunchedEffect(Unit) { refocusAfterBlocked(latestBlocked, lastPageFocus) }
    LaunchedEffect(drawerOpen.value) { refocusAfterDrawerClose(drawerOpen) }
    // Back on the page (the fade woken by a key, or nothing blocking any more): the focus goes back to it.
    LaunchedEffect(idleStage == IdleStage.ACTIVE && !blocked) {
        if (idleStage == IdleStage.ACTIVE && !blocked) refocusAfterIdle(liveIds, lastPageFocus, firstDockId, drawerOpen, pickingState, settingsOpen)
    }
    LaunchedEffect(idleConfig, lastInput) { runIdleFade(idleConfig, lastInput) }
    // Coming back from settings (returnHomeFromSettings bumps the tick): the focus goes to the dock.
    val refocusTick by SimpleLauncherState.refocusTick.collectAsState()
    LaunchedEffect(refocusTick) {
        if (refocusTick > 0 && !picking) (context as? MainActivity)?.let { focusSimpleDock(it) }
    }
    // Key handling (drawer, idle fade) only applies while this screen is shown.
    DisposableEffect(Unit) {
        SimpleLauncherState.setEnabled(true)
        onDispose { SimpleLauncherState.setEnabled(false) }
    }
    val pageAlpha = when (idleStage) {
        IdleStage.ACTIVE -> 1f
        IdleStage.DIMMED -> idleConfig.dimmedFraction
        IdleStage.HIDDEN -> 0f
    }
    Box(modifier.fillMaxSize()) {
        LauncherWallpaper(Modifier.fillMaxSize())
        // Hidden by the idle fade, the page leaves only the wallpaper.
        if (idleStage != IdleStage.HIDDEN) Box(Modifier.fillMaxSize().alpha(pageAlpha)) {
        Row(
            modifier = Modifier.align(Alignment.TopEnd).padding(top = 24.dp, end = 32.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            topInfoWidget(onOpenWeather, clock.value, firstDockId, use24Hour.value, false)(Modifier)
            SettingsButton(false, false, !clock.value.isAllHidden, clock.value, firstDockId, onOpenSettings)
        }
        // The dock: the chosen apps and the add slot, which opens the app picker.
        val iconsMode = AppImageUi.imageMode == AppImageMode.ICONS
        val tile = Modifier.size(cfg.tileWidth(iconsMode), cfg.tileHeight(iconsMode))
        Row(
            modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 32.dp).then(dockModifier(cfg)),
            horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            DockContentLambda(cfg, dockApps, { picking = true }, Modifier.size(cfg.tileHeight(iconsMode)), iconsMode,
                { app -> appsViewModel.launchApp(app.packageName) }, tile, false, total).Content()
        }
        }
        if (drawerOpen.value) {
            Box(Modifier.fillMaxSize().background(Pal.scrimTint(0.85f))) {
                AppsScreen(isVisible = true, onNavigateToMain = { SimpleLauncherState.closeDrawer() }, areaId = "simple_drawer")
            }
        }
        if (picking) {
            val focusManager = TVFocusManager.getInstance()
            val closeTrigger = focusManager.closeOverlayTrigger.collectAsState()
            LaunchedEffect(Unit) { dockPickerFocusDelay() }
            // Back closes the picker through the close trigger its watcher follows.
            androidx.activity.compose.BackHandler { focusManager.openCloseOverlay() }
            LaunchedEffect(closeTrigger.value) {
                dockPickerCloseWatcher(closeTrigger) {
                    picking = false
                    (context as? MainActivity)?.let { host -> scope.launch { focusSimpleDock(host) } }
                }
            }
            Column(Modifier.fillMaxSize().background(Pal.scrimTint(0.85f)).padding(48.dp)) {
                Text(stringResource(R.string.simple_launcher_pick_title), color = Pal.textPrimary, fontSize = 24.sp,
                    modifier = Modifier.padding(bottom = 16.dp))
                DockPickerGrid(allApps, dockPackages.value) { app ->
                    scope.launch { updateDockPackagesForApp(context, app.packageName in dockPackages.value, app, dockPackages) }
                }.Content()
            }
        }
    }
}
