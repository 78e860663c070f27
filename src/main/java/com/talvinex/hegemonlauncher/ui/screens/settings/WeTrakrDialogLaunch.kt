/*
 * Starts the delayed device-auth focus request in GlobalScope, but only if the dialog-composed
 * flag is already true; otherwise it does nothing.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal fun launchWeTrakrDeviceAuthFocus(dialogComposed: MutableState<Boolean>) {
    if (dialogComposed.value) {
        GlobalScope.launch {
            focusWeTrakrDeviceAuthButton()
        }
    }
}
