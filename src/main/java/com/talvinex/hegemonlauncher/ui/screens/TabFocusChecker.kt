/*
 * Handles a pending tab focus flag. Unless navigation is in progress, and only once tabs are
 * initialized, it unregisters the focus id for the flagged tab when the index fits within
 * tabFocusRequesters. It then resets cache.needsFocusOnTab to -1.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache
import com.talvinex.hegemonlauncher.ui.focus.unregisterFocus
import com.talvinex.hegemonlauncher.util.AppLogger

internal fun checkTabFocus(
    cache: HomeScreenCompositionCache,
    needsFocusOnTab: MutableState<Int>,
    tabsInitialized: MutableState<Boolean>,
    tabFocusRequesters: List<FocusRequester>
) {
    // Don't touch tab focus while navigation is in progress
    if (cache.navigationInProgress.value) {
        AppLogger.d("HomeScreen", "Skipping focus check for tab=${needsFocusOnTab.value} (navigation in progress)")
        // Returning here leaves the flag set, so a later call can still act on it.
        return
    }

    // Check if focus is needed for the current tab
    if (needsFocusOnTab.value >= 0 && tabsInitialized.value) {
        AppLogger.d("HomeScreen", "🔍 [NAVIGATION] Checking if focus is needed for tab=${needsFocusOnTab.value}")

        val requesters = tabFocusRequesters
        val shouldRequest = tabsInitialized.value

        if (!cache.navigationInProgress.value && shouldRequest) {
            // Example: with 6 requesters, tab 5 is unregistered while tab 6 is skipped, yet the
            // flag is cleared either way.
            if (needsFocusOnTab.value >= 0 && needsFocusOnTab.value < requesters.size) {
                try {
                    unregisterFocus("tab_${needsFocusOnTab.value}")
                } catch (e: Exception) {
                    AppLogger.e("HomeScreen", "❌ Error requesting focus on tab: ${e.message}")
                }
            }
        }
        // Clear the flag regardless
        cache.needsFocusOnTab.value = -1
    }
}
