/*
 * Links the public-list discovery control up to the dropdown and down to the browser, the search
 * field or the display type, depending on the chosen discovery method.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal fun updatePublicDiscoveryNavigation(
    sourceIdState: MutableState<String>,
    publicDiscoveryMethodState: MutableState<String>
) {
    // Rules are only written while public_lists is selected; otherwise any rule set earlier for
    // this key stays as it was.
    if (sourceIdState.value == "public_lists") {
        val downTarget =
            when (publicDiscoveryMethodState.value) {
                "browse" -> "edit_row_public_browser"
                "search" -> "edit_row_public_search_field"
                else -> "edit_row_display_type"
            }

        TVFocusManager.getInstance().setNavigationRules(
            "edit_row_public_discovery",
            mapOf(
                NavigationDirection.UP to "edit_row_dropdown_list",
                NavigationDirection.DOWN to downTarget
            )
        )
    }
}
