/*
 * Clears the flag recording that focus has entered the pending criterion's dropdown.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState

internal fun SimpleFirstCriterionSelectorResetDropdownVisit(wasFocusedInsideDropdown: MutableState<Boolean>) {
    wasFocusedInsideDropdown.value = false
}
