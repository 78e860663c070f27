/*
 * On entering composition, opens the Simkl dialog by setting its flag, then asks the focus manager
 * to focus the Simkl device auth button.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

@Composable
fun SimklAuthEffect(showSimklDialog: MutableState<Boolean>) {
    // The Unit key means recomposition never reruns this effect.
    LaunchedEffect(Unit) {
        showSimklDialog.value = true
        TVFocusManager.getInstance().requestFocus(0L, "simkl_device_auth_button")
    }
}
