package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Helper function that handles external navigation requests to the Apps screen.
 */
@Composable
private fun handleNavigation(
    navigateToApps: Boolean,
    onNavigationHandled: () -> Unit
) {
    // Restarts only when the flag changes, so a true that stays true is reported once.
    LaunchedEffect(navigateToApps) {
        if (navigateToApps) {
            AppLogger.d("TVFocus", "AppsTVScreen: navigateToApps=TRUE detected")
            onNavigationHandled()
        }
    }
}
