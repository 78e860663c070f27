/*
 * Reports the spotlight's focus to the caller. When the spotlight is focused, it hides the global
 * row border and points the carousel's DOWN navigation at the remembered item of the first content
 * row.
 */
package com.talvinex.hegemonlauncher.ui.components

import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackGlobalFocusBorder
import com.talvinex.hegemonlauncher.ui.components.movierow.MovieRowHistoryManager
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import androidx.compose.runtime.State

private fun applySpotlightFocus(
    onFocusChanged: (Boolean) -> Unit,
    hasFocus: State<Boolean>,
) {
    onFocusChanged(hasFocus.value)

    if (hasFocus.value) {
        LeanbackGlobalFocusBorder.getInstance()?.hide()

        // With no remembered focus for row 0, item 0 is used, giving "content_row_0_item_0".
        val targetItem = MovieRowHistoryManager.getRowFocus(0, "content_row") ?: 0
        val targetId = "content_row_0_item_$targetItem"
        val focusManager = TVFocusManager.getInstance()
        // The rules are copied into a mutable map and only take effect once passed back through
        // setNavigationRules.
        focusManager.focusableManager.getNavigationRules("spotlight_carousel").toMutableMap().let { updatedRules ->
            updatedRules[NavigationDirection.DOWN] = targetId
            // An existing UP target is kept; "tab_2" is only a default.
            updatedRules.putIfAbsent(NavigationDirection.UP, "tab_2")
            focusManager.setNavigationRules("spotlight_carousel", updatedRules)
        }
    }
}
