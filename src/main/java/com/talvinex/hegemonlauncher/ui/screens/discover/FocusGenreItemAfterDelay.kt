/*
 * Requests focus on genre_item_0 after 100 ms; cancelling the caller during the wait skips the
 * request.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

internal suspend fun focusGenreItemAfterDelay() {
    delay(100L)
    TVFocusManager.getInstance().requestFocus(0L, "genre_item_0")
}
