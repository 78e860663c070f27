/*
 * Registers "wetrakr_dialog_area" with the shared focus manager and passes
 * "wetrakr_device_auth_button" as the area's last argument. It then sets the flag that
 * launchWeTrakrDeviceAuthFocus checks, so focus is requested only after this registration has run.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal fun registerWeTrakrDialogArea(dialogComposed: MutableState<Boolean>) {
    val focusManager = TVFocusManager.getInstance()
    focusManager.registerArea(
        TVFocusArea(
            "wetrakr_dialog_area",
            null,
            null,
            null,
            null,
            null,
            "wetrakr_device_auth_button",
        )
    )
    // This is set after registerArea so that a true flag always means the area is already
    // registered.
    dialogComposed.value = true
}
