package com.talvinex.hegemonlauncher.p2p.rec

import com.talvinex.hegemonlauncher.p2p.crypto.bytesToHex
import com.talvinex.hegemonlauncher.p2p.crypto.hexToBytes
import com.talvinex.hegemonlauncher.p2p.transport.PeerSession
import kotlinx.coroutines.withTimeoutOrNull
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException

/**
 * Sincronizarea mailbox-ului peste o [PeerSession]: PROFILE, apoi inventory, request și data.
 *
 * Orice mesaj lipsă, prea mare sau malformat ⇒ [MailboxSyncException].
 */
class MailboxSync(private val mailbox: MailboxManager) {

    /**
     * Rulează schimbul complet cu partenerul.
     *
     * @param onPeerWatching primește [NowWatching]-ul trimis de partener.
     * @param onPeerNick primește numele partenerului, doar dacă nu e gol.
     * @return numărul de envelope-uri stocate, livrate și de tombstone-uri aplicate.
     */
    @Throws(MailboxSyncException::class, IOException::class)
    suspend fun run(
        session: PeerSession,
        ownNick: String,
        watching: NowWatching?,
        onPeerWatching: suspend (NowWatching?) -> Unit = {},
        onPeerNick: suspend (String) -> Unit = {},
    ): MailboxSyncResult {
        // PROFILE: numele propriu (trunchiat la MAX_NAME_BYTES) + watch-ul curent.
        val nick = ownNick.toByteArray().take(MAX_NAME_BYTES).toByteArray()
        // The name is at most MAX_NAME_BYTES (80) bytes, so its length fits in the single unsigned
        // length byte.
        val inbound = exchange(
            session,
            byteArrayOf(T_PROFILE.toByte(), nick.size.toByte()) + nick + (watching?.toBytes() ?: ByteArray(0)),
        ) {
            @Suppress("UNCHECKED_CAST")
            MailboxDecoder(this, 0).invoke(it) as Pair<String, NowWatching?>?
        }
        // An empty peer name is not forwarded, but the watch is always forwarded, even when null.
        if (inbound.first.isNotEmpty()) onPeerNick(inbound.first)
        onPeerWatching(inbound.second)

        // Inventory-ul propriu, schimbat pe al partenerului.
        val peerInv = exchange(session, encodeInventory(mailbox.inventory())) { parseInventory(it) }

        // Request cu ce lipsește: envelope-uri necunoscute și fără tombstone, tombstone-uri neaplicate.
        val wantIds = peerInv.envelopeIds.filter {
            // An envelope with a tombstone of type 1 or 2 is not requested, so it is not fetched
            // again.
            !mailbox.hasEnvelope(it) && !mailbox.hasTombstone(1, it) && !mailbox.hasTombstone(2, it)
        }
        val wantTombs = peerInv.tombstones.filter { !mailbox.hasTombstone(it.second, it.first) }
        // Each list is capped at MAX_ITEMS because the peer's parseInventory rejects longer lists.
        val request = encodeInventory(MailboxInventory(wantIds.take(MAX_ITEMS), wantTombs.take(MAX_ITEMS)))
        // The request uses the inventory layout, so only the type byte is swapped.
        request[0] = T_REQUEST.toByte()

        // Data: ce a cerut partenerul.
        val data = exchange(session, request) {
            // Same layout as an inventory, under the T_REQUEST type byte.
            if (it.isNotEmpty() && it[0] == T_REQUEST.toByte()) parseInventory(it.copyOf().also { b -> b[0] = T_INVENTORY.toByte() }) else null
        }
        val blobs = mailbox.envelopeBytes(data.envelopeIds)
        val tombs = mailbox.tombstoneBytes(data.tombstones)
        val out = ByteArrayOutputStream()
        DataOutputStream(out).apply {
            writeByte(T_DATA)
            writeInt(blobs.size)
            for (b in blobs) {
                // Each blob has a 2-byte length prefix.
                writeShort(b.size)
                write(b)
            }
            writeInt(tombs.size)
            for ((id, type, wire) in tombs) {
                // Each id goes out as 32 raw bytes, matching the 32-byte ids read in
                // parseInventory.
                write(hexToBytes(id))
                writeByte(type)
                writeShort(wire.size)
                write(wire)
            }
        }

        // Datele cerute de noi, primite de la partener.
        val inbound3 = exchange(session, out.toByteArray()) {
            @Suppress("UNCHECKED_CAST")
            MailboxDecoder(this, 1).invoke(it) as Pair<List<ByteArray>, List<Triple<String, Int, ByteArray>>>?
        }

        // Tombstone-urile se aplică înaintea envelope-urilor.
        var tombstonesApplied = 0
        for ((id, type, wire) in inbound3.second) {
            if (mailbox.ingestTombstone(id, type, wire)) tombstonesApplied++
        }

        var stored = 0
        var delivered = 0
        for (blob in inbound3.first) {
            when (mailbox.ingestEnvelope(blob)) {
                // DELIVERED envelopes are also counted in stored, so delivered ≤ stored.
                IngestOutcome.STORED -> { stored++; stored }
                IngestOutcome.DELIVERED -> { stored++; delivered++ }
                else -> Unit
            }
        }
        return MailboxSyncResult(stored, delivered, tombstonesApplied)
    }

