/*
 * Writes a debug log entry for each focus change, but only for ids prefixed "home_settings_". A
 * null focus id logs nothing.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.util.AppLogger

internal fun logHomeSettingsFocus(currentFocusId: State<String?>) {
    val focusedId = currentFocusId.value ?: return
    if (!focusedId.startsWith("home_settings_")) return
    AppLogger.d("HomeScreenSettings", "FOCUS moved to: ${currentFocusId.value}")
}
