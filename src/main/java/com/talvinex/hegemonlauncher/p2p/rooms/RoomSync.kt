package com.talvinex.hegemonlauncher.p2p.rooms

import com.talvinex.hegemonlauncher.p2p.crypto.hexToBytes
import com.talvinex.hegemonlauncher.p2p.crypto.toHex
import com.talvinex.hegemonlauncher.p2p.transport.PeerSession
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.IOException
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Sincronizarea camerelor cu un peer, în etape: inventar, cerere, evenimente, cerere de chei și
 * răspuns cu chei. Fiecare etapă trimite un mesaj binar și așteaptă mesajul peer-ului.
 */
class RoomSync(
    private val manager: RoomManager,
    private val ownUser: ByteArray, // user_id local
) {
    /**
     * Trimite mesajul, apoi primește cel al peer-ului; decodarea produce `null` pentru un mesaj
     * malformat → eșec de sync. Un timeout sau o sesiune închisă dau tot eșec.
     */
    private suspend fun <T> exchange(
        session: PeerSession,
        outbound: ByteArray,
        decode: (ByteArray) -> T?,
    ): T {
        if (outbound.size > 1_048_576) {
            throw RoomSyncException("mesaj prea mare")
        }
        // Both sides send before receiving, which keeps the phases in lockstep. A peer that skips
        // a phase gets the wrong type byte and fails decoding.
        session.sendPayload(outbound)
        val inbound = withTimeoutOrNull(PHASE_TIMEOUT_MS) { session.receiveMessage() }
            ?: throw RoomSyncException("peer-ul a închis sesiunea")
        return decode(inbound) ?: throw RoomSyncException("mesaj malformat")
    }

    /**
     * Sincronizează camerele cu partenerul. Între device-urile aceluiași user_id se cer și
     * camerele necunoscute local. Se cer primele [MAX_REQUEST] ID-uri lipsă pe cameră.
     */
    suspend fun run(session: PeerSession, remoteUserId: ByteArray): RoomSyncResult {
        val ownSync = remoteUserId.contentEquals(ownUser)

        // 1. Inventarul: ID-urile fiecărei camere pe care peer-ul o poate vedea.
        val ownRooms = manager.allRooms()
        val invOut = LinkedHashMap<String, List<String>>()
        for (roomId in ownRooms) {
            if (mayServe(remoteUserId, roomId)) invOut[roomId] = manager.eventIds(roomId)
        }
        val invIn = exchange(session, encodeHashMap(T_INVENTORY, invOut)) { decodeHashMap(T_INVENTORY, it) }

        // 2. Request: ID-urile lipsă, cel mult [MAX_REQUEST] pe cameră.
        val localRoomSet = manager.allRooms().toSet()
        val reqOut = LinkedHashMap<String, List<String>>()
        for ((roomId, remoteIds) in invIn) {
            // Rooms missing locally are requested only when both devices share the same user_id.
            if (roomId !in localRoomSet && !ownSync) continue // camere necunoscute local numai între device-urile aceluiași user
            // For an unknown room every remote id counts as missing, still capped by MAX_REQUEST.
            val localIds = if (roomId in localRoomSet) manager.eventIds(roomId).toSet()
                else emptySet()
            // The remote order is kept. With 5000 missing, only the first 2000 are requested in
            // this run.
            val missing = remoteIds.filter { it !in localIds }.take(MAX_REQUEST)
            // Rooms with nothing missing are left out, so they do not count toward the peer's room
            // limit.
            if (missing.isNotEmpty()) {
                reqOut[roomId] = missing
            }
        }
        val reqIn = exchange(session, encodeHashMap(T_REQUEST, reqOut)) { decodeHashMap(T_REQUEST, it) }

        // 3. Evenimentele cerute, numai din camerele pe care peer-ul le poate vedea.
        val evtOut = LinkedHashMap<String, List<ByteArray>>()
        for ((roomId, ids) in reqIn) {
            // Membership is checked again here because the peer's request may name rooms that were
            // never in our inventory.
            if (mayServe(remoteUserId, roomId)) evtOut[roomId] = manager.eventBytes(roomId, ids)
        }
        val evtIn = exchange(session, encodeBlobMap(T_EVENTS, evtOut)) { decodeBlobMap(T_EVENTS, it) }
        // Room grouping is dropped before ingest. For example, 1200 events go in as batches of
        // 500, 500 and 200.
        var eventsAdded = 0
        // Ingestie pe loturi de câte 500.
        for (batch in evtIn.values.flatten().chunked(500)) eventsAdded += manager.ingest(batch).added

        // 4. Request de chei: cheile lipsă ale camerelor locale.
        val keyReqOut = LinkedHashMap<String, List<String>>()
        for (roomId in manager.allRooms()) {
            val missing = manager.collectMissingKeys(roomId.hexToBytes())
            if (missing.isNotEmpty()) keyReqOut[roomId] = missing
        }
        val keyReqIn = exchange(session, encodeHashMap(T_KEY_REQUEST, keyReqOut)) { decodeHashMap(T_KEY_REQUEST, it) }

        // 5. Răspuns chei, filtrat pe destinatar.
        val keyOut = LinkedHashMap<String, List<ByteArray>>()
        for ((roomId, keyIds) in keyReqIn) {
            val records = manager.loadKeysFor(roomId.hexToBytes(), remoteUserId, keyIds)
            // Each blob is the key id's 32 raw bytes followed by the record body.
            if (records.isNotEmpty()) keyOut[roomId] = records.map { (keyId, body) -> keyId.hexToBytes() + body }
        }
        val keyIn = exchange(session, encodeBlobMap(T_KEY_REPLY, keyOut)) { decodeBlobMap(T_KEY_REPLY, it) }

        // 6. Acceptarea cheilor primite (key_id de 32 B + record).
        var keysReceived = 0
        for ((roomId, items) in keyIn) {
            for (item in items) {
                // Only items of exactly 64 bytes are accepted: a 32-byte key id plus a 32-byte
                // record. Items of any other size are skipped without failing the sync.
                if (item.size != 64) continue
                val keyId = item.copyOfRange(0, 32).toHex()
                val record = item.copyOfRange(32, item.size)
                if (manager.acceptKey(roomId.hexToBytes(), keyId, record)) keysReceived++
            }
        }
        return RoomSyncResult(eventsAdded, keysReceived)
    }

    /** O cameră se servește peer-ului numai dacă acesta e membru. */
    private suspend fun mayServe(peerUserId: ByteArray, roomId: String): Boolean =
        manager.state(roomId.hexToBytes())?.isMember(peerUserId) == true

    private companion object {
        /**
         * The limit applies to each receive, not to the whole sync. Five phases can wait up to 150
         * s in total.
         */
        const val PHASE_TIMEOUT_MS = 30_000L

        // Tipurile mesajelor.
        const val T_INVENTORY = 0x41   // cameră → [id_hex]
        const val T_REQUEST = 0x42     // cameră → [id_hex] de cerut
        const val T_EVENTS = 0x43      // cameră → [blob]
        const val T_KEY_REQUEST = 0x44 // cameră → [key_id] lipsă
        const val T_KEY_REPLY = 0x45   // cameră → [(key_id + record sigilat)]

        // Limitele decodării.
        const val MAX_REQUEST = 2_000  // ID-uri cerute pe cameră într-un mesaj
        /**
         * The decoder rejects more than 64 rooms or a count outside 0..20000. Ids alone can then
         * reach 64 × 20000 × 32 = 40,960,000 bytes.
         */
        const val MAX_ROOMS_PER_MESSAGE = 64
        const val MAX_IDS = 20_000

        /** inventory/request/key_request: map cameră → listă de hex-ID-uri. */
        private fun encodeHashMap(type: Int, content: Map<String, List<String>>): ByteArray = ByteArrayOutputStream().also { stream ->
            java.io.DataOutputStream(stream).also { it.writeByte(type) }.apply {
                writeShort(content.size)
                for ((roomId, ids) in content) {
                    write(roomId.hexToBytes())
                    writeInt(ids.size)
                    for (id in ids) write(id.hexToBytes())
                }
            }
        }.toByteArray()

        private fun decodeHashMap(type: Int, data: ByteArray): Map<String, List<String>>? = try {
            DataInputStream(ByteArrayInputStream(data)).run {
                if (readUnsignedByte() != type) null
                else {
                    val rooms = readUnsignedShort()
                    require(rooms <= MAX_ROOMS_PER_MESSAGE)
                    LinkedHashMap<String, List<String>>().also { out ->
                        repeat(rooms) {
                            // Room ids and item ids have no length prefix and are read as exactly
                            // 32 bytes. An id that is not 64 hex characters shifts every later
                            // field.
                            val roomId = ByteArray(32).also { b -> readFully(b) }.toHex()
                            // readInt is signed, so the range check also rejects negative counts.
                            val count = readInt()
                            require(count in 0..MAX_IDS)
                            out[roomId] = List(count) { ByteArray(32).also { b -> readFully(b) }.toHex() }
                        }
                    }
                }
            }
        } catch (e: IOException) { null } catch (e: IllegalArgumentException) { null }

        /** events/key_reply: map cameră → listă de blob-uri. */
        private fun encodeBlobMap(type: Int, content: Map<String, List<ByteArray>>): ByteArray = ByteArrayOutputStream().also { stream ->
            java.io.DataOutputStream(stream).also { it.writeByte(type) }.apply {
                writeShort(content.size)
                for ((roomId, blobs) in content) {
                    write(roomId.hexToBytes())
                    writeInt(blobs.size)
                    for (blob in blobs) {
                        // The length goes out as 16 bits and is read back as an unsigned short, so
                        // each blob must be at most 65535 bytes.
                        writeShort(blob.size)
                        write(blob)
                    }
                }
            }
        }.toByteArray()

        private fun decodeBlobMap(type: Int, data: ByteArray): Map<String, List<ByteArray>>? = try {
            DataInputStream(ByteArrayInputStream(data)).run {
                if (readUnsignedByte() != type) null
                else {
                    val rooms = readUnsignedShort()
                    require(rooms <= MAX_ROOMS_PER_MESSAGE)
                    LinkedHashMap<String, List<ByteArray>>().also { out ->
                        repeat(rooms) {
                            val roomId = ByteArray(32).also { b -> readFully(b) }.toHex()
                            val count = readInt()
                            require(count in 0..MAX_IDS)
                            out[roomId] = List(count) {
                                val size = readUnsignedShort()
                                ByteArray(size).also { b -> readFully(b) }
                            }
                        }
                    }
                }
            }
        } catch (e: IOException) { null } catch (e: IllegalArgumentException) { null }
    }
}
