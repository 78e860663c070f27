package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

private suspend fun announceOmdbApiInputFocus(overlayComposed: MutableState<Boolean>) {
    // Does nothing until the area is registered; the 200 ms wait comes after the call.
    if (overlayComposed.value) {
        w_2.v(TVFocusManager, "omdb_api_input", 0L)
        delay(200)
    }
}
