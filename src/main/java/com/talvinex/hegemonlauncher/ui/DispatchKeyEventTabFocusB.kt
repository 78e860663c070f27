package com.talvinex.hegemonlauncher.ui

// Moves focus to the second tab after a short delay
suspend fun dispatchKeyEventTabFocusB() {
    // The "tab_2" call runs only after 150 ms; cancelling the caller during the wait skips it.
    kotlinx.coroutines.delay(150)
    com.google.android.gms.internal.mlkit_vision_face_bundled.w_2.v(com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.Companion, "tab_2", 0L)
}
