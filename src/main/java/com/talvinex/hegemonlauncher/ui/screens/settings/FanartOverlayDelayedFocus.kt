/*
 * Once the overlay has been marked composed, moves focus to the Fanart key input and then waits
 * 200 ms before returning; otherwise it does nothing.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

internal class FanartOverlayDelayedFocus(
    private val overlayComposed: MutableState<Boolean>
) {
    suspend fun run() {
        if (overlayComposed.value) {
            TVFocusManager.getInstance().requestFocus(0L, "fanart_api_input")
            delay(200)
        }
    }
}
