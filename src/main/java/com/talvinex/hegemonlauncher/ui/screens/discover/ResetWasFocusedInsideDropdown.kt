/*
 * Clears the flag that clearAwaitingCriterion sets once focus enters a dropdown.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState

fun resetWasFocusedInsideDropdown(wasFocusedInsideDropdown: MutableState<Boolean>) {
    // Reset focus tracking
    wasFocusedInsideDropdown.value = false
}
