/*
 * Registers the API input overlay as a focus area that defaults to the input field, then marks the
 * overlay as composed.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

fun setupApiInputOverlay(overlayComposed: MutableState<Boolean>) {
    TVFocusManager.getInstance().registerArea(
        TVFocusArea(
            areaId = "api_input_overlay", defaultFocusId = "api_input_field"
        )
    )
    // Set after registration, since focusApiInputAfterOverlay does nothing until this flag is
    // true.
    overlayComposed.value = true
}
