package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay
import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2

internal class FanartOverlayDelayedFocus(
    private val overlayComposed: MutableState<Boolean>
) {
    suspend fun run() {
        // Does nothing until the setup step has registered the area and set this flag.
        if (overlayComposed.value) {
            w_2.v(TVFocusManager.Companion, "fanart_api_input", 0L)
            delay(200)
        }
    }
}
