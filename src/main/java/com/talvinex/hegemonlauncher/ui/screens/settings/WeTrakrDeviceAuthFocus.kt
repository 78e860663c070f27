package com.talvinex.hegemonlauncher.ui.screens.settings

import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

/**
 * Suspends about 100 ms, then asks for focus on the device auth button.
 */
internal suspend fun focusWeTrakrDeviceAuthButton() {
    delay(100L)
    w_2.v(TVFocusManager.Companion, "wetrakr_device_auth_button", 0L)
}
