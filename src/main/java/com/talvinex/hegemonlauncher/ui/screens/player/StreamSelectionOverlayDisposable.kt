/*
 * Cleanup for a Compose DisposableEffect: when the effect leaves composition, it clears Glide's
 * in-memory image cache and then resets the stream selection view model.
 */
package com.talvinex.hegemonlauncher.ui.screens.player

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.viewmodel.StreamSelectionViewModel

class StreamSelectionOverlayDisposable(
    private val context: Context,
    private val viewModel: StreamSelectionViewModel
) : DisposableEffectResult {
    /**
     * Any exception from Glide is swallowed so resetState still runs.
     */
    override fun dispose() {
        try {
            com.bumptech.glide.Glide.get(context).clearMemory() } catch (e: Exception) {
            // Releasing image memory is best-effort
        }
        viewModel.resetState()
    }
}
