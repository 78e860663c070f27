package com.talvinex.hegemonlauncher.ui

// If focus is still targeting a reorder or refresh element, clear it and refocus the card
suspend fun exitRowReorderFocus(cardFocusId: String) {
    kotlinx.coroutines.delay(1500)
    val state = com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.getInstance().pendingFocusTarget
    val current = state.value
    // A null target, or one with any other prefix, is left untouched after the 1500 ms wait.
    if (current != null && (current.startsWith("reorder_") || current.startsWith("refresh_"))) {
        // The stale target is cleared before the card is requested, with up to 4 retries.
        state.value = null
        com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.getInstance().addFocusRequestWithRetryDefaults(cardFocusId, maxRetries = 4)
    }
}
