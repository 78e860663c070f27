/*
 * Registers the Fanart settings focus area with the key input id as its last argument, then marks
 * the overlay composed so that the delayed focus step will target that input.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal class FanartOverlayFocusSetup(
    private val overlayComposed: MutableState<Boolean>
) {
    suspend fun run() {
        TVFocusManager.getInstance().registerArea(
            TVFocusArea("fanart_settings_area", null, null, null, null, null, "fanart_api_input")
        )
        overlayComposed.value = true
    }
}
