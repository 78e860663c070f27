package com.talvinex.hegemonlauncher.p2p.rooms

import com.talvinex.hegemonlauncher.p2p.crypto.bytesToHex
import com.talvinex.hegemonlauncher.p2p.crypto.hexToBytes
import com.talvinex.hegemonlauncher.p2p.db.RoomDao
import com.talvinex.hegemonlauncher.p2p.friends.FriendCard
import com.talvinex.hegemonlauncher.p2p.identity.DeviceCertificate
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class RoomManager(
    private val dao: RoomDao,
    private val clock: () -> Long,
    private val lock: Mutex = Mutex(),
) {

    companion object {
        /** Máximo de salas activas de las que se puede ser miembro para crear otra. */
        private const val maxRoomsPerAuthor = 5
    }

    /** Crea una nueva sala. null si ya eres miembro de 5 salas activas o si el nombre queda vacío. */
    suspend fun create(name: String, creatorCard: FriendCard): RoomState? = lock.withLock {
        // Rooms whose state cannot be built are skipped, and only open rooms where this key is
        // still a member count toward the limit.
        val activeRooms = dao.allRoomIds().mapNotNull { stateLocked(it) }
            .count { it.isMember(signingKeyBytes) && !it.isClosed }
        // The check is inclusive: with five such rooms, creating a sixth is refused.
        if (activeRooms >= maxRoomsPerAuthor) return null

        val cleanName = RoomPayloads.normalizeName(name)
        if (cleanName.isEmpty()) return null

        // CREATE has no roomId and no deps because it starts the room; its own id becomes the room
        // id.
        val createEvent = RoomEvent.create(
            type = RoomEventType.CREATE,
            roomId = null,
            signingKey = signingKey,
            timestampUnixSec = clock(),
            deps = emptyList(),
            payload = RoomPayloads.encodeCreator(creatorCard, cleanName),
        )
        appendEvent(createEvent)
        onEventsAdded(createEvent.id, listOf(createEvent.id))
        return stateLocked(createEvent.idHex)
    }

    /** Publica un evento DEMOTE sobre [target] en la sala. */
    suspend fun demote(roomId: ByteArray, target: ByteArray): Boolean = lock.withLock {
        act(roomId, RoomEventType.DEMOTE, target.copyOf(), leaves = false)
    }

    /** Devices conocidos del autor (histórico + certs embebidos en sus cartas de miembro). */
    suspend fun devicesOf(pubkey: ByteArray): List<DeviceCertificate> {
        val fromHistory = dao.findEventById(pubkey.bytesToHex()).mapNotNull { DeviceCertificate.decode(it.certificate) }
        val fromCards = dao.allRoomIds().mapNotNull { stateLocked(it) }
            .mapNotNull { it.members[pubkey.bytesToHex()]?.card?.certificate }
        // Certificates not valid at the current time are dropped; duplicates collapse by device
        // key, with history entries kept over card entries.
        return (fromHistory + fromCards).filter { it.isValidAt(clock()) }.distinctBy { it.deviceKey.bytesToHex() }
    }

    /** Edita las banderas de una watch party; false si la sala o la party no existen o no se publica el evento. */
    suspend fun editWatchParty(roomId: ByteArray, title: String, active: Boolean, maxPeers: Boolean): Boolean = lock.withLock {
        val state = stateLocked(roomId.bytesToHex()) ?: return@withLock false
        val party = state.watchParties?.get(title) ?: return@withLock false

        val payload = RoomPayloads.encodeKeyAndFlags(title.hexToBytes(), active, maxPeers)
        // The edit depends on the party key and its current master head, so it is ordered after
        // the party's latest event.
        val deps = listOf(title.hexToBytes(), party.masterHead.hexToBytes())

        publishEvent(roomId, RoomEventType.PARTY_EDIT, payload = payload, deps = deps) != null
    }
}
