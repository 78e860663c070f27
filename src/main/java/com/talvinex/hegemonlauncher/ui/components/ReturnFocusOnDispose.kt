/*
 * This is the cleanup handle for a DisposableEffect. When the effect leaves composition, it hands
 * focus straight back to returnFocusId, and it does nothing when that id is empty.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.AppLogger

private class ReturnFocusOnDispose(
    private val tag: String,
    private val returnFocusId: String,
) : DisposableEffectResult {
    override fun dispose() {
        if (returnFocusId.isNotEmpty()) {
            AppLogger.d(tag, "Dispose - returning focus")
            TVFocusManager.getInstance().requestFocusNow(returnFocusId)
        }
    }
}
