package com.talvinex.hegemonlauncher.ui.screens.discover

import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

internal suspend fun refocusSaveButtonAfterDelay() {
    // If the caller is cancelled within 100 ms, save_btn is not passed on.
    delay(100L)
    w_2.v(TVFocusManager.Companion, "save_btn", 0L)
}
