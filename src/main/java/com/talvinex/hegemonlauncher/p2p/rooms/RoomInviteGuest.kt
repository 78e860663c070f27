/*
 * Runs the guest side of joining a room with a code from the host. join derives a signing key from
 * the pin, opens a transport and session to that key, and hands the session to exchange. exchange
 * runs the PAKE, then sends and receives frames sealed with the shared key k1 under tags 80 to 85
 * in a fixed order: own card, host offer, accept or decline, header, events, import result. A
 * wrong pin, a bad frame, an invalid host card, a decline or a failed import each ends the
 * exchange early with its own RoomGuestResult.
 */
package com.talvinex.hegemonlauncher.p2p.rooms

import com.talvinex.hegemonlauncher.p2p.crypto.SigningKey
import com.talvinex.hegemonlauncher.p2p.crypto.bytesToHex
import com.talvinex.hegemonlauncher.p2p.friends.FriendCard
import com.talvinex.hegemonlauncher.p2p.identity.Identity
import com.talvinex.hegemonlauncher.p2p.pairing.PairingCrypto
import com.talvinex.hegemonlauncher.p2p.pairing.expectTagged
import com.talvinex.hegemonlauncher.p2p.pairing.openSealedFrame
import com.talvinex.hegemonlauncher.p2p.pairing.prependTag
import com.talvinex.hegemonlauncher.p2p.pairing.runGuestPake
import com.talvinex.hegemonlauncher.p2p.pairing.sealFrame
import com.talvinex.hegemonlauncher.p2p.transport.PeerSession
import com.talvinex.hegemonlauncher.p2p.transport.PeerTransport
import java.io.ByteArrayInputStream
import java.io.DataInputStream
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/** Invitatul care vrea să intre într-un room pe baza unui cod primit de la gazdă. */
class RoomInviteGuest(
    private val identity: Identity,
    private val manager: RoomManager,
    private val myCard: suspend () -> FriendCard,
    private val factory: (SigningKey, ByteArray) -> PeerTransport,
    private val clock: () -> Long = System::currentTimeMillis,
) {
    /**
     * Schimbul cu gazda pe [session] deja conectată: PAKE cu [pin], apoi cardurile, decizia
     * luată de [accept] după ce cardul gazdei și SAS-ul sunt cunoscute, apoi antetul și
     * evenimentele room-ului, importate prin [RoomManager].
     */
    suspend fun exchange(
        session: PeerSession,
        pin: String,
        guestRandomKey: ByteArray,
        onSas: (String) -> Unit,
        accept: suspend (hostName: String, hostTokens: Int, hostCard: FriendCard, sas: String) -> Boolean,
    ): RoomGuestResult {
        val ownId = identity.device.publicKey
        // A null from runGuestPake means the PAKE failed and is reported as WrongPin; otherwise k1
        // seals and opens every later frame.
        val k1 = runGuestPake(session, pin, guestRandomKey, ownId) ?: return RoomGuestResult.WrongPin
        // The SAS comes from k1 and reaches onSas before any card is sent.
        val sas = PairingCrypto.computeSas(k1)
        onSas(sas)

        session.sendPayload(prependTag(80, sealFrame("G>H", ownId, k1, myCard().encode())))

        // Waits up to LONG_MS for the tag-81 offer; a frame that does not open yields Failed.
        val offer = openSealedFrame("H>G", ownId, k1, expectTagged(session, 81, LONG_MS))
            ?: return RoomGuestResult.Failed("răspuns invalid")
        if (offer.isEmpty()) return RoomGuestResult.Failed("ofertă invalidă")
        // The first offer byte is a status: 0 gives Denied, 2 gives NotAllowed, 1 continues, and
        // any other value fails.
        when (offer[0].toInt()) {
            0 -> return RoomGuestResult.Denied
            2 -> return RoomGuestResult.NotAllowed
            1 -> {}
            else -> return RoomGuestResult.Failed("ofertă invalidă")
        }
        // O ofertă care nu se poate citi rămâne fără card și e respinsă mai jos.
        var hostCard: Triple<String, Int, FriendCard?>
        try {
            // The rest of the offer is a UTF name, one unsigned byte of tokens (0..255), an
            // unsigned short length (0..65535) and that many card bytes; a short buffer throws
            // EOFException, which the catch below handles.
            val inp = DataInputStream(ByteArrayInputStream(offer, 1, offer.size - 1))
            val name = inp.readUTF()
            val tokens = inp.readUnsignedByte()
            val cardBytes = ByteArray(inp.readUnsignedShort())
            inp.readFully(cardBytes)
            hostCard = Triple(name, tokens, FriendCard.decode(cardBytes))
        } catch (e: IOException) {
            hostCard = Triple("", 0, null)
        }
        val (hostName, hostTokens, hostCardVal) = hostCard
        // The host card is checked against clock() before accept runs, so the user never judges an
        // invalid card, and no tag-82 reply is sent in that case.
        if (hostCardVal == null || !hostCardVal.isValidAt(clock())) return RoomGuestResult.Failed("cartea gazdei nu e validă")
        if (!accept(hostName, hostTokens, hostCardVal, sas)) {
            // A decline still tells the host, with byte 0 under tag 82, before returning.
            session.sendPayload(prependTag(82, sealFrame("G>H", ownId, k1, byteArrayOf(0))))
            return RoomGuestResult.Declined
        }
        session.sendPayload(prependTag(82, sealFrame("G>H", ownId, k1, byteArrayOf(1))))

        val head = openSealedFrame("H>G", ownId, k1, expectTagged(session, 83, LONG_MS))
            ?: return RoomGuestResult.Failed("antet invalid")
        // Keys are indexed by the hex of the 32-byte id; a repeated id overwrites the earlier key.
        val authKeys = LinkedHashMap<String, ByteArray>(16)
        val count: Int
        try {
            val inp = DataInputStream(ByteArrayInputStream(head))
            // The header holds an int n, then n pairs of 32-byte id and 32-byte key, then an int
            // event count.
            val n = inp.readInt()
            if (n !in 0..MAX_KEYS_PER_HEADER) return RoomGuestResult.Failed("antet malformat")
            repeat(n) {
                val who = ByteArray(32).also { b -> inp.readFully(b) }
                authKeys[bytesToHex(who)] = ByteArray(32).also { b -> inp.readFully(b) }
            }
            count = inp.readInt()
            // The count is bounded to 1..2000, which also bounds the list allocated below and the
            // number of frames awaited.
            if (count !in 1..2000) return RoomGuestResult.Failed("număr de evenimente invalid")
        } catch (e: IOException) {
            return RoomGuestResult.Failed("antet malformat")
        }
        val bundle = ArrayList<ByteArray>(count)
        repeat(count) {
            // Each event comes in its own tag-84 frame with a 30-second wait; one bad frame aborts
            // the join with nothing imported.
            val ev = openSealedFrame("H>G", ownId, k1, expectTagged(
                session,
                84,
                30_000L
            )) ?: return RoomGuestResult.Failed("eveniment invalid")
            bundle.add(ev)
        }
        // A null from importRoom is treated as a failed check of the received room.
        val joined = manager.importRoom(RoomBundle(events = bundle, keys = authKeys))
        // The host learns the outcome, 1 for joined and 0 otherwise, before this method returns.
        session.sendPayload(prependTag(85, sealFrame("G>H", ownId, k1, byteArrayOf(if (joined != null) 1 else 0))))
        return if (joined != null) RoomGuestResult.Joined(joined, sas)
        else RoomGuestResult.Failed("room-ul primit nu a trecut verificarea")
    }

    /**
     * Intră într-un room cu codul primit de la gazdă: se conectează cu cheia derivată din [pin],
     * apoi [exchange] decide și importă. Orice eroare iese ca [RoomGuestResult.Failed].
     */
    suspend fun join(
        pin: String,
        onSas: (String) -> Unit,
        accept: suspend (hostName: String, hostTokens: Int, hostCard: FriendCard, sas: String) -> Boolean,
    ): RoomGuestResult {
        // The pin-derived public key is both the address passed to sendFrame and the
        // guestRandomKey given to the PAKE.
        val key = SigningKey(PairingCrypto.deriveKeyFromPin(pin))
        val transport: PeerTransport = factory(identity.device, ROOM_ALPN)
        return try {
            transport.start()
            val session = transport.sendFrame(key.publicKey, 120_000L)
            try {
                exchange(session, pin, key.publicKey, onSas, accept)
            } finally {
                // The session is closed on every exit from exchange, including exceptions.
                session.close()
            }
        } catch (t: Throwable) {
            // Only a cancellation of this coroutine propagates; a timeout becomes Failed.
            if (t is CancellationException) currentCoroutineContext().ensureActive()
            // Any other throwable, including I/O errors and timeouts, becomes Failed with its
            // class name and message.
            RoomGuestResult.Failed(t.javaClass.simpleName + ": " + t.message)
        } finally {
            // Errors from stopping the transport are swallowed so they do not replace the result.
            runCatching { transport.stop() }
        }
    }

    private companion object {
        /**
         * 600,000 ms is ten minutes.
         */
        const val LONG_MS = 600_000L
        const val MAX_KEYS_PER_HEADER = 10_000
    }
}
