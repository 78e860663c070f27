/*
 * Pairs the guest's latest link state with its member set and hands every combined update to
 * HudStateCollector, which drives the HUD and playback.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.media3.exoplayer.ExoPlayer
import com.talvinex.hegemonlauncher.p2p.watchparty.WatchPartyGuest
import kotlinx.coroutines.flow.combine

internal suspend fun collectWatchPartyHud(
    guest: WatchPartyGuest,
    onHud: (WatchPartyHudState?) -> Unit,
    sync: WatchPartySyncState,
    guestRef: java.util.concurrent.atomic.AtomicReference<WatchPartyGuest?>,
    exoPlayer: ExoPlayer,
) {
    // combine emits only after both flows have produced a value, then again whenever either
    // changes.
    combine(
        guest.link,
        guest.members,
        ::Pair,
    ).collect(HudStateCollector(onHud, sync, guestRef, exoPlayer))
}
