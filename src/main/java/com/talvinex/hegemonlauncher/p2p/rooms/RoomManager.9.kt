package com.talvinex.hegemonlauncher.p2p.rooms

import com.talvinex.hegemonlauncher.p2p.crypto.bytesToHex
import com.talvinex.hegemonlauncher.p2p.db.RoomDao
import com.talvinex.hegemonlauncher.p2p.db.RoomDeviceEntity
import com.talvinex.hegemonlauncher.p2p.db.RoomEventEntity
import com.talvinex.hegemonlauncher.p2p.identity.DeviceCertificate
import com.talvinex.hegemonlauncher.p2p.identity.SeedProtector
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class RoomManager(
    private val dao: RoomDao,
    private val protector: SeedProtector,
    private val clock: () -> Long = { System.currentTimeMillis() },
) {
    /** Serializes access to stored room events and keys. */
    private val lock = Mutex()

    /** Derived-state cache, guarded by synchronizing on itself. Invalidated on
     *  ingest() of a room record. Key = room id, value = (events, state). Bounded to 8 rooms (LRU). */
    class CachedRoom(events: ArrayList<RoomEvent>, val state: RoomState) {
        /** Decrypted view of [events]; null until computed. */
        @Volatile var opened: List<OpenedPost>? = null

        val events: List<RoomEvent> = events
    }

    /** Bumped on every cache invalidation. */
    private var generation = 0L
    // accessOrder = true makes reads refresh an entry, so removal after the ninth insert drops the
    // least recently used room.
    private val cache = object : LinkedHashMap<String, CachedRoom>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, CachedRoom>): Boolean = size > 8
    }

    /** Parses and stores the given records. A record is accepted when it verifies, is not too old and
     *  belongs to a known room or to a room created in the same batch; every changed room is then
     *  post-processed. */
    suspend fun ingest(records: List<ByteArray>): IngestResult = lock.withLock {
        val changed = HashSet<String>()
        val events = records.mapNotNull { RoomEvent.parse(it) }
        // Starts with the count of records that failed to parse.
        var rejected = records.size - events.size
        var accepted = 0
        // Read once under the lock, so rooms created by this batch are only known through
        // createdRooms.
        val knownRooms = dao.roomIds().toSet()
        val createdRooms = events.filter { it.type == RoomEventType.CREATE }.map { it.id }.toSet()
        for (event in events) {
            val roomIdHex = event.roomId.bytesToHex()
            // Expiring events older than 30 days are rejected.
            val expired = event.expires && event.timestampMillis < clock() - 2_592_000_000L
            if (event.verify() && !expired && (roomIdHex in knownRooms || roomIdHex in createdRooms)) {
                // -1 means the event was already stored.
                if (dao.insertEvent(RoomEventEntity(event.id, roomIdHex, event.encoded, clock())) != -1L) {
                    accepted++
                    changed.add(roomIdHex)
                    invalidateCache(roomIdHex)
                }
                // Skips rejected++, so a record that was already stored counts as neither accepted
                // nor rejected.
                continue
            }
            rejected++
        }
        // Runs once per room after all inserts, still under the lock.
        for (roomIdHex in changed) {
            postProcess(roomIdHex)
        }
        IngestResult(accepted, rejected, changed)
    }

    /** Drops the cached state of one room, or of all rooms when [roomIdHex] is null. */
    fun invalidateCache(roomIdHex: String?) {
        synchronized(cache) {
            // Bumped under the same monitor as the map, so a computation that started before an
            // invalidation can see that it is stale.
            generation += 1L
            if (roomIdHex == null) {
                cache.clear()
            } else {
                cache.remove(roomIdHex)
            }
        }
    }

    suspend fun loadKey(): ByteArray? = lock.withLock { loadKeyLocked(null) }

    /** Unlocked key lookup — caller MUST hold [lock]. */
    suspend fun loadKeyLocked(userId: String?): ByteArray? {
        val entity = dao.getDevicesForUser(userId) ?: return null
        return try {
            protector.protect(entity.encryptedKey)
        } catch (_: Throwable) {
            // A key that cannot be decrypted counts as no usable key.
            null
        }
    }

    /** Loads the stored keys of those [labels] whose members include [me], provided [me] is a member
     *  of the room. At most the first 64 labels are looked at. */
    suspend fun loadKeysFor(
        roomId: ByteArray, me: ByteArray, labels: List<String>,
    ): Map<String, ByteArray> = lock.withLock {
        val state = stateLocked(roomId.bytesToHex()) ?: return emptyMap()
        if (!state.isMember(me)) return emptyMap()
        val out = HashMap<String, ByteArray>()
        // Caps the work at 64 key lookups however many labels are passed.
        for (label in labels.take(64)) {
            val members = state.membersAtRekey[label] ?: continue
            // Membership is compared by hex string.
            if (me.bytesToHex() !in members) continue
            // kotlinx Mutex is not reentrant, so this must be the Locked variant; calling
            // loadKey() here would suspend forever.
            loadKeyLocked(label)?.let { out[label] = it }
        }
        out
    }

    /** Stores the device of [certificate] if the certificate is valid now. */
    suspend fun storeDevice(certificate: DeviceCertificate) {
        if (!certificate.isValidAt(clock())) return
        dao.insertDevice(RoomDeviceEntity(certificate.userKey.bytesToHex(), certificate.deviceKey.bytesToHex(),
            certificate.encoded, clock()))
    }

    class OpenedPost(val id: String, val author: ByteArray, val plaintext: ByteArray?, val timestampMillis: Long, val retracted: Boolean, val seenBy: Set<String>)

    companion object
}
