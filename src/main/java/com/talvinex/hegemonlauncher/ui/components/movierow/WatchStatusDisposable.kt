/*
 * Compose disposal hook that detaches the watch-status change listener by setting it to null.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import androidx.compose.runtime.DisposableEffectResult

import com.talvinex.hegemonlauncher.viewmodel.MovieWatchStatusViewModel

class WatchStatusDisposable(
    private val watchStatusViewModel: MovieWatchStatusViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        watchStatusViewModel.setWatchStatusChangeListener(null)
    }
}
