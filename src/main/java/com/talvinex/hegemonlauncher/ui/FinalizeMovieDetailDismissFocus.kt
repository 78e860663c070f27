package com.talvinex.hegemonlauncher.ui

// Returns focus to the given element after the movie detail is dismissed
suspend fun finalizeMovieDetailDismissFocus(returnFocus: String) {
    // Focus is requested only after 150 ms; cancelling the caller during the wait skips it.
    kotlinx.coroutines.delay(150)
    com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.getInstance().requestFocusNow(returnFocus)
}
