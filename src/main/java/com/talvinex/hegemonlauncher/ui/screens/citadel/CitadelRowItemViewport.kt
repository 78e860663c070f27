package com.talvinex.hegemonlauncher.ui.screens.citadel

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun CitadelRowItemViewport(
    isFocused: Boolean,
    style: RowsStyle,
    isAnimating: () -> Boolean,
    viewportReady: MutableState<Boolean>,
) {
    // Reset first, so an unfocused item or a style without flip is never left ready.
    viewportReady.value = false
    if (!isFocused || !style.flip) return
    // Give the focus flip time to start before measuring anything.
    delay(450L)
    // Do not reveal while row transitions are still settling.
    while (isAnimating()) delay(30L)
    // Reached only after 450 ms and after isAnimating() turns false. Polling has no upper limit.
    viewportReady.value = true
}
