/*
 * Tears down the watch party wiring when the effect leaves composition: it detaches the player
 * listener and cancels the sync coroutine.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.Job

internal class WatchPartyDisposeEffect(
    private val exoPlayer: ExoPlayer,
    private val listener: Player.Listener,
    private val job: Job,
    private val wpSync: WatchPartySyncState,
) : DisposableEffectResult {
    override fun dispose() {
        exoPlayer.removeListener(listener)
        job.cancel()
        // The debounce job may be null, and cancelling it stops a pending seek from running after
        // disposal.
        wpSync.seekDebounceJob?.cancel()
    }
}
