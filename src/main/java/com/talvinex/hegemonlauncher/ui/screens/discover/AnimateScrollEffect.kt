package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.animateScrollBy

/** Effect that animates the scroll position towards the top */
class AnimateScrollEffect(private val scrollState: ScrollState) {
    suspend fun run() {
        // The delta is zero minus a.k(), e.g. a.k() of 120 gives -120.
        scrollState.animateScrollBy(0f - scrollState.value)
    }
}
