package com.talvinex.hegemonlauncher.p2p.rooms

import com.talvinex.hegemonlauncher.p2p.crypto.bytesToHex
import com.talvinex.hegemonlauncher.p2p.db.RoomDao
import com.talvinex.hegemonlauncher.p2p.db.RoomKeyEntity
import com.talvinex.hegemonlauncher.p2p.identity.KeystoreSeedProtector
import com.talvinex.hegemonlauncher.p2p.identity.SeedProtector
import com.talvinex.hegemonlauncher.p2p.node.RuntimeServiceFactory
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.security.SecureRandom

/**
 * Owns this device's room lifecycle: posting, rekeying and leaving. Per-room keys are stored
 * sealed by [protector]; room operations are serialized by one lock.
 */
class RoomManager(
    private val dao: RoomDao,
    private val identity: RuntimeServiceFactory,
    protector: KeystoreSeedProtector,
    private val clock: () -> Long = { System.currentTimeMillis() },
) {
    class CachedRoom(
        events: ArrayList<RoomEvent>,
        val state: RoomState,
    ) {
        val events: MutableList<RoomEvent> = events

        /** Decrypted posts, computed once per room version. */
        @Volatile
        var opened: List<OpenedPost>? = null
    }

    private var generation: Long = 0

    private val protector: SeedProtector = protector

    private val random: SecureRandom = SecureRandom()

    private val lock: Mutex = Mutex()

    /** Recently used rooms in access order, bounded by [MAX_CACHED_ROOMS]. */
    private val cache =
        object : LinkedHashMap<String, CachedRoom>(MAX_CACHED_ROOMS, 0.75f, true) {
            // Access order plus this check evicts the least recently used room, so inserting a
            // 17th room drops whichever of the 16 was touched longest ago.
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, CachedRoom>?): Boolean =
                size > MAX_CACHED_ROOMS
        }

    /** Posts a leave event and, if it was published, drops the room and its cached state. */
    suspend fun leave(roomId: ByteArray): Boolean =
        lock.withLock {
            // If the leave event is not published, the room and its cache stay intact and false is
            // returned.
            val left = publishPayload(roomId, RoomEventType.LEAVE, ByteArray(0), false)
            if (left) {
                dao.deleteRoom(bytesToHex(roomId))
                invalidateCache(bytesToHex(roomId))
            }
            left
        }

    suspend fun loadEvents(roomIdHex: String): List<RoomEvent> = loadCachedRoom(roomIdHex).events

    suspend fun markSeen(
        roomId: ByteArray,
        eventIdHex: String,
    ): Boolean =
        lock.withLock {
            val state = stateLocked(bytesToHex(roomId)) ?: return false
            val seers = state.seen[eventIdHex].orEmpty()

            // This device already marked the event seen, so no duplicate SEEN event is posted.
            if (bytesToHex(signingKeyBytes) in seers) return true
            publish(roomId, RoomEventType.SEEN, eventIdHex)
        }

    /** Rekey events addressed to this device whose room key is not stored yet. */
    suspend fun collectMissingKeys(roomId: ByteArray): List<String> =
        lock.withLock {
            val state = stateLocked(bytesToHex(roomId)) ?: return emptyList()

            // Non-members and closed rooms never report missing keys.
            if (!state.isMember(signingKeyBytes) || state.closed) return emptyList()
            val self = bytesToHex(signingKeyBytes)
            state.rekeys.filter { keyVersion ->
                self in state.membersAtRekey[keyVersion].orEmpty() &&
                    dao.roomKeyFor(keyVersion) == null
            }
        }

    /**
     * Advance to a new key version: post a rekey event carrying a fresh room key for
     * [recipients], and store our own protected copy.
     *
     * @param recipients public keys that receive the new key.
     */
    suspend fun publishRekey(
        roomId: ByteArray,
        recipients: List<ByteArray>,
    ): RoomEvent {
        val newKey = ByteArray(32).also { random.nextBytes(it) }
        val rekey = RoomEvent.createEvent(RoomEventType.REKEY, roomId, signingKey, clock(), recipients, RoomPayloads.deriveRoomKey(roomId, newKey))
        appendEvent(rekey)
        // Keys are stored under the rekey event's id hex, the same value [collectMissingKeys]
        // looks up as a key version.
        dao.putRoomKey(RoomKeyEntity(rekey.idHex, bytesToHex(roomId), protector.protect(newKey)))
        // Drops the cached room so the next load includes the rekey event.
        invalidateCache(bytesToHex(roomId))
        return rekey
    }

    /** Ids of the non-post events that no other non-post event names as a parent, at most 32. */
    fun collectTips(events: List<RoomEvent>): List<ByteArray> {
        // Post events never count as tips, and their parents do not hide other tips.
        val nonPosts = events.filterNot(RoomEvent::isPostOrLater)
        val referenced = nonPosts.flatMap(RoomEvent::parents).mapTo(HashSet(), ::bytesToHex)
        val tips =
            nonPosts
                .filterNot { it.idHex in referenced }
                .sortedBy { it.idHex }
        return tips.map(RoomEvent::id).takeLast(32)
    }

    companion object {
        const val MAX_ROOMS = 5
        const val MAX_EVENTS_PER_ROOM = 2_000
        /**
         * 30 days: 30 × 86,400,000 = 2,592,000,000 ms.
         */
        const val CONTENT_TTL_MS = 30L * 24 * 60 * 60 * 1000
        const val MAX_CACHED_ROOMS = 16
    }
}
