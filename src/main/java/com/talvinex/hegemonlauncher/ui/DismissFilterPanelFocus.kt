package com.talvinex.hegemonlauncher.ui

// Restores focus to the previously focused element after the filter panel is dismissed
suspend fun dismissFilterPanelFocus(previousFocus: String) {
    // Focus is requested only after 50 ms; cancelling the caller during the wait skips it.
    kotlinx.coroutines.delay(50)
    com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.getInstance().requestFocusNow(previousFocus)
}
