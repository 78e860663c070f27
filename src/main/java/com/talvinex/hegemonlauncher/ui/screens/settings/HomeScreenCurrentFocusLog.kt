/*
 * Writes a debug log line with the current focus ID, but only for IDs that begin with the home
 * settings prefix.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.util.AppLogger

internal fun homeScreenCurrentFocusLog(currentFocusId: State<String?>) {
    if (currentFocusId.value?.startsWith("home_settings_") == true) {
        val id = currentFocusId.value
        AppLogger.d("HS-Debug: Focus ID changed to $id")
    }
}
