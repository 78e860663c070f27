package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** When overlay is disposed (closed), restore focus to previous element. */
private class OmdbOverlayDisposable(
    private val previousFocusId: String?,
) : DisposableEffectResult {
    override fun dispose() {
        // Runs first on every dispose; when previousFocusId is null, this is the only step taken.
        TVFocusManager.getInstance().removeArea("omdb_settings_area")
        // Restore focus to the element that was focused before overlay opened
        previousFocusId?.let { prevId ->
            CoroutineScope(Dispatchers.Main).launch {
                // Launched on the main dispatcher, so this request runs after dispose has already
                // returned.
                val focusManager = TVFocusManager.getInstance()
                focusManager.requestFocusNow(prevId)
            }
        }
    }
}
