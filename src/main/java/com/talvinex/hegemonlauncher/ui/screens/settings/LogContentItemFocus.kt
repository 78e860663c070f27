/*
 * Logs a warning with the current focus id, but only for ids of settings content items.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.util.AppLogger

private fun logContentItemFocus(currentFocusId: State<String?>) {
    // A null focus id logs nothing.
    val id = currentFocusId.value ?: return
    if (!id.startsWith("app_settings_content_item_")) return
    AppLogger.w("TV_FOCUS", "CONTENT_FOCUS_ID=${currentFocusId.value}")
}
