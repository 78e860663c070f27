package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

/**
 * Builds a vertical chain: tab_1 down to content_type_selector, down to criterion_chip_0, and UP
 * steps back along the same path.
 */
internal fun registerDiscoverFocus() {
    val focusManager = TVFocusManager.getInstance()

    // Register discover screen focus area
    focusManager.registerArea(
        TVFocusArea("discover_content_area", defaultFocusId = "criterion_chip_0"),
    )

    // Set up chip-specific navigation rules
    // Content type selector also has specific rules
    focusManager.setNavigationRules(
        "tab_1",
        mapOf(
            NavigationDirection.DOWN to "content_type_selector",
        ),
    )

    // The selector links both ways, while the chips below define only UP.
    focusManager.setNavigationRules(
        "content_type_selector",
        mapOf(
            NavigationDirection.DOWN to "criterion_chip_0",
            NavigationDirection.UP to "tab_1",
        ),
    )

    // First criterion chip (direction is UP)
    focusManager.setNavigationRules(
        "criterion_chip_0",
        mapOf(
            NavigationDirection.UP to "content_type_selector",
        ),
    )

    // Middle criterion chip (direction is UP)
    focusManager.setNavigationRules(
        "second_criterion_chip_0",
        mapOf(
            NavigationDirection.UP to "content_type_selector",
        ),
    )

    // Third criterion chip (direction is UP)
    focusManager.setNavigationRules(
        "third_criterion_chip_0",
        mapOf(
            NavigationDirection.UP to "content_type_selector",
        ),
    )
}
