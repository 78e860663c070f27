/*
 * Waits 60 ms and then moves focus to stepId(0), but only if the adding flag is already true when
 * the call starts.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

private suspend fun focusAddingAfterDelay(
    focusManager: TVFocusManager,
    adding: MutableState<Boolean>,
) {
    if (adding.value) {
        delay(60)
        focusManager.requestFocusNow(stepId(0))
    }
}
