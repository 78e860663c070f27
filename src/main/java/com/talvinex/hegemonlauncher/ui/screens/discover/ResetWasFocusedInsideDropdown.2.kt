package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState

/**
 * Clears the flag so the next trip into a dropdown starts afresh.
 */
internal fun resetWasFocusedInsideDropdown(wasFocusedInsideDropdown: MutableState<Boolean>) {
    wasFocusedInsideDropdown.value = false
}
