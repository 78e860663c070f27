package com.talvinex.hegemonlauncher.p2p.rooms

import com.talvinex.hegemonlauncher.p2p.crypto.SigningKey
import com.talvinex.hegemonlauncher.p2p.crypto.bytesToHex
import com.talvinex.hegemonlauncher.p2p.crypto.hexToBytes
import com.talvinex.hegemonlauncher.p2p.db.RoomDao
import com.talvinex.hegemonlauncher.p2p.db.RoomKeyEntity
import com.talvinex.hegemonlauncher.p2p.identity.Identity
import com.talvinex.hegemonlauncher.p2p.identity.SeedProtector
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class RoomManager(
    private val dao: RoomDao,
    private val identity: () -> Identity,
    private val protector: SeedProtector,
    private val lock: Mutex = Mutex()
) {
    /** 终止（结束）一个放映 */
    suspend fun endWatchParty(roomId: ByteArray, partyId: String): Boolean = lock.withLock {
        val state = stateLocked(bytesToHex(roomId)) ?: return false
        val party = state.watchParties?.get(partyId) ?: return false
        if (party.status != WatchPartyStatus.STARTED) return false
        return publishEvent(
            roomId,
            RoomEventType.RETRACT,
            hexToBytes(partyId),
            listOf(hexToBytes(partyId), hexToBytes(party.masterHead))
        ) != null
    }

    suspend fun eventBytes(roomIdHex: String, ids: Collection<String>): List<ByteArray> {
        val allowed = ids.toSet()
        // Unknown ids are dropped silently.
        return dao.getLatestEventsForRoom(roomIdHex).filter { it.eventIdHex in allowed }.map { it.bytes }
    }

    suspend fun eventIds(roomIdHex: String): List<String> = dao.getLatestEventsForRoom(roomIdHex).map { it.eventIdHex }

    val signingKey: SigningKey get() = identity().root

    val signingKeyBytes: ByteArray get() = signingKey.publicKey

    suspend fun importRoom(bundle: RoomBundle): RoomState? = lock.withLock {
        val events = bundle.events.mapNotNull(RoomEvent::parse)
        // One unparsable event, more than 2000 events, or a bad signature rejects the whole
        // bundle.
        if (events.size != bundle.events.size || events.size > 2000 ||
            events.any { !it.verifySignature() }
        ) return@withLock null
        val create = events.singleOrNull { it.type == RoomEventType.CREATE } ?: return@withLock null
        // The room is identified by its CREATE event; every imported event must belong to it.
        val meta = create.id
        if (events.any { !it.roomId.contentEquals(meta) }) return@withLock null
        val state = RoomReplay.replay(meta, events)
        // The bundle must carry the key for the latest rekey epoch, and this identity must be a
        // member of an open room.
        if (state.creator == null || !state.isMember(signingKeyBytes) || state.isClosed || bundle.keys.isEmpty() || !bundle.keys.containsKey(state.latestRekey)) return@withLock null
        bundle.keys.forEach { (epoch, key) ->
            val commit = state.keyCommitments[epoch] ?: return@withLock null
            if (!RoomPayloads.keyCommitment(meta, key).contentEquals(commit)) return@withLock null
        }
        // The import is refused once this identity already belongs to five or more open rooms
        // stored locally.
        if (dao.getAllEvents().mapNotNull { stateLocked(it) }.count { it.isMember(signingKeyBytes) && !it.isClosed } >= 5) return@withLock null
        events.forEach { appendEvent(it) }
        bundle.keys.forEach { (epoch, key) ->
            dao.insertRoomKey(
                RoomKeyEntity(
                    epoch,
                    bytesToHex(meta),
                    protector.protect(key)
                )
            )
        }
        // The cache is dropped after the writes so the returned state is rebuilt from the stored
        // events.
        invalidateCache(bytesToHex(meta))
        stateLocked(bytesToHex(meta))
    }

    companion object
}
