/*
 * Reapplies focus navigation rules for the discover filter, save and AI buttons, building each
 * rule map from the lastFocusedCardId state after logging that id.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.AppLogger

internal fun restoreDiscoverFocusMaps(
    focusManager: TVFocusManager,
    lastFocusedCardId: MutableState<String?>
) {
    AppLogger.d("NewDiscoverScreen", "Re-applying navigation rules, lastFocusedCardId=${lastFocusedCardId.value}")
    focusManager.setNavigationRules("discover_filter_button", buildSaveFocusRightMap(lastFocusedCardId))
    focusManager.setNavigationRules("discover_save_button", buildFilterFocusMap(lastFocusedCardId))
    focusManager.setNavigationRules("discover_ai_button", buildSaveFocusLeftMap(lastFocusedCardId))
}
