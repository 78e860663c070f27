package com.talvinex.hegemonlauncher.ui.screens.discover

import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

/**
 * Waits 100 ms, then calls with the key year_item_0.
 */
suspend fun yearItemFocusDelay() {
    delay(100L)
    w_2.v(
        TVFocusManager,
        "year_item_0",
        0L
    )
}
