/*
 * Opens the WeTrakr device sign-in dialog by setting its flag, then asks the focus manager to
 * focus that dialog's auth button.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal class WeTrakrDeviceAuthAction(
    private val showWeTrakrDialog: MutableState<Boolean>
) {
    suspend fun run() {
        showWeTrakrDialog.value = true
        TVFocusManager.getInstance().requestFocus(0L, "wetrakr_device_auth_button")
    }
}
