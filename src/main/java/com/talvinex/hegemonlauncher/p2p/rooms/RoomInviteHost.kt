/*
 * Hosts a PIN-based invite into one room. run derives a signing key from the PIN, starts a
 * transport with it, and queues incoming sessions in a channel, handing each to exchange until a
 * result arrives, the attempts run out or the deadline passes. exchange runs the host side of
 * PAKE, then checks the guest's card against the connected device and the room state, and asks
 * approve. If approved, it sends metadata, keys and events as sealed frames tagged 81, 83 and 84,
 * and reads the guest's frames tagged 80, 82 and 85. The member is added only after the guest's
 * ack, and removed again if the final commit fails.
 */
package com.talvinex.hegemonlauncher.p2p.rooms

import com.talvinex.hegemonlauncher.p2p.crypto.SigningKey
import com.talvinex.hegemonlauncher.p2p.crypto.hexToBytes
import com.talvinex.hegemonlauncher.p2p.friends.FriendCard
import com.talvinex.hegemonlauncher.p2p.friends.FriendRequest
import com.talvinex.hegemonlauncher.p2p.identity.Identity
import com.talvinex.hegemonlauncher.p2p.pairing.PairingCrypto
import com.talvinex.hegemonlauncher.p2p.pairing.expectTagged
import com.talvinex.hegemonlauncher.p2p.pairing.openSealedFrame
import com.talvinex.hegemonlauncher.p2p.pairing.prependTag
import com.talvinex.hegemonlauncher.p2p.pairing.runHostPake
import com.talvinex.hegemonlauncher.p2p.pairing.sealFrame
import com.talvinex.hegemonlauncher.p2p.transport.PeerSession
import com.talvinex.hegemonlauncher.p2p.transport.PeerTransport
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream

/**
 * Gazda invitației într-un room: așteaptă invitatul pe un transport cu cheie derivată din PIN,
 * îi verifică cartea de vizită, cere aprobarea și îl adaugă ca membru prin [manager].
 */
