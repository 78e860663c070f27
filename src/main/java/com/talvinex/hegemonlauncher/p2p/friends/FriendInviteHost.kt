/*
 * Hosts a friend invite over a transport keyed from the PIN. run queues every incoming session on
 * a channel and hands them one at a time to exchange, until one yields a result, the attempt cap
 * is reached or the deadline passes. exchange runs the host side of the PAKE and opens the guest's
 * sealed card. It checks that card against the connected device, asks for approval, then replies
 * with its own card and waits for the guest's acknowledgement. The collector scope and the
 * transport are torn down in run's finally block whatever the outcome.
 */
package com.talvinex.hegemonlauncher.p2p.friends

import com.talvinex.hegemonlauncher.p2p.crypto.SigningKey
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
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Gazda unei invitații de prieten: pentru fiecare conexiune, în limita a
 * [MAX_ATTEMPTS] verificări PIN, face PAKE, primește cartea de vizită a
 * oaspetelui și cere aprobarea umană.
 */
class FriendInviteHost(
    private val identity: Identity,
    private val profileName: suspend () -> String,
    private val factory: (SigningKey, ByteArray) -> PeerTransport,
    private val approve: suspend (FriendRequest) -> Boolean,
) {
    /**
     * Used both for card validity checks and for all deadline arithmetic.
     */
    private val clock: () -> Long = System::currentTimeMillis

    suspend fun exchange(
        session: PeerSession,
        pin: String,
        publicKey: ByteArray,
        deadline: Long,
    ): FriendHostResult? {
        val peerKey = session.publicKey
        // Any exception from the PAKE propagates to run, where it counts as a failed attempt.
        val sessionKey = runHostPake(session, pin, publicKey)
        val sas = PairingCrypto.computeSas(sessionKey)
        // Waits up to 30 s for a tag-48 frame. A frame that fails to open returns null, so run
        // moves on to the next connection.
        val cardBytes = openSealedFrame("G>H", peerKey, sessionKey, expectTagged(session, 48, 30_000L))
            ?: return null
        val card = FriendCard.decode(cardBytes)
            ?: return FriendHostResult.Failed("carte de vizit\u0103 malformat\u0103")
        // The card's certificate must name the very key of this session, so a card presented from
        // a different device is refused.
        if (!card.isValidAt(clock()) || !card.certificate.deviceKey.contentEquals(peerKey)) {
            return FriendHostResult.Failed("cartea de vizit\u0103 nu corespunde dispozitivului conectat")
        }
        // Approval is bounded by the overall deadline but gets at least 1 ms. If the deadline has
        // already passed, this times out at once, throws, and run counts the attempt as failed.
        val ok = withTimeout((deadline - clock()).coerceAtLeast(1L)) {
            approve(FriendRequest(card, sas))
        }
        if (!ok) {
            // A refusal is a single sealed 0 byte under tag 49.
            session.sendPayload(prependTag(49, sealFrame("H>G", peerKey, sessionKey, byteArrayOf(0))))
            return FriendHostResult.Denied
        }
        val ownCard = FriendCard(identity.root.publicKey, identity.certificate, profileName())
        // An acceptance is byte 1 followed by this host's encoded card.
        session.sendPayload(prependTag(49, sealFrame("H>G", peerKey, sessionKey, byteArrayOf(1) + ownCard.encode())))
        // Confirmarea finală a oaspetelui: exact un octet cu valoarea 1.
        val ack = runCatching { expectTagged(session, 50, ACK_TIMEOUT_MS) }.getOrNull()
            ?.let { openSealedFrame("G>H", peerKey, sessionKey, it) }
        // If the ack is missing, unopenable or any other value, the result is CancelledByGuest
        // even though our card was already sent.
        return if (ack != null && ack.size == 1 && ack[0] == 1.toByte()) {
            FriendHostResult.Added(card)
        } else {
            FriendHostResult.CancelledByGuest
        }
    }

    suspend fun run(
        pin: String,
        ttlMs: Long,
        pairing: () -> Unit,
    ): FriendHostResult {
        val key = SigningKey(PairingCrypto.deriveKeyFromPin(pin))
        val transport: PeerTransport = factory.invoke(key, FRIEND_ALPN)
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        // Conexiunile intră pe un canal; verificările PIN rulează pe rând.
        val sessions = Channel<PeerSession>(Channel.UNLIMITED)
        try {
            scope.launch {
                // The channel is unlimited, so the forwarder never suspends while an exchange is
                // in progress.
                transport.connector.collect { sessions.send(it) }
            }
            transport.start()
            pairing.invoke()
            // The TTL starts only after the transport is started and pairing has been invoked.
            val deadline = clock() + ttlMs
            var attempts = 0
            while (true) {
                // Attempts count received sessions. With a cap of 3, three failed exchanges return
                // here on the next pass without waiting.
                if (attempts >= MAX_ATTEMPTS) return FriendHostResult.TooManyAttempts
                val remaining = deadline - clock()
                if (remaining <= 0) return FriendHostResult.Expired
                val session = withTimeoutOrNull(remaining) { sessions.receive() }
                    ?: return FriendHostResult.Expired
                attempts++
                // Un schimb eșuat (PIN greșit sau eroare) consumă o încercare.
                val result = try {
                    exchange(session, pin, key.publicKey, deadline)
                } catch (e: Throwable) {
                    // If run's own coroutine was cancelled, this rethrows. A timeout raised inside
                    // exchange only fails this attempt.
                    if (e is CancellationException) currentCoroutineContext().ensureActive()
                    null
                } finally {
                    // Every session is closed after its attempt, whether it succeeded or not.
                    session.close()
                }
                if (result != null) return result
            }
        } finally {
            scope.cancel()
            // Errors while stopping are swallowed so they don't replace the result or the original
            // exception.
            runCatching { transport.stop() }
        }
    }

    companion object {
        /**
         * The guest's ack wait is separate from the invite deadline.
         */
        private const val ACK_TIMEOUT_MS = 600_000L
        const val MAX_ATTEMPTS = 3
        const val TTL_MS = 600_000L
    }
}
