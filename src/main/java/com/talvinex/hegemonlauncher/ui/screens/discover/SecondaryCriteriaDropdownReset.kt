/*
 * Clears the entered-dropdown flag so a later return to an add button cancels nothing.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState

/** Resets the dropdown focus tracker. */
internal suspend fun resetWasFocusedInsideDropdown(
    wasFocusedInsideDropdown: MutableState<Boolean>,
) {
    wasFocusedInsideDropdown.value = false
}
