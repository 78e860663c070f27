package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

/** Registers the Trakt dialog as a focus area on first display. */
private suspend fun registerTraktDialogArea(dialogComposed: androidx.compose.runtime.MutableState<Boolean>) {
    TVFocusManager.getInstance().registerArea(
        com.talvinex.hegemonlauncher.ui.focus.TVFocusArea(
            areaId = "trakt_dialog_area",
            defaultFocusId = "trakt_device_auth_button"
        )
    )
    // Set only after the area is registered, so focus requests keyed on this flag find the area.
    dialogComposed.value = true
}
