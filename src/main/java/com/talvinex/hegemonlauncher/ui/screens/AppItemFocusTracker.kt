package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Tracks whether the app item has ever received focus.
 */
internal fun appItemFocusTracker(
    hasFocus: Boolean,
    hadFocusBefore: MutableState<Boolean>,
) {
    // Only ever sets true; nothing here clears it once set.
    if (hasFocus) hadFocusBefore.value = true
}
