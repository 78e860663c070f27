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
import com.talvinex.hegemonlauncher.data.SettingsDataStore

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
            topInfoWidget(onOpenWeather, clock.value, null, use24Hour.value, false)(Modifier)
            SettingsButton(false, false, !clock.value.isAllHidden, clock.value, null, onOpenSettings)
        }
    }
}
