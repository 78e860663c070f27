/*
 * Clears the view model's watch-status change listener when the disposable effect returning this
 * object leaves composition.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.viewmodel.MovieWatchStatusViewModel

class WatchStatusOverlayDisposable(
    private val watchStatusViewModel: MovieWatchStatusViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        watchStatusViewModel.setWatchStatusChangeListener(null)
    }
}
