package com.talvinex.hegemonlauncher.p2p.rooms

import com.talvinex.hegemonlauncher.p2p.crypto.toHex
import com.talvinex.hegemonlauncher.p2p.db.RoomDao
import com.talvinex.hegemonlauncher.p2p.db.RoomKeyEntity
import com.talvinex.hegemonlauncher.p2p.friends.FriendCard
import com.talvinex.hegemonlauncher.p2p.identity.SeedProtector
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class RoomManager(
    private val dao: RoomDao,
    private val protector: SeedProtector,
    private val clock: () -> Long
) {
    private val lock = Mutex()

    companion object

    /**
     * A room's replayed events and state, plus its opened posts once they have
     * been computed.
     */
    class CachedRoom(events: ArrayList<RoomEvent>, val state: RoomState) {
        /**
         * Volatile so opened posts computed by one coroutine are seen by readers without the lock.
         */
        @Volatile
        var opened: List<OpenedPost>? = null

        val events: List<RoomEvent> = events
    }

    /**
     * The cached state of a room.
     */
    suspend fun stateLocked(roomIdHex: String): RoomState? = loadCachedRoom(roomIdHex).state

    /**
     * Watch parties for a room, or an empty list if this device is not a member.
     */
    suspend fun watchParties(roomId: ByteArray): List<WatchPartyInvite> = lock.withLock {
        val st = stateLocked(roomId.toHex())
        // An unknown room and a non-member both give an empty list.
        if (st == null || !st.isMember(signingKeyBytes)) emptyList()
        else st.watchParties.values.toList()
    }

    /**
     * Accept a re-key key. Only stores it if we are a member, the rekey is known
     * to the room, and the key derives the commitment recorded for that rekey.
     */
    @Suppress("unused")
    suspend fun acceptKey(roomId: ByteArray, rekeyId: String, key: ByteArray): Boolean = lock.withLock {
        val roomHex = roomId.toHex()
        val st = stateLocked(roomHex) ?: return false
        if (!st.isMember(signingKeyBytes)) return false
        val isNewer = st.rekeys.contains(rekeyId)
        if (!isNewer) return false
        // The claimed key must derive the commitment recorded for this rekey.
        val commitment = st.keyCommitments[rekeyId] ?: return false
        // A rekey with no recorded commitment, or a key that does not derive it, is rejected.
        if (!RoomPayloads.deriveRoomKey(roomId, key).contentEquals(commitment)) return false
        dao.insertRoomKey(RoomKeyEntity(rekeyId, roomId.toHex(), protector.unprotect(key)))
        invalidateCache(roomHex)
        true
    }

    /**
     * Append a signed event of [type] to a room and, if [rekey] is set, a matching
     * re-key. Returns whether the event was appended.
     */
    suspend fun act(roomId: ByteArray, type: RoomEventType, payload: ByteArray, rekey: Boolean): Boolean {
        val events = loadEvents(roomId.toHex())
        if (events.isEmpty()) return false
        val event = RoomEvent.create(type, roomId, signingKey, clock(), collectTips(events), payload)
        // An identical event already in the log is not appended twice.
        if (events.any { e -> e.idHex == event.idHex }) return false
        // The new event is appended only if replaying the log with it accepts it, so membership
        // and ordering rules come from RoomReplay.
        val st = RoomReplay.buildRoomState(roomId, events + event)
        if (!st.validEvents.contains(event.idHex)) return false
        appendEvent(event)
        if (rekey) newKey(roomId, listOf(event.id))
        return true
    }

    /**
     * Add a friend to a room and return the bundle of its events and the room keys
     * we hold, or null if the event was not appended or the room has no current key.
     */
    suspend fun addMember(roomId: ByteArray, card: FriendCard): RoomBundle? = lock.withLock {
        val roomHex = roomId.toHex()
        // act does not take lock itself, so it can run inside this withLock; kotlinx Mutex is not
        // reentrant, and a call that locked again would suspend forever.
        if (!act(roomId, RoomEventType.ADD, card.toBytes(), true)) return null
        // Reloaded so the bundle includes the ADD event just appended.
        val events = loadEvents(roomHex)
        val st = RoomReplay.buildRoomState(roomId, events)
        if (st.epochKey == null) return null
        // Rekeys whose key is not stored here are left out of the bundle rather than failing it.
        val keys = st.rekeys.mapNotNull { rekeyId -> loadKeyLocked(rekeyId)?.let { rekeyId to it } }.toMap()
        RoomBundle(events.map { it.encoded }, keys)
    }

    /**
     * All rooms stored on this device.
     */
    suspend fun allRooms() = dao.allRooms()
}
