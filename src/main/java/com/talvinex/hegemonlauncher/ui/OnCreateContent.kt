package com.talvinex.hegemonlauncher.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import com.talvinex.hegemonlauncher.ui.walkthrough.RowActionsWalkthroughWatcher
import com.talvinex.hegemonlauncher.ui.walkthrough.WalkthroughBanner
import com.talvinex.hegemonlauncher.ui.walkthrough.WalkthroughManager

@Composable
internal fun MainActivity.OnCreateContent() {
    // Reads the tips' prefs and the profile once, before the first screen change (later calls return at once).
    WalkthroughManager.instance.initialize(this)
    // Walkthrough banner gate from the splash, overlay, welcome, simple mode and kids profile states
    val isHomeReadyState = isHomeReady.collectAsState()
    val isSplashCompleteState = isSplashComplete.collectAsState()
    val showWatchNextState = showWatchNextOnboardingOverlay.collectAsState()
    val showReviewOverlayState = showReviewOverlay.collectAsState()
    val welcomeActive = com.talvinex.hegemonlauncher.ui.welcome.WelcomeGuard.getActiveFlow().collectAsState()
    val simpleModeState = com.talvinex.hegemonlauncher.ui.screens.simple.SimpleLauncherState.enabled.collectAsState()
    // The first clause reduces to: splash complete, no Watch Next overlay, and home not ready. The
    // banner is also active while either overlay shows, welcome is active, simple mode is on, or a
    // kids profile is active.
    val bannerActive = !(!isSplashCompleteState.value ||
            showWatchNextState.value ||
            isHomeReadyState.value) ||
            showWatchNextState.value || showReviewOverlayState.value ||
            welcomeActive.value || simpleModeState.value ||
            com.talvinex.hegemonlauncher.profile.Profiles.isActiveKids(this@OnCreateContent)
    WalkthroughBanner(suppressed = bannerActive)

    // Row-actions walkthrough
    RowActionsWalkthroughWatcher()
}
