/*
 * Moves focus to the key the caller passes, using requestFocusNow after a 40 ms pause.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

private suspend fun refocusNext(focusManager: TVFocusManager, next: String) {
    delay(40)
    focusManager.requestFocusNow(next)
}
