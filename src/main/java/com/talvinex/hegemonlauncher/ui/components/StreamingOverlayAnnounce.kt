/*
 * Repeatedly asks TVFocusManager to focus the first provider row once loading has ended.
 */
package com.talvinex.hegemonlauncher.ui.components

import com.talvinex.hegemonlauncher.model.WatchProvider
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

/**
 * Moves focus to the first provider once loading has completed.
 */
suspend fun announceProviders(
    providers: List<WatchProvider>,
    isLoading: Boolean
) {
    // Nothing happens while loading or when the list is empty.
    if (!isLoading && providers.isNotEmpty()) {
        delay(500)
        // Requests go out at about 500, 650, 800, 950 and 1100 ms.
        repeat(5) {
            TVFocusManager.getInstance().requestFocus(0L, "streaming_overlay_provider_0")
            delay(150)
        }
    }
}
