package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

// Moves focus to the AI button after a short delay.
internal suspend fun focusAiButtonEffect() {
    // Waits 100 ms before the focus call for "discover_ai_button".
    kotlinx.coroutines.delay(100)
    TVFocusManager.getInstance().requestFocus(0L, "discover_ai_button")
}
