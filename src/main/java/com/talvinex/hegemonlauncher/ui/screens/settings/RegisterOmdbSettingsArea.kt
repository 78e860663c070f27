/*
 * Registers the OMDB settings focus area, with the API input as its default target, and then marks
 * the overlay as composed.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

private fun registerOmdbSettingsArea(overlayComposed: MutableState<Boolean>) {
    val focusManager = TVFocusManager.getInstance()
    focusManager.registerArea(
        TVFocusArea(
            areaId = "omdb_settings_area",
            defaultFocusId = "omdb_api_input",
        )
    )
    // This is set only after registration, so announceOmdbApiInputFocus, which checks the flag,
    // asks for focus only once the area exists.
    overlayComposed.value = true
}
