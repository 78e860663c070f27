package com.talvinex.hegemonlauncher.ui

import androidx.compose.runtime.Composable
import com.talvinex.hegemonlauncher.ui.theme.HegemonLauncherTheme

/**
 * Themed root of the welcome wizard and Watch Next onboarding overlay.
 */
@Composable
internal fun StartupOverlaysRoot(activity: MainActivity) {
    // This uses the same theme argument as the loading mask root, so both roots look alike.
    HegemonLauncherTheme(false) {
        StartupOverlaysContent(activity)
    }
}
