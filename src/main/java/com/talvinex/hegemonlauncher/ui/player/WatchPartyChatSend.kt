package com.talvinex.hegemonlauncher.ui.player

import com.talvinex.hegemonlauncher.p2p.watchparty.WatchPartyGuest
import com.talvinex.hegemonlauncher.p2p.watchparty.WatchPartyHost
import java.util.concurrent.atomic.AtomicReference

/**
 * Route a chat message through the host or the guest handle,
 * depending on whether this device is the master.
 */
internal suspend fun sendWatchPartyChat(
    wp: WatchPartyHandle,
    wpHostRef: AtomicReference<WatchPartyHost?>,
    trimmed: String,
    wpGuestRef: AtomicReference<WatchPartyGuest?>,
) {
    // If the handle for this device's role is null, the message is dropped silently; the other
    // role's handle is never used.
    if (wp.iAmMaster) wpHostRef.get()?.sendChat(trimmed) else wpGuestRef.get()?.sendChat(trimmed)
}
