package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

internal suspend fun restoreTabFocus(
    visitedTabs: MutableState<Set<Int>>,
    cache: HomeScreenCompositionCache,
    selectedTabIndexDelegate: MutableState<Int>
) {
    // Ensure the target tab is in visitedTabs so it gets composed
    if (!visitedTabs.value.contains(selectedTabIndexDelegate.value)) {
        // Added before the navigation check, so the tab is composed even when focus restoration is
        // skipped.
        visitedTabs.value = visitedTabs.value + selectedTabIndexDelegate.value
    }

    if (cache.navigationInProgress.value) {
        AppLogger.d("HomeScreen", "Skipping focus restoration for tab=${selectedTabIndexDelegate.value} (navigation in progress)")
        return
    }

    // Short wait before reading the focused component.
    delay(50)
    AppLogger.d("HomeScreen", "🔍 Restoring focus for tab=${selectedTabIndexDelegate.value}")
    val current = TVFocusManager.getInstance().currentFocusId()
    // Acts only when nothing holds focus; an existing focus is left alone.
    if (current == null || current == "unknown") {
        // No component has focus → restore to the selected tab directly.
        when (selectedTabIndexDelegate.value) {
            // Tabs 5, 0 and 1 use requestFocus with zero delay; other tabs except 2 use
            // requestFocusNow.
            5 -> TVFocusManager.getInstance().requestFocus(0L, "tab_5")
            0 -> TVFocusManager.getInstance().requestFocus(0L, "tab_0")
            1 -> TVFocusManager.getInstance().requestFocus(0L, "tab_1")
            2 -> {
                // Tab 2 gets no explicit focus request here
            }
            else -> {
                // Other tabs fall back to the selected tab programmatically
                TVFocusManager.getInstance().requestFocusNow("tab_${selectedTabIndexDelegate.value}")
            }
        }
    }
}