class RoomInviteHost(
    private val identity: Identity,
    private val manager: RoomManager,
    private val roomId: ByteArray,
    private val myCard: suspend () -> FriendCard,
    private val factory: (SigningKey, ByteArray) -> PeerTransport,
    private val approve: suspend (FriendRequest) -> Boolean,
    private val clock: () -> Long = { System.currentTimeMillis() },
) {

    companion object {
        const val TTL_MS: Long = 10 * 60_000L
        /**
         * Each session taken from the channel uses one attempt, whatever its outcome, including a
         * null result from exchange.
         */
        const val MAX_ATTEMPTS: Int = 3

        // Cât așteaptă gazda confirmările invitatului.
        private const val LONG_MS: Long = 10 * 60_000L
    }

    /**
     * Un schimb cu invitatul conectat pe [session]: PAKE, verificarea cărții de vizită față de
     * dispozitivul conectat, aprobarea până la [deadline], apoi metadatele, cheile și evenimentele
     * room-ului. Întoarce null dacă primul mesaj al invitatului nu se poate deschide.
     */
    suspend fun exchange(session: PeerSession, pin: String, pinKey: ByteArray, deadline: Long): RoomHostResult? {
        val peer = session.publicKey
        // key1 is the shared PAKE key. Every later frame is sealed or opened with it, the peer key
        // and a direction label ("H>G" or "G>H").
        val key1 = runHostPake(session, pin, pinKey)
        // The SAS goes into the FriendRequest so the user can compare it with the guest's.
        val sas = PairingCrypto.computeSas(key1)
        // Waits up to 30 s for the tag 80 frame. If it cannot be opened, this returns null, so run
        // counts a failed attempt and keeps listening.
        val believed = openSealedFrame("G>H", peer, key1, expectTagged(session, 80, 30_000L))
            ?: return null
        val listenedCard = FriendCard.decode(believed) ?: return RoomHostResult.Failed("carte de vizită malformată")
        // The card must be valid at the current clock, and its certificate's device key must equal
        // the session's public key. This ties the card to the device actually connected.
        if (!listenedCard.isValidAt(clock()) || !listenedCard.certificate.deviceKey.contentEquals(peer)) {
            return RoomHostResult.Failed("cartea de vizită nu corespunde dispozitivului conectat")
        }
        val neverCurrent = manager.state(roomId)
        // Refuses with status 2 when the room is missing or inactive, this identity lacks admin
        // rights, the guest is already a member, or the room has 10 or more members.
        if (neverCurrent == null || !neverCurrent.isActive || !neverCurrent.hasAdminRights(identity.root.publicKey) ||
            neverCurrent.isMember(listenedCard.userKey) || neverCurrent.members.size >= 10) {
            session.sendPayload(prependTag(81, sealFrame("H>G", peer, key1, byteArrayOf(2))))
            return RoomHostResult.NotAllowed
        }
        // The floor of 1 keeps withTimeout's argument positive after the deadline; 5 ms late gives
        // a 1 ms timeout. A timeout throws out of exchange, and run counts it as a failed attempt.
        val remainingOrFail = (deadline - clock()).coerceAtLeast(1L)
        val approved = withTimeout(remainingOrFail) {
            approve(FriendRequest(listenedCard, sas))
        }
        if (!approved) {
            session.sendPayload(prependTag(81, sealFrame("H>G", peer, key1, byteArrayOf(0))))
            return RoomHostResult.Denied
        }
        val meta = java.io.ByteArrayOutputStream().also {
            DataOutputStream(it).apply {
                // Status 1 (accepted) comes first, as the guest reads it; 0 and 2 are sent alone.
                writeByte(1)
                writeUTF(neverCurrent.name)
                // A single byte suffices here, since the check above ensures fewer than 10
                // members.
                writeByte(neverCurrent.members.size)
                // Our own card is written with a 2-byte length prefix.
                val mine = myCard.invoke().encode(); writeShort(mine.size); write(mine)
            }
        }.toByteArray()
        session.sendPayload(prependTag(81, sealFrame("H>G", peer, key1, meta)))
        val ack = openSealedFrame("G>H", peer, key1, expectTagged(session, 82, LONG_MS))
        // Anything but the single byte 1 means the guest declined, and no member has been added
        // yet.
        if (ack == null || ack.size != 1 || ack[0] != 1.toByte()) return RoomHostResult.DeclinedByGuest
        // addMember returning null gives NotAllowed even though the guest has already acked.
        val persisted = manager.addMember(roomId, listenedCard) ?: return RoomHostResult.NotAllowed
        try {
            val keysBuffer = java.io.ByteArrayOutputStream().also { bytes ->
                DataOutputStream(bytes).apply {
                    // Layout: key count, then each epoch (hex decoded) followed by its secret,
                    // then the event count, so the guest knows how many tag 84 frames follow.
                    writeInt(persisted.keys.size)
                    persisted.keys.forEach { (epoch, secret) -> write(epoch.hexToBytes()); write(secret) }
                    writeInt(persisted.events.size)
                }
            }.toByteArray()
            session.sendPayload(prependTag(83, sealFrame("H>G", peer, key1, keysBuffer)))
            persisted.events.forEach { session.sendPayload(prependTag(84, sealFrame("H>G", peer, key1, it))) }
            val committed = openSealedFrame("G>H", peer, key1, expectTagged(session, 85, LONG_MS))
            // Unless the guest confirms with the single byte 1, the membership just added is
            // rolled back.
            if (committed == null || committed.size != 1 || committed[0] != 1.toByte()) {
                manager.remove(roomId, listenedCard.userKey)
                return RoomHostResult.Failed("invitatul nu a putut prelua room-ul")
            }
        } catch (e: Exception) {
            // If the calling coroutine itself was cancelled, ensureActive rethrows here. Other
            // exceptions, including a CancellationException from a still-active coroutine, fall
            // through to the rollback.
            if (e is CancellationException) currentCoroutineContext().ensureActive()
            manager.remove(roomId, listenedCard.userKey)
            return RoomHostResult.Failed("invitatul nu a putut prelua room-ul")
        }
        return RoomHostResult.Added(listenedCard)
    }

    /**
     * Ascultă sesiuni pe transportul derivat din PIN, cel mult [MAX_ATTEMPTS], până trec [timeoutMs]
     * de la pornirea împerecherii; o sesiune eșuată doar consumă o încercare.
     */
    suspend fun run(pin: String, timeoutMs: Long, pinPairing: () -> Unit): RoomHostResult {
        // Its public key is passed to exchange as pinKey.
        val key = SigningKey(PairingCrypto.deriveKeyFromPin(pin))
        val transport = factory.invoke(key, ROOM_ALPN)
        // An unlimited buffer means the collector never suspends, so sessions queue up while an
        // exchange is running.
        val sessionsChannel = Channel<PeerSession>(Channel.UNLIMITED)
        // A separate scope owns the collector coroutine and is cancelled in finally.
        val holder = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        return try {
            holder.launch { transport.connector.collect { sessionsChannel.send(it) } }
            transport.start()
            pinPairing.invoke()
            // The deadline counts from after pinPairing returns, not from transport start.
            val deadline = clock() + timeoutMs
            var attempts = 0; var finalResult: RoomHostResult = RoomHostResult.Expired
            while (true) {
                if (attempts >= MAX_ATTEMPTS) { finalResult = RoomHostResult.TooManyAttempts; break }
                val remaining = deadline - clock(); if (remaining <= 0) { finalResult = RoomHostResult.Expired; break }
                // A timeout while waiting sets Expired and leaves the loop.
                val session = withTimeoutOrNull(remaining) { sessionsChannel.receive() } ?: run { finalResult = RoomHostResult.Expired; null } ?: break
                attempts++
                // Orice eroare din schimb contează doar ca încercare eșuată.
                val result = try {
                    exchange(session, pin, key.publicKey, deadline)
                } catch (e: Throwable) {
                    // Treated like a failed exchange unless the caller was cancelled.
                    if (e is CancellationException) currentCoroutineContext().ensureActive()
                    null
                } finally {
                    session.close()
                }
                // Any non-null result ends the loop, including Denied, NotAllowed and Failed; only
                // null retries.
                if (result != null) { finalResult = result; break }
            }
            finalResult
        } finally {
            // Errors from stop are swallowed so they cannot replace the result.
            holder.cancel(); runCatching { transport.stop() }
        }
    }
}
