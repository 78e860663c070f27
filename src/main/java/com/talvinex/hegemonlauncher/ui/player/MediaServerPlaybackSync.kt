/*
 * Keeps a media server informed of how an ExoPlayer stream is played, but only when the addon id
 * and stream URL both map to a server item. Player listener callbacks and a one-second polling
 * loop both go through maybeSend. It derives PLAYING, PAUSED or STOPPED from the player, throttles
 * repeats and launches the report on an IO scope. resolveProgress caches position and duration in
 * a shared Tracker, so disposal can send a final STOPPED report from cached values. The scope is
 * cancelled on disposal, after the final report when one is sent.
 */
package com.talvinex.hegemonlauncher.ui.player

import android.os.SystemClock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry
import com.talvinex.hegemonlauncher.mediaserver.PlaybackReporter
import com.talvinex.hegemonlauncher.mediaserver.PlaybackState
import com.talvinex.hegemonlauncher.mediaserver.StreamItemMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Mirrors ExoPlayer state to the MediaServer. No-op unless both the addon id
 * and the stream URL map to a MediaServer item. Reports progress on state
 * changes (throttled) and a final stopped report when the effect is disposed.
 */
@Composable
fun MediaServerPlaybackSync(
    player: ExoPlayer,
    streamUrl: String,
    streamAddonId: String,
) {
    val mediaId = remember(streamAddonId) { StreamItemMapper.stripAddonPrefix(streamAddonId) }
    val item = remember(streamUrl) { StreamItemMapper.parseHegemonItem(streamUrl) }
    // Both mapper results must be non-null; otherwise the composable returns before any listener,
    // scope or loop is set up.
    val isHegemon = mediaId != null && item != null
    if (!isHegemon) return

    val context = LocalContext.current
    val reporter = remember(mediaId, item) {
        PlaybackReporter(MediaServerRegistry.getInstance(context))
    }
    // Tracker and scope are keyed on player and reporter, so a new player or reporter starts with
    // fresh throttle state and a new scope.
    val tracker = remember(player, reporter) { Tracker() }
    val syncScope = remember(player, reporter) {
        CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }

    DisposableEffect(player, reporter) {
        val listener = object : Player.Listener {
            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                maybeSend(tracker, syncScope, player, reporter, streamUrl, streamAddonId)
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                // Marking ENDED before sending lets resolveProgress report the full duration as
                // the position for STOPPED.
                if (playbackState == Player.STATE_ENDED) tracker.markEnded()
                if (playbackState == Player.STATE_READY || playbackState == Player.STATE_ENDED) {
                    maybeSend(tracker, syncScope, player, reporter, streamUrl, streamAddonId)
                }
            }
        }
        player.addListener(listener)
        onDispose {
            player.removeListener(listener)
            // A final report is sent only if something was reported before and the last sent state
            // was not already STOPPED.
            if (tracker.started && tracker.lastState != PlaybackState.STOPPED) {
                // Use the cached position and duration from the tracker, not the player.
                val posMs = if (tracker.ended) tracker.durationMs else tracker.positionMs
                syncScope.launch {
                    try {
                        reporter.report(streamUrl, streamAddonId, PlaybackState.STOPPED, posMs, tracker.durationMs)
                    } finally {
                        // Cancelling in finally closes the scope once the final report completes
                        // or throws.
                        syncScope.cancel()
                    }
                }
            } else {
                syncScope.cancel()
            }
        }
    }

    LaunchedEffect(player, reporter) {
        while (true) {
            delay(1_000L)
            // Polling only acts while READY or BUFFERING; other states are left to the listener
            // callbacks.
            if (player.playbackState != Player.STATE_READY && player.playbackState != Player.STATE_BUFFERING) continue
            // Resolve progress before the check below so the tracker stays fresh.
            val state = when {
                player.playbackState == Player.STATE_ENDED -> PlaybackState.STOPPED
                player.isPlaying -> PlaybackState.PLAYING
                else -> PlaybackState.PAUSED
            }
            resolveProgress(player, tracker, state)
            if (!tracker.started && player.playbackState != Player.STATE_READY) {
                continue // wait for first READY before starting watch-history
            }
            maybeSend(tracker, syncScope, player, reporter, streamUrl, streamAddonId)
        }
    }
}

fun maybeSend(
    tracker: Tracker, scope: CoroutineScope, player: ExoPlayer,
    reporter: PlaybackReporter, streamUrl: String, streamAddonId: String,
) {
    val state = when {
        player.playbackState == Player.STATE_ENDED -> PlaybackState.STOPPED
        player.isPlaying -> PlaybackState.PLAYING
        else -> PlaybackState.PAUSED
    }
    val now = SystemClock.elapsedRealtime()
    // Unchanged states are resent at most every 10 s; a repeated STOPPED is never resent.
    if (tracker.lastState != null &&
        state == tracker.lastState &&
        (state == PlaybackState.STOPPED || now - tracker.lastSentAt < 10_000L)
    ) return

    val (posMs, durMs) = resolveProgress(player, tracker, state)
    // Tracker fields are set before the launch, so the throttle check sees the new state while the
    // report is still in flight.
    tracker.lastState = state
    tracker.lastSentAt = now
    tracker.markStarted()
    scope.launch { reporter.report(streamUrl, streamAddonId, state, posMs, durMs) }
}

fun resolveProgress(
    player: ExoPlayer, tracker: Tracker, state: PlaybackState,
): Pair<Long, Long> {
    // A duration of C.TIME_UNSET or zero or less falls back to the cached duration, so a known
    // duration is not overwritten by an unknown one.
    val durMs = player.duration.takeIf { it != C.TIME_UNSET && it > 0 }
        ?: tracker.durationMs
    // After an ended playback, STOPPED reports the whole duration as position; otherwise a
    // negative player position is clamped to zero.
    val posMs = if (state == PlaybackState.STOPPED && tracker.ended) durMs
        else player.currentPosition.coerceAtLeast(0L)
    tracker.positionMs = posMs
    tracker.durationMs = durMs
    return posMs to durMs
}
