/*
 * Scrolls the server button into view after a 120 ms pause, but only when the server is stopped
 * and focus already sits on that button.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.State
import kotlinx.coroutines.delay
import java.util.concurrent.CancellationException

suspend fun focusServerButtonAfterDelay(
    serverButtonFocusId: String,
    serverButtonVisible: BringIntoViewRequester,
    isServerRunning: State<Boolean>,
    currentFocusId: State<String>,
) {
    if (isServerRunning.value || currentFocusId.value != serverButtonFocusId) return
    // Both conditions are read once, before this wait.
    delay(120)
    try {
        serverButtonVisible.bringIntoView()
    } catch (e: CancellationException) {
        // Cancellation of the scroll is ignored.
    }
}
