package com.talvinex.hegemonlauncher.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import com.talvinex.hegemonlauncher.ui.components.focusoverlay.FocusOverlayLayer

/**
 * Loading mask shown until the splash has finished and home is ready.
 */
@Composable
internal fun MainActivity.setupLoadingMaskAndAnimation() {
    // This composable is called from within the HegemonLauncherTheme block,
    // so it only contains the loading mask and animated content logic.
    val homeReadyState = homeReady.collectAsState()
    val animatedContent = isSplashComplete2.collectAsState()
    val overlay = showWatchNextOnboardingOverlay.collectAsState()
    // The mask shows only after the splash completes, while the Watch Next overlay is hidden, and
    // until home is ready. Any one of these changing hides it.
    val shouldShowOnHome = animatedContent.value && !overlay.value && !homeReadyState.value
    // Key capture is removed as soon as the condition turns false, even while the mask is still
    // fading out.
    if (shouldShowOnHome) {
        // Swallows key input while the mask is up.
        FocusOverlayLayer(layerId = "loading_mask")
    }
    // The 800 ms fade-out keeps the splash drawn over home briefly after input is released.
    AnimatedVisibility(
        visible = shouldShowOnHome,
        enter = fadeIn(),
        exit = fadeOut(animationSpec = tween(800)),
    ) {
        SplashScreen()
    }
}
