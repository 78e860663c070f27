/*
 * Waits 360 ms and then opens the visibility overlay for originFocusId; if the calling coroutine
 * is cancelled during the wait, the overlay is never opened.
 */
package com.talvinex.hegemonlauncher.ui.screens

import kotlinx.coroutines.delay

internal suspend fun overlayOpenDelay(
    openVisibilityOverlay: (String) -> Unit,
    originFocusId: String,
) {
    delay(360L)
    openVisibilityOverlay(originFocusId)
}
