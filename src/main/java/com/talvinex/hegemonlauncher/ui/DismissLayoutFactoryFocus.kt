package com.talvinex.hegemonlauncher.ui

// Restores focus to the previously focused element after the layout factory is dismissed
suspend fun dismissLayoutFactoryFocus(previousFocus: String) {
    // Focus is requested only after 80 ms; cancelling the caller during the wait skips it.
    kotlinx.coroutines.delay(80)
    com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.getInstance().requestFocusNow(previousFocus)
}
