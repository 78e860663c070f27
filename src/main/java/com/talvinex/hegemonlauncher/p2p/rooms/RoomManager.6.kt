package com.talvinex.hegemonlauncher.p2p.rooms

import com.talvinex.hegemonlauncher.p2p.crypto.hexToBytes
import com.talvinex.hegemonlauncher.p2p.crypto.toHex
import com.talvinex.hegemonlauncher.p2p.db.RoomDao
import com.talvinex.hegemonlauncher.p2p.db.RoomEventEntity
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class RoomManager(private val dao: RoomDao, private val clock: () -> Long) {
    private var generation: Long = 0L
    private val lock = Mutex()

    // Per-room snapshots keyed by room id hex; guarded by synchronizing on the map itself.
    private val cache = object : LinkedHashMap<String, CachedRoom>() {}

    /** A room's parsed events and replayed state, plus the posts opened from them. */
    class CachedRoom(events: ArrayList<RoomEvent>, val state: RoomState?) {
        /**
         * opened is set after construction and may be read from other threads, so writes must be
         * visible without the cache lock.
         */
        @Volatile
        var opened: List<OpenedPost>? = null
        val events: List<RoomEvent> = events
    }

    companion object

    /** Persists [event] and invalidates the cached snapshot of its room. */
    suspend fun append(event: RoomEvent) {
        val roomIdHex = event.resolveRoomId().toHex()
        dao.insertEvent(
            RoomEventEntity(
                eventId = event.idHex,
                roomId = roomIdHex,
                bytes = event.toBytes(),
                verifiedAt = clock(),
            )
        )
        // This runs only after insertEvent returns, so a failed insert leaves the cached snapshot
        // untouched.
        invalidateCache(roomIdHex)
    }

    /**
     * Room-state snapshot: the latest events for the room and a replayed RoomState, cached in
     * memory keyed by roomIdHex. Reads return the cached snapshot until it is invalidated and
     * are rebuilt on demand otherwise.
     */
    suspend fun cachedRoom(roomIdHex: String): CachedRoom {
        // Take the generation under the same lock that reads the cache: a read that captured a
        // stale generation can never install its snapshot over an invalidation.
        val gen: Long
        var hit: CachedRoom? = null
        synchronized(cache) {
            gen = generation
            hit = cache[roomIdHex]
        }
        hit?.let { return it }

        // Not cached (or just invalidated): fetch and rebuild. The DB fetch runs UNLOCKED; only the
        // install re-checks `gen`, so invalidations stay cheap and a stale rebuild is simply dropped.
        val entities = dao.getLatestEventsForRoom(roomIdHex)
        val events = ArrayList<RoomEvent>()
        // Stored rows whose bytes fail to parse are skipped without error; the rest keep the DAO's
        // order.
        for (e in entities) { RoomEvent.parse(e.bytes)?.let { events.add(it) } }
        // The state is null when no stored bytes parse, or when the replay yields no creator;
        // callers treat both as "no room state".
        val state = if (events.isEmpty()) null
        else RoomReplay.buildRoomState(roomIdHex.hexToBytes(), events).let { if (it.creator == null) null else it }

        val built = CachedRoom(events, state)
        synchronized(cache) {
            if (generation == gen) cache[roomIdHex] = built
            // else: invalidated mid-rebuild — hand back the data uncached; the next read
            // re-fetches under the bumped generation.
        }
        return built
    }

    /**
     * Cancels one of the room's SCHEDULED watch parties by appending a RETRACT of the party post,
     * parented on the party post and the party's master head.
     *
     * Returns true if the cancel event was appended, false if the room has no state, the post
     * isn't a scheduled party, or the event was not accepted.
     */
    suspend fun cancelWatchParty(roomIdRaw: ByteArray, partyPostIdHex: String): Boolean = lock.withLock {
        val roomIdHex = roomIdRaw.toHex()
        val state = stateLocked(roomIdHex) ?: return@withLock false
        val party = state.watchParties?.get(partyPostIdHex) ?: return@withLock false
        // Only SCHEDULED parties can be cancelled; any other status returns false without
        // appending.
        if (party.status != WatchPartyStatus.SCHEDULED) return@withLock false
        val payload = partyPostIdHex.hexToBytes()
        // The party post is listed first so that contentAct keeps it ahead of the DAG tips under
        // the 32-parent cap.
        val parents = listOf(partyPostIdHex.hexToBytes(), party.masterHead.hexToBytes())
        contentAct(roomIdRaw, RoomEventType.RETRACT, payload, parents) != null
    }

    suspend fun close(roomIdRaw: ByteArray): Boolean = lock.withLock { act(roomIdRaw, RoomEventType.CLOSE, ByteArray(0), useInboxSealing = false) }

    /** Appends a [type] event targeting the content [contentIdHex], which is also its first parent. */
    suspend fun contentAct(roomIdRaw: ByteArray, type: RoomEventType, contentIdHex: String): Boolean {
        val keyBytes = contentIdHex.hexToBytes()
        // The target id serves as both the payload and the sole extra parent.
        return contentAct(roomIdRaw, type, keyBytes, listOf(contentIdHex.hexToBytes())) != null
    }

    /**
     * Build, sign, and persist a room event off the current tips. Returns the new event's id, or
     * null if it duplicates an existing event or the replay does not accept it.
     */
    suspend fun contentAct(
        roomIdRaw: ByteArray,
        type: RoomEventType,
        payload: ByteArray,
        parents: List<ByteArray>,
    ): String? {
        val roomIdHex = roomIdRaw.toHex()
        val events = loadEvents(roomIdHex)
        // Extra parents are placed ahead of the DAG tips so they survive the 32-parent cap.
        val tips = (parents + collectTips(events)).distinctBy { it.toHex() }.take(32)
        val event = RoomEvent.create(type, roomIdRaw, signingKey, clock(), tips, payload)
        // If the event's id is already in the history, nothing is appended and null is returned,
        // so repeating the same call does not persist a second copy.
        if (events.any { it.idHex == event.idHex }) return null

        val newHistory = events + event
        val newState = RoomReplay.buildRoomState(roomIdRaw, newHistory)
        // The replay of history plus the new event decides acceptance; a rejected event is never
        // persisted.
        if (!newState.validEvents.contains(event.idHex)) return null

        append(event)
        return event.idHex
    }
}
