/*
 * Waits 60 ms, then asks the focus manager to focus the selected row's key, clamping selectedIndex
 * into the options range.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

/** Focuses the menu's selected row after a short delay. */
class FilterMenuFocusEffect(
    private val focus: TVFocusManager,
    private val menuId: Int,
    private val selectedIndex: Int,
    private val options: List<String>
) {
    suspend fun focusSelected() {
        delay(60L)
        // For example, selectedIndex 9 with 4 options is clamped to 3.
        focus.requestFocusNow(
            menuItemKey(menuId, selectedIndex.coerceIn(0, options.lastIndex))
        )
    }
}
