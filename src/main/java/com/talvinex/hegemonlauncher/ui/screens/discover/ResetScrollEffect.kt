package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.ScrollState

/** Effect that samples the current scroll state values */
class ResetScrollEffect(private val scrollState: ScrollState) {
    /**
     * The four results are read and discarded; nothing is assigned.
     */
    suspend fun run() {
        scrollState.value
        scrollState.maxValue
        scrollState.viewportSize
        scrollState.isScrollInProgress
    }
}
