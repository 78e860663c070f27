package com.talvinex.hegemonlauncher.ui.components.movierow

import e0.c0_2

/**
 * Resets the viewport flip state and, for a focused row, sets it again after the delay.
 */
private suspend fun flipViewport(
    isRowFocused: Boolean,
    viewportFlipDelayMs: Long,
    flipped: c0_2<Boolean>
) {
    // Resetting first means a row that loses focus never stays flipped.
    flipped.value = false
    if (isRowFocused) {
        Q9.C_2.o(viewportFlipDelayMs)
        flipped.value = true
    }
}
