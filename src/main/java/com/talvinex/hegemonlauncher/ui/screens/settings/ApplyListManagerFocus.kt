/*
 * Builds the directional focus rules for the list manager's add-list control and hands them to the
 * TV focus manager: LEFT goes back to the settings menu item at menuIndex, and UP goes to the last
 * list row when there is at least one list.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.putPrefixedIndex
import com.talvinex.hegemonlauncher.util.AppLogger

internal fun applyListManagerFocus(
    menuIndex: Int,
    customLists: MutableState<List<Pair<String, String>>>,
    discoveryLists: MutableState<List<Pair<String, String>>>
) {
    val rules = mutableMapOf<NavigationDirection, String>()
    rules[NavigationDirection.LEFT] = "app_settings_menu_item_$menuIndex"

    // Custom and discovery lists share one row index range, so with 2 custom and 3 discovery lists
    // lastIdx is 4 and the UP target uses prefix list_manager_item_ with index 4.
    val totalItems = customLists.value.size + discoveryLists.value.size
    val lastIdx = totalItems - 1

    // With no lists lastIdx is -1, so no UP rule is added and only LEFT is set.
    if (lastIdx >= 0) {
        putPrefixedIndex("list_manager_item_", lastIdx, rules, NavigationDirection.UP)
    }

    // A failure from the focus manager is only logged, so callers carry on without the rules.
    try {
        TVFocusManager.getInstance().setNavigationRules("list_manager_add_list", rules)
    } catch (e: Exception) {
        AppLogger.e("ListManagerScreen", "Error applying list manager rules: ${e.message}")
    }
}
