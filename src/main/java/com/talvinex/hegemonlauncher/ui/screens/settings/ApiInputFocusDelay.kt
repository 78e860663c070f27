package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

suspend fun focusApiInputAfterOverlay(overlayComposed: MutableState<Boolean>) {
    // Does nothing until setupApiInputOverlay has set the flag, then waits 500 ms before targeting
    // "api_input_field".
    if (overlayComposed.value) {
        delay(500)
        w_2.v(TVFocusManager.Companion, "api_input_field", 0L)
    }
}
