package com.talvinex.hegemonlauncher.ui.screens.discover

import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

internal suspend fun focusSaveButtonAfterDelay() {
    // If the caller is cancelled during this wait, w_2.v never runs.
    delay(100L)
    w_2.v(TVFocusManager.Companion, "save_btn", 0L)
}
