package com.talvinex.hegemonlauncher.ui.player

import android.os.SystemClock
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.talvinex.hegemonlauncher.p2p.watchparty.WatchPartyGuest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicReference

/**
 * Listener wired onto the ExoPlayer for a watch party guest. Local
 * pauses are forwarded to the party when guests are allowed to pause;
 * a local resume re-aligns the guest with the master's playback.
 */
internal class WatchPartyPlayerListener(
    private val wpSync: WatchPartySyncState,
    private val wpGuestRef: AtomicReference<WatchPartyGuest?>,
    private val exoPlayer: ExoPlayer,
    private val coroutineScope: CoroutineScope,
) : Player.Listener {

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        // True while this listener pauses or seeks the player, so the callbacks those calls
        // trigger are not taken as user actions.
        if (wpSync.isApplyingRemote) return  // our own corrections
        val guest = wpGuestRef.get() ?: return
        if (!playWhenReady) {
            // Set even when the pause is not forwarded, so the guest stays personally paused.
            wpSync.personalPause = true
            // Only forward the pause to the party when guests may pause it.
            if (wpSync.allowUsersToPause) {
                wpSync.pauseRequestedAtElapsed = SystemClock.elapsedRealtime()
                // Read now rather than inside the coroutine, so the party pauses where the user
                // paused.
                val pct = exoPlayer.currentPosition
                coroutineScope.launch { guest.pausePartyAt(pct) }
            }
            return
        }

        // Master state is read once here; the coroutine uses this snapshot even if a newer one
        // arrives.
        val latestMaster = wpSync.lastMaster
        coroutineScope.launch(Dispatchers.Main) {
            wpSync.personalPause = false
            // With no master state yet, the local resume is left as it is.
            if (latestMaster == null || !latestMaster.playing) {
                // Party is paused by the master: undo the local resume.
                if (latestMaster != null) {
                    wpSync.isApplyingRemote = true
                    try {
                        exoPlayer.pause()
                    } finally {
                        wpSync.isApplyingRemote = false
                    }
                }
            } else {
                wpSync.isApplyingRemote = true
                try {
                    val target = WatchPartySync.computeTargetPosition(
                        latestMaster,
                        SystemClock.elapsedRealtime(),
                        guest.pathLatency,
                    )
                    // Clamp the seek target into a valid range.
                    val dur = exoPlayer.duration
                    // Example: target 70000 with duration 60000 gives 59000. A duration of zero or
                    // less only floors the target at 0.
                    val clamped = if (dur > 0) target.coerceIn(0L, dur - 1000) else target.coerceAtLeast(0L)
                    // Drift of 500 ms or less is left alone; only larger gaps seek.
                    if (kotlin.math.abs(exoPlayer.currentPosition - clamped) > 500) {
                        exoPlayer.seekTo(clamped)
                    }
                    // Recorded even when no seek was needed.
                    wpSync.lastCorrectionAtElapsed = SystemClock.elapsedRealtime()
                } finally {
                    wpSync.isApplyingRemote = false
                }
            }
        }
    }

}
