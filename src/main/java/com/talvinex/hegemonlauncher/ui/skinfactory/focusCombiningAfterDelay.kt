/*
 * Waits 60 ms and then moves focus to combineId(0), but only if the combining flag is true on
 * entry; otherwise it returns at once.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

internal suspend fun focusCombiningAfterDelay(
    focusManager: TVFocusManager,
    combining: MutableState<Boolean>,
) {
    if (combining.value) {
        delay(60)
        focusManager.requestFocusNow(combineId(0))
    }
}
