package com.talvinex.hegemonlauncher.ui.components

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.AppLogger

private const val TAG = "ClearHiddenTabFocus"

/**
 * Removes focus entries for hidden tabs so the navigation focus component excludes them.
 */
private fun clearHiddenTabFocus(hiddenTabs: Set<Int>) {
    for (tabIndex in hiddenTabs) {
        // Each tab is handled on its own, so one failing id is logged and the rest are still
        // cleared.
        try {
            TVFocusManager.getInstance().setFocusableActive("tab_$tabIndex", false)
            TVFocusManager.getInstance().removeFocusable("tab_$tabIndex")
        } catch (e: Exception) {
            AppLogger.d(TAG, "clearHiddenTabFocus failed for tab $tabIndex: ${e.message}")
        }
    }
}
