package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import com.talvinex.hegemonlauncher.ui.skin.Pal

/**
 * Navigates up when focus left a first-row item for a tab, and updates the border color
 * from the focus and movement state.
 */
internal fun appItemBorderUpdate(
    hasFocus: Boolean,
    isInFirstRow: Boolean,
    onNavigateUp: () -> Unit,
    borderColor: MutableState<Color>,
    movement: MutableState<Boolean>,
    hadFocusBefore: MutableState<Boolean>,
    currentFocusId: State<String?>,
) {
    // Navigate to tabs when losing focus from first row
    if (!hasFocus && hadFocusBefore.value && isInFirstRow && currentFocusId.value?.startsWith("tab_") == true) {
        // hadFocusBefore keeps items that were never focused from navigating up on their first
        // unfocused pass.
        onNavigateUp()
    }

    // Update border color based on focus
    if (hasFocus) {
        borderColor.value = Pal.focusBorderColor
    } else {
        borderColor.value = Color.Transparent
    }

    // Movement border overrides only when focused
    if (hasFocus && movement.value) {
        // Runs after the focus color so movement wins; unfocused items keep the unfocused color
        // even when movement is set.
        borderColor.value = Pal.movementBorderColor
    }
}
