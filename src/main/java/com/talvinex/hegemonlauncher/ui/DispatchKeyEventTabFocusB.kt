package com.talvinex.hegemonlauncher.ui

// Moves focus to the second tab after a short delay
suspend fun dispatchKeyEventTabFocusB() {
    // The "tab_2" call runs only after 150 ms; cancelling the caller during the wait skips it.
    kotlinx.coroutines.delay(150)
    com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.getInstance().requestFocus(0L, "tab_2")
}
