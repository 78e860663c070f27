package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.State
import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

suspend fun announceBackButtonWhenReady(isLoading: State<Boolean>) {
    val isLoadingValue = isLoading.value
    // Reads the state once; if still loading, nothing happens until another call.
    if (!isLoadingValue) {
        delay(100)
        w_2.v(TVFocusManager.Companion, "back_button", 0L)
    }
}
