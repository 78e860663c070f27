package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

/**
 * Handles cleanup when the overlay is disposed.
 * Returns focus to the specified element.
 */
fun streamingOverlayOnDispose(returnFocusId: String): DisposableEffectResult {
    return object : DisposableEffectResult {
        override fun dispose() {
            // Focus is handed back only when an id was given; an empty id skips the request.
            if (returnFocusId.isNotEmpty()) {
                TVFocusManager.getInstance().requestFocusNow(returnFocusId)
            }
        }
    }
}
