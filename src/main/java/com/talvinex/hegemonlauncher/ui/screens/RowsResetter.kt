/*
 * Resets the Leanback home rows whenever the selected tab is not 2. It clears content-row history
 * and looks up the rows fragment and its vertical grid through LeanbackNavigationHandler. It then
 * returns the spotlight row (row 0) and the grid to position 0. Finally it clears spotlight
 * takeover state and TVFocusManager's pending requests, beacons and active borders.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackNavigationHandler
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackRowHistoryManager
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.state.SpotlightExpansionState
import com.talvinex.hegemonlauncher.util.AppLogger

internal fun resetRows(
    selectedTabIndexDelegate: MutableState<Int>
) {
    // With tab 2 selected, nothing at all is reset, including the focus cleanup below.
    if (selectedTabIndexDelegate.value != 2) {
        AppLogger.d("HomeScreen", "🔄 Resetting Leanback UI state (full nuclear reset with row reset)")
        LeanbackRowHistoryManager.clearContentRowHistory()
        // Errors from the lookups or the repositioning are only logged, so the takeover and focus
        // cleanup after this block still run.
        try {
            val rowsFragment = LeanbackNavigationHandler.getRowsFragment()
            // A null fragment or grid skips only the repositioning, not the cleanup.
            if (rowsFragment != null) {
                val rowsAdapter = LeanbackNavigationHandler.getVerticalGridView(rowsFragment)
                if (rowsAdapter != null) {
                    try {
                        // Reset horizontal row selection for spotlight (row index 0) first
                        val spotlightRowAdapter = LeanbackNavigationHandler.getRowAdapter(rowsFragment, 0)
                        // The spotlight row is only moved when it is off position 0. Its own try
                        // block keeps a failure here from stopping the grid reset.
                        if (spotlightRowAdapter != null && spotlightRowAdapter.selectedPosition != 0) {
                            spotlightRowAdapter.selectedPosition = 0
                            spotlightRowAdapter.scrollToPosition(0)
                        }
                    } catch (e: Exception) {
                        // Not critical - continue with vertical reset
                    }

                    // If rows are not at the top, reset to 0
                    if (rowsAdapter.selectedPosition != 0) {
                        rowsAdapter.selectedPosition = 0
                        rowsAdapter.scrollToPosition(0)
                        AppLogger.d("HomeScreen", "📍 Resetting Leanback selected row to top via adapter")
                    } else {
                        AppLogger.d("HomeScreen", "✅ Leanback already at top row - no reset needed")
                    }
                }
            }
        } catch (e: Exception) {
            AppLogger.e("HomeScreen", "Error resetting Leanback selected row: ${e.message}")
        }

        // Reset spotlight takeover mode
        SpotlightExpansionState.takeover.clear()

        // Clear any pending focus requests and beacons when swapping tabs
        TVFocusManager.getInstance().pendingRequests.clear()
        TVFocusManager.getInstance().clearBeacons()

        // Clear stale active borders
        TVFocusManager.getInstance().clearActiveBorders()
    }
}
