package com.talvinex.hegemonlauncher.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.talvinex.hegemonlauncher.screensaver.ui.ScreensaverIfEnabled
import com.talvinex.hegemonlauncher.ui.components.focusoverlay.FocusOverlay
import com.talvinex.hegemonlauncher.ui.screens.home.HomeCinematicMask
import com.talvinex.hegemonlauncher.ui.skin.effects.FocusEffectsOverlay
import com.talvinex.hegemonlauncher.ui.theme.HegemonLauncherTheme

/**
 * Each lambda is built once per process and reused, so composition receives the same instance
 * every time.
 */
object ComposableSingletonsMainActivityKt {

    val lambda1: @Composable AnimatedVisibilityScope.() -> Unit = {
        HomeCinematicMask()
    }

    val lambda2: @Composable () -> Unit = {
        ScreensaverIfEnabled()
    }

    /**
     * Wraps the screensaver in the theme so it renders with the same theme as the rest of the UI.
     */
    val lambda3: @Composable () -> Unit = {
        HegemonLauncherTheme(false, content = lambda2)
    }

    // Focus overlays stacked over the full screen
    val lambda4: @Composable () -> Unit = {
        Box(modifier = Modifier.fillMaxSize()) {
            // Box draws later children above earlier ones, so FocusEffectsOverlay sits on top of
            // FocusOverlay.
            FocusOverlay()
            FocusEffectsOverlay()
        }
    }

    val lambda5: @Composable () -> Unit = {
        HegemonLauncherTheme(false, content = lambda4)
    }
}
