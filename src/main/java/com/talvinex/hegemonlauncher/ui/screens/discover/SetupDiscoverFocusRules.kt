/*
 * Points DOWN from tab_1 and UP from each criterion chip at one target: reset_btn when results
 * exist, otherwise content_type_selector.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal fun setupDiscoverFocusRules(uiState: State<DiscoverUiState>) {
    // hasResults is read once per call, so the rules stay fixed until this function runs again.
    val resetId = if (uiState.value.hasResults) {
        "reset_btn"
    } else {
        "content_type_selector"
    }

    TVFocusManager.getInstance().setNavigationRules(
        focusId = "tab_1",
        navigationRules = mapOf(NavigationDirection.DOWN to resetId),
    )
    // Each chip gets only an UP rule here.
    listOf(
        "criterion_chip_0",
        "second_criterion_chip_0",
        "third_criterion_chip_0",
    ).forEach { criterionId ->
        TVFocusManager.getInstance().setNavigationRules(
            focusId = criterionId,
            navigationRules = mapOf(NavigationDirection.UP to resetId),
        )
    }
}
