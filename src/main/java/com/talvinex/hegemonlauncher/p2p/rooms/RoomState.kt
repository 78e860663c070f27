/*
 * Holds a read-only snapshot of one room and answers membership and role questions against it.
 * Members are keyed by the hex form of a user key, so isMember and getRole convert the bytes with
 * bytesToHex before each lookup.
 */
package com.talvinex.hegemonlauncher.p2p.rooms

import com.talvinex.hegemonlauncher.p2p.crypto.bytesToHex

/** The state of one room.
 * Read-only snapshot. */
class RoomState(
    val roomId: ByteArray,
    val name: String,
    val creator: ByteArray?,
    val members: Map<String, RoomMember>,
    private val closed: Boolean,
    val rekeys: List<String>,
    val membersAtRekey: Map<String, Set<String>>,
    val keyCommitments: Map<String, ByteArray>,
    val needsRekey: Boolean,
    val validEvents: Set<String>,
    private val invalidEvents: Set<String>,
    val posts: Map<String, RoomPost>,
    val seen: Map<String, Set<String>>,
    val watchParties: Map<String, WatchParty>,
) {

    /**
     * A room with no creator is not active, even when it is not closed.
     */
    val isActive: Boolean get() = !closed && creator != null

    val isClosed: Boolean get() = closed

    /**
     * Throws NoSuchElementException when rekeys is empty.
     */
    val latestRekey: String get() = rekeys.last()

    fun hasAdminRights(userKey: ByteArray): Boolean = getRole(userKey)
        .let { it == RoomRole.ADMIN || it == RoomRole.CREATOR }

    fun isMember(userKey: ByteArray): Boolean = bytesToHex(userKey) in members

    fun getRole(userKey: ByteArray): RoomRole? = members[bytesToHex(userKey)]?.role
}
