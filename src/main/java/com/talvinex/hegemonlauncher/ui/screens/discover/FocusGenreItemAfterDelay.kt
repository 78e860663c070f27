package com.talvinex.hegemonlauncher.ui.screens.discover

import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

internal suspend fun focusGenreItemAfterDelay() {
    // If the caller is cancelled within 100 ms, genre_item_0 is not passed on.
    delay(100L)
    w_2.v(TVFocusManager.Companion, "genre_item_0", 0L)
}
