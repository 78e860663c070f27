/*
 * Waits 100 ms, then asks the shared focus manager to move focus to the
 * "wetrakr_device_auth_button" element.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

internal suspend fun focusWeTrakrDeviceAuthButton() {
    delay(100L)
    TVFocusManager.getInstance().requestFocus(0L, "wetrakr_device_auth_button")
}
