package com.talvinex.hegemonlauncher.ui.screens

import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

suspend fun focusFirstContentRow() {
    // Waits 300 ms before acting on content_row_0_item_0.
    delay(300)
    w_2.v(TVFocusManager.Companion, "content_row_0_item_0", 0L)
}
