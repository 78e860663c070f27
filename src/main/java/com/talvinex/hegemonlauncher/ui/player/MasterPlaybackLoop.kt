/*
 * Runs MasterPlaybackCollector over the guest's master playback flow, applying every master state
 * to the local player and HUD until the flow completes or collection is cancelled.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.media3.exoplayer.ExoPlayer
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.p2p.watchparty.WatchPartyGuest

internal suspend fun collectMasterPlayback(
    guest: WatchPartyGuest,
    wp: WatchPartyHandle,
    sync: WatchPartySyncState,
    exoPlayer: ExoPlayer,
    rt: P2pRuntime,
    roomId: ByteArray,
    onHud: (WatchPartyHudState?) -> Unit,
) {
    // A single collector instance handles all emissions in flow order.
    guest.master.collect(
        MasterPlaybackCollector(
            guest,
            wp,
            sync,
            exoPlayer,
            rt,
            roomId,
            onHud,
        ),
    )
}