    /** Trimite [bytes] și așteaptă răspunsul partenerului, decodat cu [decode]. */
    @Throws(MailboxSyncException::class)
    private suspend fun <T : Any> exchange(session: PeerSession, bytes: ByteArray, decode: (ByteArray) -> T?): T {
        // The 1 MiB (1024 × 1024) limit is checked before sending. A full inventory is 1 + 4 +
        // 1000×32 + 4 + 1000×33 = 65 009 bytes, well below it.
        if (bytes.size > 1_048_576) throw MailboxSyncException("mesaj prea mare")
        session.sendPayload(bytes)
        // A timeout after PHASE_TIMEOUT_MS, or a null reply, ends the whole sync.
        val raw = withTimeoutOrNull(PHASE_TIMEOUT_MS) { session.receiveMessage() }
            ?: throw MailboxSyncException("peer-ul a închis sesiunea")
        return decode(raw) ?: throw MailboxSyncException("mesaj malformat")
    }

    /** Decodează un inventory (T_INVENTORY); null dacă e invalid. */
    fun parseInventory(bytes: ByteArray): MailboxInventory? = try {
        val dis = java.io.DataInputStream(ByteArrayInputStream(bytes))
        if (dis.readUnsignedByte() != T_INVENTORY) {
            null
        } else {
            // A negative count or one above MAX_ITEMS throws IllegalArgumentException, which is
            // caught below and returns null.
            val envN = dis.readInt().also { require(it in 0..MAX_ITEMS) }
            val env = List(envN) { bytesToHex(ByteArray(32).also(dis::readFully)) }
            val tombN = dis.readInt().also { require(it in 0..MAX_ITEMS) }
            val tombs = List(tombN) {
                Pair(bytesToHex(ByteArray(32).also(dis::readFully)), dis.readUnsignedByte())
            }
            MailboxInventory(env, tombs)
        }
    } catch (e: IOException) {
        null
    } catch (e: IllegalArgumentException) {
        null
    }

    /** Codifică un inventory cu antetul T_INVENTORY, cel mult MAX_ITEMS intrări pe listă. */
    @Throws(IOException::class)
    fun encodeInventory(inv: MailboxInventory): ByteArray {
        val baos = ByteArrayOutputStream()
        DataOutputStream(baos).apply {
            writeByte(T_INVENTORY)
            // Truncating here keeps the counts within what parseInventory accepts.
            val env = inv.envelopeIds.take(MAX_ITEMS)
            writeInt(env.size)
            for (id in env) write(hexToBytes(id))
            val tombs = inv.tombstones.take(MAX_ITEMS)
            writeInt(tombs.size)
            for ((id, type) in tombs) {
                write(hexToBytes(id))
                writeByte(type)
            }
        }
        return baos.toByteArray()
    }

    private companion object {
        const val T_PROFILE = 0x60
        const val T_INVENTORY = 0x61
        const val T_REQUEST = 0x62
        const val T_DATA = 0x63

        /** Numărul maxim de intrări pe listă într-un inventory. */
        const val MAX_ITEMS = 1_000

        /** Timeout-ul de așteptare al unui răspuns. */
        const val PHASE_TIMEOUT_MS = 30_000L

        /** Lungimea maximă, în bytes, a numelui trimis în PROFILE. */
        const val MAX_NAME_BYTES = 80
    }
}
