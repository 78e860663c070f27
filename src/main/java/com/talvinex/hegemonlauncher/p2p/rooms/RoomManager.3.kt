package com.talvinex.hegemonlauncher.p2p.rooms

import com.talvinex.hegemonlauncher.p2p.db.RoomDao
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class RoomManager(
    private val dao: RoomDao,
    private val clock: () -> Long) {
    companion object {
        // Retention period for prunable content
        const val RETENTION_MS: Long = 30L * 24 * 60 * 60 * 1000 // 30 days
    }

    /**
     * Mutex is not reentrant, so code holding the lock must not call these public methods again.
     */
    private val lock = Mutex()

    suspend fun rename(roomId: ByteArray, newName: String): Boolean = lock.withLock {
        act(roomId, RoomEventType.RENAME, RoomPayloads.normalizeName(newName).toByteArray(Charsets.UTF_8), false)
    }

    suspend fun remove(roomId: ByteArray, userKey: ByteArray): Boolean = lock.withLock {
        act(roomId, RoomEventType.REMOVE, userKey.copyOf(), true)
    }

    suspend fun rooms(): List<RoomSummary> = lock.withLock {
        dao.getAllEvents().mapNotNull { stateLocked(it)?.let { s -> s.getRole(getSigningKeyBytes())?.let { role -> if (!s.isClosed()) RoomSummary(s, role) else null } } }
            .sortedBy { it.state.name }
    }

    suspend fun retractPost(roomId: ByteArray, targetEventIdHex: String): Boolean = lock.withLock {
        publish(roomId, RoomEventType.RETRACT, targetEventIdHex)
    }

    // Deletes content events older than the retention period; returns the number deleted.
    suspend fun pruneContent(): Int = lock.withLock {
        // With clock at 3,000,000,000 ms, the cutoff is 408,000,000 ms.
        val cutoff = clock() - RETENTION_MS
        var pruned = 0
        for (roomId in dao.getAllEvents()) {
            val expiredIds = dao.getLatestEventsForRoom(roomId)
                .mapNotNull { ev ->
                    val parsed = RoomEvent.parse(ev.bytes) ?: return@mapNotNull null
                    // Only post-or-later events before the cutoff expire; events that fail to
                    // parse are kept.
                    if (parsed.isPostOrLater() && parsed.timestampMillis < cutoff) ev.eventIdHex else null
                }
            if (expiredIds.isEmpty()) continue
            for (id in expiredIds) {
                dao.deleteRoomKey(id)
                pruned++
            }
            // The cache is cleared only for rooms that lost events, and only after all their
            // deletions.
            invalidateCache(roomId)
        }
        pruned
    }
}
