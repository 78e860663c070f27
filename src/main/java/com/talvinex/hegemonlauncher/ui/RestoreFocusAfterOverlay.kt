package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.mainmenu.MainMenu
import com.talvinex.hegemonlauncher.ui.screens.simple.SimpleLauncherState
import kotlinx.coroutines.delay

/**
 * Polls the given focus id up to 4 times, requests focus once it's ready, and
 * falls back to bumping the simple-launcher refocus tick or the default entry focus.
 * Call from a coroutine (e.g. `lifecycleScope.launch`).
 */
suspend fun restoreFocusAfterOverlay(previousFocus: String?) {
    // Wait for layout pass before requesting
    delay(80)
    val focusManager = TVFocusManager.getInstance()
    var attempts = 0
    // Polls at most 4 × 60 ms, so with the initial 80 ms the wait tops out near 320 ms. A null id
    // skips polling.
    while (previousFocus != null && !focusManager.isFocusReady(previousFocus) && attempts < 4) {
        delay(60)
        attempts++
    }
    // Readiness is checked again because the loop also ends when attempts run out.
    if (previousFocus != null && focusManager.isFocusReady(previousFocus)) {
        focusManager.requestFocus(0L, previousFocus)
    } else if (SimpleLauncherState.enabled.value) {
        SimpleLauncherState.bumpRefocusTick()
    } else {
        focusManager.requestDefaultFocus(MainMenu.entryFocusId)
    }
}
