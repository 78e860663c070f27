/*
 * Keeps breathing sync off while the spotlight should expand, and turns it back on 300 ms after
 * expansion stops being requested.
 */
package com.talvinex.hegemonlauncher.ui.screens.home

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class BreathingSyncEffect(
    private val shouldExpandSpotlight: MutableState<Boolean>,
    private val allowBreathingSync: MutableState<Boolean>,
) {
    suspend fun run() {
        if (shouldExpandSpotlight.value) {
            // Disabled at once, with no delay.
            allowBreathingSync.value = false
        } else {
            // Re-enable breathing sync only after a short pause.
            delay(300)
            allowBreathingSync.value = true
        }
    }
}
