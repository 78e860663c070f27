package com.talvinex.hegemonlauncher.ui.player

import com.talvinex.hegemonlauncher.p2p.watchparty.WatchPartyGuest

/** Guest asks the master to pause the shared timeline at the given position. */
internal suspend fun requestGuestPause(
    guest: WatchPartyGuest,
    position: Long,
) {
    // The position is forwarded unchanged, and this function does not touch the player.
    guest.requestPause(position)
}
