package com.talvinex.hegemonlauncher.ui.screens.settings

import kotlinx.coroutines.delay

/**
 * Focus step run after a settings tile closes: waits 200 ms so composition settles,
 * then requests focus on tab 2.
 */
internal class SafeOnCloseTabFocus(
    private val onRequestTabFocus: (tabIndex: Int) -> Unit
) {
    suspend fun run() {
        // Cancelling the calling coroutine during the delay skips the focus request.
        delay(200)
        onRequestTabFocus(2)
    }
}
