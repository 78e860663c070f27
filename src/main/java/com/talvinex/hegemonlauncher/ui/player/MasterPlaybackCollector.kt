/*
 * Applies each master playback state received by a guest to the local ExoPlayer. applyPlayback
 * drops updates for another episode and records the state in the shared WatchPartySyncState. It
 * then estimates the master's current position from the report and the guest's path latency. The
 * cause decides the action. WELCOME, PLAY and SEEK set the play state and seek past 500 ms of
 * drift. PAUSE pauses and seeks past 250 ms. POSITION adjusts the play state and seeks only past 2
 * s, outside a 6 s cooldown. Every player change is wrapped in sync.isApplyingRemote, and the HUD
 * is then refreshed with the pauser's nickname when it is known.
 */
package com.talvinex.hegemonlauncher.ui.player

import android.os.SystemClock
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.talvinex.hegemonlauncher.p2p.crypto.bytesToHex
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.p2p.watchparty.MasterPlayback
import com.talvinex.hegemonlauncher.p2p.watchparty.WatchPartyGuest
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that handles incoming [MasterPlayback] from the master, applying it
 * to the local ExoPlayer. Handles play/pause/seek synchronization, correction of
 * drift, and HUD updates.
 */
internal class MasterPlaybackCollector(
    private val guest: WatchPartyGuest,
    private val wp: WatchPartyHandle,
    private val sync: WatchPartySyncState,
    private val exoPlayer: ExoPlayer,
    private val rt: P2pRuntime,
    private val roomId: ByteArray,
    private val onHud: (WatchPartyHudState?) -> Unit,
) : FlowCollector<MasterPlayback?> {
    override suspend fun emit(value: MasterPlayback?) {
        applyPlayback(value)
    }

    /**
     * Core playback synchronization logic.
     */
    internal suspend fun applyPlayback(pb: MasterPlayback?) {
        // Null states leave the player and sync untouched.
        if (pb == null) return
        // Ignore masters from episodes we've switched away from.
        val episodeRef = guest.episode.value
        // The check applies only when both the shared episode and wp.episode (at least 1) are
        // known; e.g. shared S1E3 while wp holds S1E2 drops the update.
        if (episodeRef != null && wp.episode >= 1 &&
            (episodeRef.season != wp.season ||
                episodeRef.episode != wp.episode)
        ) return
        // Stored before the personalPause check, so lastMaster stays current even while updates
        // are not being applied.
        sync.lastMaster = pb
        // A master PAUSE clears the guest's personal pause, so this update and later ones are
        // applied again.
        if (pb.cause == MasterPlayback.Cause.PAUSE) sync.personalPause = false
        if (sync.personalPause) return
        val now = SystemClock.elapsedRealtime()
        val estimate = guest.pathLatency
        val target = WatchPartySync.computeTargetPosition(pb, now, estimate)
        val duration = exoPlayer.duration
        // A non-positive duration only clamps at 0; otherwise the target stays at least 1 s before
        // the end, e.g. duration 60000 and target 65000 give 59000.
        val safeTarget =
            if (duration <= 0) {
                target.coerceAtLeast(0L)
            } else {
                target.coerceIn(
                    0L,
                    duration - 1_000,
                )
            }
        // Positive drift means the local player is ahead of the target; e.g. current 12000 and
        // target 11200 give 800.
        val drift = exoPlayer.currentPosition - safeTarget

        // Resolve a readable nickname for whoever paused, when we can.
        val pauserNick = resolvePauserNickname(pb)

        when (pb.cause) {
            MasterPlayback.Cause.WELCOME,
            MasterPlayback.Cause.PLAY,
            MasterPlayback.Cause.SEEK,
            -> {
                sync.isApplyingRemote = true
                try {
                    // Only hard-seek if we're really off.
                    if (kotlin.math.abs(drift) > 500L) {
                        exoPlayer.seekTo(safeTarget)
                        // The correction time starts the 6 s cooldown that POSITION updates check
                        // before seeking again.
                        sync.lastCorrectionAtElapsed = now
                    }
                    // playWhenReady follows the master on every such update, even when no seek
                    // happens.
                    exoPlayer.playWhenReady = pb.playing
                } finally {
                    sync.isApplyingRemote = false
                }
            }
            MasterPlayback.Cause.PAUSE -> {
                sync.isApplyingRemote = true
                try {
                    exoPlayer.pause()
                    // Pause uses a tighter threshold, so drift 300 seeks while drift 200 only
                    // pauses; no cooldown timestamp is recorded here.
                    if (kotlin.math.abs(drift) > 250L) {
                        exoPlayer.seekTo(safeTarget)
                    }
                } finally {
                    sync.isApplyingRemote = false
                }
            }
            MasterPlayback.Cause.POSITION -> {
                val playStateMatches = pb.playing == exoPlayer.playWhenReady
                // A playing report within 3 s of the guest's last pause request is treated as an
                // echo, so the local pause is not undone; e.g. pause at 10000, a report at 12000
                // is ignored, at 13500 it applies.
                val userJustPaused =
                    now - sync.pauseRequestedAtElapsed < 3_000L
                val ignorePlayEcho = pb.playing && userJustPaused
                if (!playStateMatches && !ignorePlayEcho) {
                    sync.isApplyingRemote = true
                    try {
                        exoPlayer.playWhenReady = pb.playing
                    } finally {
                        sync.isApplyingRemote = false
                    }
                }
                // Correct position only when ready, past the cooldown and clearly off.
                val inReloadCooldown =
                    now - sync.lastCorrectionAtElapsed <= 6_000L
                // Drift measured while the player is buffering, idle or ended is not acted on.
                val ready =
                    exoPlayer.playbackState ==
                        Player.STATE_READY
                if (
                    ready &&
                    !inReloadCooldown &&
                    kotlin.math.abs(drift) > 2_000L
                ) {
                    sync.isApplyingRemote = true
                    try {
                        exoPlayer.seekTo(safeTarget)
                    } finally {
                        sync.isApplyingRemote = false
                    }
                    // Updating the timestamp makes the next POSITION correction wait another 6 s.
                    sync.lastCorrectionAtElapsed = now
                }
            }
        }

        // Refresh the HUD when someone paused or the master is playing.
        if (pauserNick != null || pb.playing) {
            val statusForHud =
                guest.link.value.toHudStatus()
            onHud(
                WatchPartyHudState(
                    isMaster = false,
                    memberCount = guest.members.value.size,
                    status = statusForHud,
                    pausedByName = pauserNick,
                ),
            )
        }
    }

    /**
     * Only PAUSE updates carrying pausedBy are looked up; the id is hex-encoded to key the room's
     * member map, and a missing room, member, card or name yields null.
     */
    private suspend fun resolvePauserNickname(
        pb: MasterPlayback,
    ): String? {
        val pauserId = pb.pausedBy
        return if (
            pb.cause == MasterPlayback.Cause.PAUSE &&
            pauserId != null
        ) {
            val roomState = rt.roomState(roomId)
            roomState
                ?.members
                ?.get(
                    pauserId.bytesToHex(),
                )?.card
                ?.profileName
        } else {
            null
        }
    }
}
