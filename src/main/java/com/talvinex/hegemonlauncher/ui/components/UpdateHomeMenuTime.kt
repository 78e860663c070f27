/*
 * Keeps the home menu clock text and its cache refreshed once a minute while the time is shown,
 * and blanks the text otherwise.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.delay

// ── Time update logic ─────────────────────────────────────────────────────────

private suspend fun updateHomeMenuTime(
    timeShowOnHomescreen: State<Boolean>,
    homeMenuTime: MutableState<String>,
    timeFormat24h: State<Boolean>
) {
    // The show flag is read only once, before the loop, which then runs until its coroutine is
    // cancelled.
    if (!timeShowOnHomescreen.value) {
        homeMenuTime.value = ""
        return
    }
    while (true) {
        // The 24-hour setting is read again on each pass.
        val use24 = timeFormat24h.value
        homeMenuTime.value = formatTime(use24)
        MenuInfoCache.time = homeMenuTime.value
        delay(60_000)
    }
}
