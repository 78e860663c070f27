/*
 * Waits 150 ms for the transition, then moves focus straight to the given return target.
 */
package com.talvinex.hegemonlauncher.ui

import kotlinx.coroutines.delay

private suspend fun MainActivity.hidePersonDetailOverlayDelayed(returnFocus: String) {
    delay(150) // Small delay for smooth transition

    com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.getInstance().requestFocusNow(returnFocus)
}
