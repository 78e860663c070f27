/*
 * Passes a per-friend presence-sharing flag to the runtime, keyed by the friend's user key decoded
 * from hex.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.p2p.crypto.hexToBytes
import com.talvinex.hegemonlauncher.p2p.db.FriendEntity
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime

/**
 * Per-friend "share my presence with this friend" toggle.
 */
internal suspend fun applySharePresence(runtime: P2pRuntime, friend: FriendEntity, enabled: Boolean) {
    // Unlike the block and remove helpers, this leaves screen and job state untouched.
    runtime.setFriendSharePresence(friend.userKeyHex.hexToBytes(), enabled)
}
