/*
 * Holds shared composable lambdas for the main screen: a cinematic mask, a screensaver and
 * full-screen focus overlays. The themed vals reuse the plain ones as content inside
 * HegemonLauncherTheme, passing false as its first argument.
 */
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

object ComposableSingletonsMainActivityKt {

    /**
     * The receiver is AnimatedVisibilityScope, so this lambda fits only where AnimatedVisibility
     * content is expected; the scope is not used.
     */
    val cinematicMask: @Composable AnimatedVisibilityScope.() -> Unit = {
        HomeCinematicMask()
    }

    val screensaver: @Composable () -> Unit = {
        ScreensaverIfEnabled()
    }

    val themedScreensaver: @Composable () -> Unit = {
        HegemonLauncherTheme(false, content = screensaver)
    }

    // Focus overlays stacked over the full screen
    val focusOverlays: @Composable () -> Unit = {
        Box(modifier = Modifier.fillMaxSize()) {
            // Box stacks its children in order, so FocusEffectsOverlay is drawn above
            // FocusOverlay.
            FocusOverlay()
            FocusEffectsOverlay()
        }
    }

    val themedFocusOverlays: @Composable () -> Unit = {
        HegemonLauncherTheme(false, content = focusOverlays)
    }
}
