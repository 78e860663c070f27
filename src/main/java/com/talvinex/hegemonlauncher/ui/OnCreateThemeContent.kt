/*
 * Renders the activity's main Compose content inside the launcher theme, called with false.
 */
package com.talvinex.hegemonlauncher.ui

import androidx.compose.runtime.Composable

@Composable
internal fun MainActivity.OnCreateThemeContent() {
    com.talvinex.hegemonlauncher.ui.theme.HegemonLauncherTheme(false) {
        OnCreateContent()
    }
}
