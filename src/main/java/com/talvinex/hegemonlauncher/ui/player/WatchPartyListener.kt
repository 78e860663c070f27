/*
 * Relays the local player's seek, play and pause actions to guests through the current host, if
 * one is set. Changes applied from remote messages are skipped through the shared isApplyingRemote
 * flag, so they are not echoed back. Seeks are debounced by 400 ms through a job kept in the
 * shared sync state.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.talvinex.hegemonlauncher.p2p.watchparty.WatchPartyHost
import com.talvinex.hegemonlauncher.p2p.watchparty.WatchPartyMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicReference

/**
 * Observer that broadcasts the host's seek, play and pause events to the guests.
 *
 * Seek events are debounced before they are sent.
 */
internal class WatchPartyListener(
    private val wpSync: WatchPartySyncState,
    private val wpHostRef: AtomicReference<WatchPartyHost?>,
    private val exoPlayer: ExoPlayer,
    private val hudState: MutableState<WatchPartyHudState?>,
    private val coroutineScope: CoroutineScope,
) : Player.Listener {
    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int,
    ) {
        if (reason != Player.DISCONTINUITY_REASON_SEEK) return
        if (wpSync.isApplyingRemote) return
        val host = wpHostRef.get() ?: return
        // Cancelling the pending job collapses a burst; for example, seeks at 0, 100 and 300 ms
        // send one Seek at about 700 ms.
        wpSync.seekDebounceJob?.cancel()
        wpSync.seekDebounceJob = coroutineScope.launch {
            delay(400)
            // Position and play state are read after the delay, not taken from newPosition, so the
            // message carries where the player settled.
            val pos = exoPlayer.currentPosition
            val isPlaying = exoPlayer.isPlaying
            host.broadcast(WatchPartyMessage.Seek(pos, isPlaying))
        }
    }

    override fun onPlayWhenReadyChanged(
        playWhenReady: Boolean,
        reason: Int,
    ) {
        if (wpSync.isApplyingRemote) return
        val host = wpHostRef.get() ?: return
        if (playWhenReady) {
            val pos = exoPlayer.currentPosition
            host.broadcast(WatchPartyMessage.Play(pos))
            // The count adds one for the host itself, so two guests show 3. The HUD is updated
            // only on play.
            hudState.value = WatchPartyHudState(true, host.members.value.size + 1, HudStatus.CONNECTED)
        } else {
            val pos = exoPlayer.currentPosition
            host.broadcast(WatchPartyMessage.Pause(pos, null))
        }
    }
}
