/*
 * Restores the home screen after the splash from the saved last target and last focus read from
 * the settings store. Missing values, a saved focus of tab_2 or a content_row_ item, a timeout, or
 * any exception all switch to tab index 2 and focus "tab_2"; any other state goes to openTab.
 */
package com.talvinex.hegemonlauncher.ui

import kotlinx.coroutines.flow.first

suspend fun MainActivity.restoreLastTabAfterSplash() {
    try {
        // first() takes one value from each flow; if both reads take over 3,000 ms, withTimeout
        // throws TimeoutCancellationException, which the catch below handles.
        kotlinx.coroutines.withTimeout(3_000L) {
            val store = com.talvinex.hegemonlauncher.data.SettingsDataStore.getOrCreate(applicationContext)
            val lastTarget = store.lastHomeTarget.first()
            val lastFocus = store.lastSourceFocus.first()

            // If no saved state, default to tab_2
            if (lastTarget.isEmpty() || lastFocus.isEmpty()) {
                com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache.getOrCreate().requestTabChange(2)
                com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.getInstance().restoreFocus("tab_2")
                // Leaves only the timeout block, skipping the openTab branch.
                return@withTimeout
            }

            // tab_2 itself and its content rows go back to tab_2
            val shouldDashboard = lastFocus == "tab_2" || lastFocus.startsWith("content_row_")

            if (shouldDashboard) {
                com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache.getOrCreate().requestTabChange(2)
                com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.getInstance().restoreFocus("tab_2")
            } else {
                // Normal tab restore for other tabs
                openTab(lastTarget, lastFocus)
            }
        }
    } catch (_: Exception) {
        // Same fallback as the empty-state case, used on timeout or any failure inside the block.
        com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache.getOrCreate().requestTabChange(2)
        com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.getInstance().restoreFocus("tab_2")
    }
}
