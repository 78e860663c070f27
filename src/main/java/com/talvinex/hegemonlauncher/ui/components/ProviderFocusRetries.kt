/*
 * Waits half a second, then, if loading is done and providers exist, asks the focus manager three
 * times, 100 ms apart, for the id ProviderItemHorizontal gives the tile at index 0.
 */
package com.talvinex.hegemonlauncher.ui.components

import com.talvinex.hegemonlauncher.model.WatchProvider
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

private suspend fun runProviderFocusRetries(
    isLoading: Boolean,
    providers: List<WatchProvider>,
    tag: String,
) {
    delay(500)
    // This checks the arguments as they were passed, so changes made during the delay are not
    // seen.
    if (!isLoading && providers.isNotEmpty()) {
        AppLogger.d(tag, "Requesting focus on first provider")
        // Request focus on the first provider a few times in a row
        repeat(3) {
            TVFocusManager.getInstance().requestFocus("streaming_provider_0")
            delay(100)
        }
    }
}
