/*
 * Registers the focus rules for the edit-row dropdown. UP always returns to the source picker, and
 * DOWN goes to whichever control the current source shows next, as read from the states at call
 * time.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal fun updateDropdownListNavigation(
    sourceState: MutableState<ContentSource>,
    weTrakrCategoryState: MutableState<String>,
    sourceIdState: MutableState<String>
) {
    val downTarget =
        if (sourceState.value == ContentSource.SIMKL) {
            "edit_row_simkl_list"
        } else if (sourceState.value == ContentSource.WETRAKR) {
            // Only the two WeTrakr list categories place a control below the dropdown; any other
            // category goes straight to the display type.
            when (weTrakrCategoryState.value) {
                "wetrakr_my_lists" -> "edit_row_wetrakr_list"
                "wetrakr_public_lists" -> "edit_row_wetrakr_search"
                else -> "edit_row_display_type"
            }
        } else if (sourceIdState.value == "personal_lists") {
            "edit_row_personal_list"
        } else if (sourceIdState.value == "public_lists") {
            "edit_row_public_discovery"
        } else {
            "edit_row_display_type"
        }

    TVFocusManager.getInstance().setNavigationRules(
        "edit_row_dropdown_list",
        mapOf(
            NavigationDirection.UP to "edit_row_source",
            NavigationDirection.DOWN to downTarget
        )
    )
}
