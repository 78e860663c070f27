package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2

/**
 * Opens the WeTrakr dialog by setting its flag. Callers need a coroutine because run suspends.
 */
internal class WeTrakrDeviceAuthAction(
    private val showWeTrakrDialog: MutableState<Boolean>
) {
    suspend fun run() {
        showWeTrakrDialog.value = true
        w_2.v(TVFocusManager.Companion, "wetrakr_device_auth_button", 0L)
    }
}
