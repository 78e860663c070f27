/*
 * Turns each pair of guest link state and member set into a guest HUD update. It pauses playback
 * while the master is offline. When the session ends or is rejected, it waits five seconds, closes
 * the guest and clears the HUD.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.media3.exoplayer.ExoPlayer
import com.talvinex.hegemonlauncher.p2p.watchparty.GuestLink
import com.talvinex.hegemonlauncher.p2p.watchparty.WatchPartyGuest
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that merges guest link state and member count into HUD state,
 * also pausing playback when the master goes offline and cleaning up on end/reject.
 */
internal class HudStateCollector(
    private val onHud: (WatchPartyHudState?) -> Unit,
    private val sync: WatchPartySyncState,
    private val guestRef: java.util.concurrent.atomic.AtomicReference<WatchPartyGuest?>,
    private val exoPlayer: ExoPlayer,
) : FlowCollector<Pair<GuestLink, Set<String>>> {
    override suspend fun emit(value: Pair<GuestLink, Set<String>>) {
        val (link, members) = value
        val pb = sync.lastMaster
        onHud(
            WatchPartyHudState(
                false,
                members.size,
                link.toHudStatus(),
            ),
        )

        when (link) {
            is GuestLink.MasterOffline -> {
                // isApplyingRemote is true only for the duration of the pause call; finally lowers
                // it again even if pause throws.
                sync.isApplyingRemote = true
                try { exoPlayer.pause() } finally { sync.isApplyingRemote = false }
            }
            is GuestLink.Ended, is GuestLink.Rejected -> {
                // The delay suspends this collector, so further link or member updates are not
                // handled until cleanup finishes.
                kotlinx.coroutines.delay(5_000)
                // getAndSet(null) hands the guest to a single caller, so it is closed at most once
                // even if another path also clears guestRef.
                guestRef.getAndSet(null)?.close()
                onHud(null)
            }
            else -> {}
        }
    }
}

/** HUD status shown for a guest's link state. */
internal fun GuestLink.toHudStatus(): HudStatus = when (this) {
    // Connecting and Connected are matched as objects by equality, while the remaining states are
    // matched by type with is.
    GuestLink.Connecting -> HudStatus.CONNECTING
    GuestLink.Connected -> HudStatus.CONNECTED
    is GuestLink.MasterOffline -> HudStatus.MASTER_OFFLINE
    is GuestLink.Ended -> HudStatus.ENDED
    is GuestLink.Rejected -> HudStatus.REJECTED
}
