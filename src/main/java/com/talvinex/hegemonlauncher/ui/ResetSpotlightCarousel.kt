package com.talvinex.hegemonlauncher.ui

/**
 * Moves focus back to the spotlight carousel.
 */
suspend fun resetSpotlightCarousel() {
    // Short delay before requesting focus
    kotlinx.coroutines.delay(400)
    // The 400 ms wait already happened above, so no further delay is requested.
    com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.getInstance()
        .requestFocus(0L, "spotlight_carousel")
}
