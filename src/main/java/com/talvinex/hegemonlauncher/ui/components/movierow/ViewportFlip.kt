package com.talvinex.hegemonlauncher.ui.components.movierow

import androidx.compose.runtime.MutableState

/**
 * Resets the viewport flip state and, for a focused row, sets it again after the delay.
 */
internal suspend fun flipViewport(
    isRowFocused: Boolean,
    viewportFlipDelayMs: Long,
    flipped: MutableState<Boolean>
) {
    // Resetting first means a row that loses focus never stays flipped.
    flipped.value = false
    if (isRowFocused) {
        kotlinx.coroutines.delay(viewportFlipDelayMs)
        flipped.value = true
    }
}
