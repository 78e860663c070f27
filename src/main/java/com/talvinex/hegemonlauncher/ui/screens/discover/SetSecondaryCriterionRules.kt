/*
 * Sets the navigation rules for second_criterion_chip_0: DOWN moves to third_criterion_chip_0 and
 * UP to criterion_chip_0.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal fun setSecondaryCriterionRules() {
    // setupDiscoverFocusRules also gives this same id an UP rule.
    TVFocusManager.getInstance().setNavigationRules(
        focusId = "second_criterion_chip_0",
        navigationRules = mapOf(
            NavigationDirection.DOWN to "third_criterion_chip_0",
            NavigationDirection.UP to "criterion_chip_0",
        ),
    )
}
