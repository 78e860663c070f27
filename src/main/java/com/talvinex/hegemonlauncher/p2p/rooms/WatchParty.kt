/*
 * Carries one watch party's schedule, flags, status and subscriber data as read-only values.
 * masterHex is recomputed from the master bytes on every read rather than stored, so it reflects
 * master's contents at that moment.
 */
package com.talvinex.hegemonlauncher.p2p.rooms

import com.talvinex.hegemonlauncher.p2p.crypto.bytesToHex

/** One watch party in a room. Multiple parties can exist concurrently. */
class WatchParty(
    val id: String,
    val postId: String,
    val season: Int,
    val episode: Int,
    val master: ByteArray,
    val timeLabelMillis: Long,
    val allowUsersToPause: Boolean,
    val enableChat: Boolean,
    val status: WatchPartyStatus,
    val startedAtMillis: Long?,
    val subscribers: Set<String>,
    val masterHead: String,
    val rsvpHeads: Map<String, String>,
) {

    val masterHex: String get() = bytesToHex(master)
}
