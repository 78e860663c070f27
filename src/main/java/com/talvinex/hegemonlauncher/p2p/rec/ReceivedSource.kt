/*
 * An item arrives either from a friend, identified by key, or in a room, identified by id and
 * name.
 */
package com.talvinex.hegemonlauncher.p2p.rec

sealed class ReceivedSource {
    class FromFriend(private val friendUserKey: ByteArray) : ReceivedSource()
    class InRoom(
        val roomId: ByteArray,
        private val roomName: String,
    ) : ReceivedSource()
}
