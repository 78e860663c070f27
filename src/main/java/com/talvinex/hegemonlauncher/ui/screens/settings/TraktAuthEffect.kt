/*
 * On entering composition, sets the flag that shows the Trakt overlay, then asks the focus manager
 * to focus the Trakt device auth button.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

@Composable
fun TraktAuthEffect(showTraktOverlay: MutableState<Boolean>) {
    // The Unit key means recomposition never reruns this effect.
    LaunchedEffect(Unit) {
        showTraktOverlay.value = true
        TVFocusManager.getInstance().requestFocus(0L, "trakt_device_auth_button")
    }
}
