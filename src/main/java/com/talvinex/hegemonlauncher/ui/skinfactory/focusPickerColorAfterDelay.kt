/*
 * If the picker holds a session, waits 60 ms and focuses overlay_sf_color_h; a null session does
 * nothing.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

private suspend fun focusPickerColorAfterDelay(
    focusManager: TVFocusManager,
    picker: MutableState<ColorSession?>,
) {
    // The check runs before the wait, so a session closed during it still gets the request.
    if (picker.value != null) {
        delay(60)
        focusManager.requestFocus("overlay_sf_color_h")
    }
}
