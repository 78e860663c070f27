/*
 * Chooses where UP focus goes from the edit-row display-type control and registers that rule in
 * the shared TVFocusManager, with DOWN always set to the rating control. The rule reflects the
 * state values at the time of the call, so it is only current until one of them changes.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal fun updateDisplayTypeNavigation(
    sourceState: MutableState<ContentSource>,
    simklListIdState: MutableState<String>,
    weTrakrCategoryState: MutableState<String>,
    sourceIdState: MutableState<String>,
    publicDiscoveryMethodState: MutableState<String>
) {
    // Checks run in order, so the Simkl and WeTrakr sources take precedence over the source id.
    // For example, SIMKL with list id networks targets the network picker, and public_lists with a
    // method other than browse or search falls back to the dropdown.
    val upTarget =
        if (sourceState.value == ContentSource.SIMKL && simklListIdState.value == "networks") {
            "edit_row_simkl_network"
        } else if (sourceState.value == ContentSource.SIMKL) {
            "edit_row_simkl_list"
        } else if (sourceState.value == ContentSource.WETRAKR) {
            if (weTrakrCategoryState.value == "wetrakr_my_lists" || weTrakrCategoryState.value == "wetrakr_public_lists") "edit_row_wetrakr_list" else "edit_row_dropdown_list"
        } else if (sourceIdState.value == "personal_lists") {
            "edit_row_personal_list"
        } else if (sourceIdState.value == "public_lists" && publicDiscoveryMethodState.value == "browse") {
            "edit_row_public_browser"
        } else if (sourceIdState.value == "public_lists" && publicDiscoveryMethodState.value == "search") {
            "edit_row_public_search_results"
        } else {
            "edit_row_dropdown_list"
        }

    TVFocusManager.getInstance().setNavigationRules(
        "edit_row_display_type",
        mapOf(
            NavigationDirection.UP to upTarget,
            NavigationDirection.DOWN to "edit_row_show_rating"
        )
    )
}
