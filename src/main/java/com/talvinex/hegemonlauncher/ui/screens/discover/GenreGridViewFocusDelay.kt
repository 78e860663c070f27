/*
 * Suspends for 100 ms, then reports genre_item_0 to TVFocusManager as ready for entry focus.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

suspend fun genreGridViewFocusDelay() {
    delay(timeMillis = 100L)
    TVFocusManager.notifyEntryFocusReady("genre_item_0", 0L)
}
