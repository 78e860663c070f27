package com.talvinex.hegemonlauncher.p2p.rooms

import com.talvinex.hegemonlauncher.p2p.friends.FriendCard

/** One member of a room as replay leaves it: key, card, role and the event that added them. */
data class RoomMember(
    val userKey: ByteArray,
    val card: FriendCard,
    val role: RoomRole,
    val addedByEventIdHex: String,
)
