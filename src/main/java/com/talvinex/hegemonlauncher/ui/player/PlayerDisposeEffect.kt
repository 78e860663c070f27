/*
 * Wires playback-control callbacks into a PlayerViewModel when the Compose disposable effect
 * starts, then hands back a dispose handler. Seek and pause callbacks act directly on the
 * ExoPlayer. The other callbacks only write into the value holders passed in, such as
 * controlsVisible, seekBarOnly, minimalSeekbar and showUpNext. Most constructor parameters are not
 * used here; they are forwarded unchanged to PlayerUIContentOnDispose.
 */
package com.talvinex.hegemonlauncher.ui.player

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.media3.exoplayer.ExoPlayer
import Q9.A_2
import com.talvinex.hegemonlauncher.database.EpisodeDao
import com.talvinex.hegemonlauncher.database.MovieDao
import e0.a0_2
import e0.c0_2
import java.util.concurrent.atomic.AtomicLong

class PlayerDisposeEffect(
    private val viewModel: PlayerViewModel,
    private val player: ExoPlayer,
    private val surfaceState: a0_2,
    private val scope: A_2,
    private val controlsVisible: c0_2<Boolean>,
    private val seekBarOnly: c0_2<Boolean>,
    private val hideRequest: c0_2<Int>,
    private val onExit: () -> Unit,
    private val minimalSeekbar: c0_2<Boolean>,
    private val showUpNext: c0_2<Boolean>,
    // Parameters for PlayerUIContentOnDispose
    private val context: Context,
    private val onDispose: () -> Unit,
    private val lastUpdate: AtomicLong,
    private val mediaId: Int?,
    private val title: String,
    private val isEpisode: Boolean,
    private val showName: String?,
    private val season: Int,
    private val episode: Int,
    private val progress: c0_2<Long>,
    private val watchParty: WatchPartyUiHandle?,
    private val endArmed: c0_2<Boolean>,
    private val hudState: c0_2<HudData?>,
    private val closeNow: c0_2<Boolean>,
    private val movieDao: MovieDao,
    private val episodeDao: EpisodeDao
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    // Wires the player callbacks into the view model and returns the dispose handler.
    override fun invoke(effectScope: DisposableEffectScope): DisposableEffectResult {
        // Moves 5000 ms from the current position, so at 12000 ms a backward seek targets 7000. It
        // does nothing when no media item is loaded, and a DeadObjectException is swallowed.
        viewModel.setOnSeek { forward ->
            if (player.currentMediaItem != null) {
                try { player.seekTo(player.currentPosition + if (forward) 5000 else -5000) } catch (_: android.os.DeadObjectException) {}
            }
        }
        // Flipping playWhenReady lets this one callback both pause and resume.
        viewModel.setOnPause {
            if (player.currentMediaItem != null) {
                try { player.playWhenReady = !player.playWhenReady } catch (_: android.os.DeadObjectException) {}
            }
        }
        // This only collapses the seek-bar-only state. When full controls are showing, nothing
        // changes.
        viewModel.setOnShowControls {
            if (seekBarOnly.value) {
                controlsVisible.value = false
                seekBarOnly.value = false
            }
        }
        // Both flags are cleared together so the seek-bar-only mode does not outlive a hide.
        viewModel.setOnHideControls {
            controlsVisible.value = false
            seekBarOnly.value = false
        }
        // Stores 1 in hideRequest and leaves the visibility flags as they are.
        viewModel.setOnRequestHideWithAnimation { hideRequest.value = 1 }
        viewModel.setOnExit { onExit() }
        // Always reports the play/pause id, whatever currently holds focus.
        viewModel.setCurrentFocusId { "player_play_pause" }
        viewModel.setShowControls { controlsVisible.value = it }
        viewModel.setShowSeekBarOnly { seekBarOnly.value = it }
        viewModel.setIsMinimalSeekbar { minimalSeekbar.value = it }
        viewModel.setShowUpNext { showUpNext.value = it }
        // Returning the handler as the DisposableEffectResult makes Compose run its cleanup when
        // the effect leaves composition or its keys change.
        return PlayerUIContentOnDispose(
            context, viewModel, onDispose, lastUpdate, player, mediaId, title, isEpisode,
            showName, season, episode, progress, watchParty, endArmed, hudState,
            closeNow, movieDao, episodeDao
        )
    }
}
