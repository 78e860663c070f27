package com.talvinex.hegemonlauncher.ui

// Restores focus to the source button after a short delay
suspend fun dispatchKeyEventButtonFocus(sourceButtonId: String) {
    // Focus is requested only after 260 ms; cancelling the caller during the wait skips it.
    kotlinx.coroutines.delay(260)
    com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.getInstance().requestFocusNow(sourceButtonId)
}
