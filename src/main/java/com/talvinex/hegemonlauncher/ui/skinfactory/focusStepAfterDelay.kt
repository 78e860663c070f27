/*
 * Pauses 80 ms, then calls requestFocusNow with the key stepFocusKey builds for index.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

private suspend fun focusStepAfterDelay(focusManager: TVFocusManager, index: Int) {
    delay(80)
    focusManager.requestFocusNow(stepFocusKey(index))
}
