/*
 * Decides whether the spotlight is visible from the current focus state. Checks run in a fixed
 * order and the first one that matches decides the result: an explicit override, focus loss,
 * overlay ids, the unselected case, main menu entries that cannot take focus, tab and spotlight
 * ids, and then hidden prefixes, with a final rule for tab 5.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightFocusIds
import com.talvinex.hegemonlauncher.ui.mainmenu.MainMenu

internal class SpotlightVisibilityCondition(
    private val isSelected: Boolean,
    private val mainMenuOpen: Boolean,
    private val forcedVisible: MutableState<Boolean?>,
    private val hasFocus: MutableState<Boolean>,
    private val focusedId: MutableState<String?>,
    private val selectedTab: MutableState<Int>,
    private val focusedIndex: MutableState<Int>
) : () -> Boolean {
    override fun invoke(): Boolean {
        // An explicit value overrides the focus-based rules
        if (forcedVisible.value != null) {
            return forcedVisible.value == true
        }
        if (!hasFocus.value) {
            return false
        }
        val value = focusedId.value
        if (value != null && value.startsWith("overlay_")) {
            return false
        }
        // When the screen is not selected, the spotlight stays visible for any focus id except
        // overlay ids.
        if (!isSelected) {
            return true
        }
        // This check runs only while the main menu is open and a focus id is set.
        if (mainMenuOpen && focusedId.value != null) {
            if (!MainMenu.isFocusableEntry(focusedId.value!!)) {
                return false
            }
        }
        // Tab ids return true here, before the prefix checks below can hide the spotlight.
        if (focusedId.value?.startsWith("tab_") == true) {
            return true
        }
        if (SpotlightFocusIds.isSpotlightFocusId(focusedId.value)) {
            return true
        }
        if (focusedId.value?.startsWith("content_row_") == true) {
            return false
        }
        if (focusedId.value?.startsWith("citadel_") == true) {
            return false
        }
        if (focusedId.value?.startsWith("reorder_") == true) {
            return false
        }
        if (focusedId.value?.startsWith("refresh_") == true) {
            return false
        }
        // The fallback hides the spotlight only on tab 5 from index 12 on: tab 5 with index 3 is
        // visible, tab 5 with index 12 is hidden, and any other tab is visible.
        return selectedTab.value != 5 || focusedIndex.value < 12
    }
}
