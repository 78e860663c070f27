package com.talvinex.hegemonlauncher.ui.screens.home

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.delay

class DelayedColorReset(
    private val defaultBackgroundColor: Color,
    private val isContentRowFocused: MutableState<Boolean>,
    private val dominantColor: MutableState<Color>
) {
    suspend operator fun invoke() {
        // Focus is re-checked after 300 ms, so leaving and re-entering the rows within that time
        // keeps the tint.
        delay(300)
        // Only reset to default if we actually left the content rows
        if (!isContentRowFocused.value) {
            dominantColor.value = defaultBackgroundColor
        }
    }
}
