package com.talvinex.hegemonlauncher.ui.components.movierow

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.talvinex.hegemonlauncher.sync.WatchStatusSyncDispatcher
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.viewmodel.MovieWatchStatusViewModel

/**
 * Wires a watch-status sync dispatcher onto [watchStatusViewModel] while the
 * consuming card is composed.
 *
 * On composition it builds a [WatchStatusSyncDispatcher] (bound to the current
 * [MainActivity] and [android.content.Context]) and installs it on the view
 * model. On disposal it clears it again.
 */
internal class WatchStatusSyncEffect(
    private val watchStatusViewModel: MovieWatchStatusViewModel,
    private val context: Context,
    private val activity: MainActivity?
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // Each call creates a new dispatcher bound to the context and activity given to this
        // effect.
        val dispatcher = WatchStatusSyncDispatcher.create(context, activity)
        watchStatusViewModel.setWatchStatusChangeListener(dispatcher)
        return object : DisposableEffectResult {
            override fun dispose() {
                // This sets null unconditionally, whichever listener is installed at that moment.
                watchStatusViewModel.setWatchStatusChangeListener(null)
            }
        }
    }
}
