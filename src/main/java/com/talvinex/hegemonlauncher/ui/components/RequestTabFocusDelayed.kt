package com.talvinex.hegemonlauncher.ui.components

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

/**
 * Waits briefly, then requests focus on tab_2 when the focus lookup returns null,
 * and logs the tab count.
 */
private suspend fun requestTabFocusDelayed(tabs: List<String>) {
    delay(300)

    // Only request focus when the lookup finds nothing
    val navManager = TVFocusManager.getInstance().getCurrentFocusedId()
    // Focus is requested only when this lookup yields null; otherwise any existing focus is left
    // alone.
    if (navManager == null) {
        AppLogger.d("TabRowMenu", "Requesting initial focus on tab_2")
        try {
            // Failures are logged, not rethrown, so the tab count below is still logged.
            TVFocusManager.getInstance().requestFocus(0, "tab_2")
        } catch (e: Exception) {
            AppLogger.d("TabRowMenu", "Initial focus request failed: ${e.message}")
        }
    }

    AppLogger.d("TabRowMenu", "TabRowMenu visible: true, tabs: ${tabs.size}")
}
