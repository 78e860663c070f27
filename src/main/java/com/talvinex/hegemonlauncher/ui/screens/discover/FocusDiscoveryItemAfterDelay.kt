package com.talvinex.hegemonlauncher.ui.screens.discover

import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

internal suspend fun focusDiscoveryItemAfterDelay() {
    // If the caller is cancelled during this 100 ms wait, w_2.v never runs.
    delay(100)
    w_2.v(TVFocusManager.Companion, "discovery_row_0_item_0", 0L)
}
