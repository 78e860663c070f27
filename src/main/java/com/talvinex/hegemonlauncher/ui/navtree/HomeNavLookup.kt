/*
 * Answers focus queries for the home tab region from the selected tab. Mode 0 tests whether an id
 * belongs to the region, and any other mode returns the id to enter at.
 */
package com.talvinex.hegemonlauncher.ui.navtree

import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection

/**
 * Focus lookups for the home tab region; [mode] selects which one.
 */
class HomeNavLookup(
    private val inputs: HomeNavInputs,
    private val mode: Int,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (mode) {
        0 -> { // ownsFocusId
            val id = p1 as String
            val tab = inputs.selectedTab()
            // Only the selected tab's id and the settings button count as owned.
            id == HomeNavTree.tabFocusId(tab) ||
                id == "settings_button"
        }
        else -> { // enterAt
            val direction = p1 as NavigationDirection
            val tab = inputs.selectedTab()
            HomeNavTree.tabFocusId(tab)
        }
    }
}
