/*
 * Composes the activity's loading mask inside the launcher theme.
 */
package com.talvinex.hegemonlauncher.ui

import androidx.compose.runtime.Composable
import com.talvinex.hegemonlauncher.ui.theme.HegemonLauncherTheme

/**
 * Themed root of the loading mask.
 */
@Composable
internal fun LoadingMaskRoot(activity: MainActivity) {
    HegemonLauncherTheme(false) {
        // The mask shows once the splash completes and fades out over 800 ms when home becomes
        // ready.
        activity.setupLoadingMaskAndAnimation()
    }
}
