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

/**
 * Launcher mode ("simple" home): the wallpaper with the clock and weather widget and the settings
 * button on top. [onOpenSettings] opens the settings drawer, [onOpenWeather] the weather overlay.
 */
@Composable
fun SimpleLauncherScreen(onOpenSettings: () -> Unit, onOpenWeather: () -> Unit, modifier: Modifier?) {
    SimpleLauncherContent(onOpenSettings, onOpenWeather, modifier ?: Modifier)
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
    var picking by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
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
    Box(modifier.fillMaxSize()) {
        LauncherWallpaper(Modifier.fillMaxSize())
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
