package com.talvinex.hegemonlauncher.ui

// If focus is still targeting a reorder or refresh element, clear it and refocus the card
suspend fun exitRowReorderFocus(cardFocusId: String) {
    kotlinx.coroutines.delay(1500)
    val current = com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.getInstance().getCurrentFocusedId()
    // A null target, or one with any other prefix, is left untouched after the 1500 ms wait.
    if (current != null && (current.startsWith("reorder_") || current.startsWith("refresh_"))) {
        // The card is requested with up to 4 retries.
        com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.getInstance().requestFocusWithRetry(maxRetries = 4, focusId = cardFocusId)
    }
}
