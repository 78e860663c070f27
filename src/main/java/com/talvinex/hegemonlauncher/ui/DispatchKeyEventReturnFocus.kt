package com.talvinex.hegemonlauncher.ui

// Returns focus to the given element after a short delay
suspend fun dispatchKeyEventReturnFocus(returnFocus: String) {
    // Focus is requested only after 150 ms; cancelling the caller during the wait skips it.
    kotlinx.coroutines.delay(150)
    com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.getInstance().requestFocusNow(returnFocus)
}
