package com.talvinex.hegemonlauncher.p2p.friends

import com.talvinex.hegemonlauncher.p2p.crypto.SigningKey
import com.talvinex.hegemonlauncher.p2p.identity.Identity
import com.talvinex.hegemonlauncher.p2p.transport.PeerTransport
import com.talvinex.hegemonlauncher.p2p.pairing.PairingCrypto
import com.talvinex.hegemonlauncher.p2p.pairing.expectTagged
import com.talvinex.hegemonlauncher.p2p.pairing.openSealedFrame
import com.talvinex.hegemonlauncher.p2p.pairing.prependTag
import com.talvinex.hegemonlauncher.p2p.pairing.runGuestPake
import com.talvinex.hegemonlauncher.p2p.pairing.sealFrame
import com.talvinex.hegemonlauncher.p2p.transport.PeerSession

/**
 * Invitatul unei cereri de prietenie: PAKE + AEAD prin [runGuestPake], apoi schimbul
 * de cărți de vizită cu gazda.
 */
class FriendInviteGuest(
    private val identity: Identity,
    private val profileName: suspend () -> String,
    private val factory: (SigningKey, ByteArray) -> PeerTransport,
    private val clock: () -> Long = System::currentTimeMillis,
) {
    /**
     * Rulează fluxul ghid peste o [PeerSession] deja conectată și keyed cu [guestKey]
     * (cheia publică a invitației).
     *
     * @param onSas apelat cu SAS-ul imediat după PAKE, ÎNAINTE să livreze cartea.
     * @param confirm apelat cu cartea host-ului și SAS-ul după ce o recepționează;
     *   returnează true dacă utilizatorul a confirmat că SAS-urile se potrivesc.
     */
    suspend fun exchange(
        session: PeerSession,
        pin: String,
        guestKey: ByteArray,
        onSas: (sas: String) -> Unit,
        confirm: suspend (card: FriendCard, sas: String) -> Boolean,
    ): FriendGuestResult {
        val devicePubB2 = identity.device.publicKey
        // A null result from the PAKE is reported as a wrong PIN, not a transport failure.
        val sessionKey =
            runGuestPake(session, pin, guestKey, devicePubB2)
                ?: return FriendGuestResult.WrongPin
        // The SAS comes from the shared session key. It is shown before any card is sent.
        val sas = PairingCrypto.computeSas(sessionKey)
        onSas(sas)

        // Trimite cartea de prietenie.
        val card =
            FriendCard(
                userKey = identity.root.publicKey,
                certificate = identity.certificate,
                profileName = profileName(),
            )
        // Outgoing frames are sealed under "G>H" and the host's replies are opened under "H>G".
        // The label must match the direction, or opening fails.
        session.sendPayload(
            prependTag(
                G_CARD,
                sealFrame("G>H", devicePubB2, sessionKey, card.encode()),
            ),
        )

        // Așteaptă decizia host-ului.
        val decisionSealed = expectTagged(session, H_DECISION, DECISION_TIMEOUT_MS)
        val decision =
            openSealedFrame("H>G", devicePubB2, sessionKey, decisionSealed)
                ?: return FriendGuestResult.Failed("răspuns invalid")
        // An empty or zero-first-byte decision means the host refused. Any other first byte is
        // acceptance, and the rest of the frame is the host's card.
        if (decision.isEmpty() || decision[0].toInt() == 0) {
            return FriendGuestResult.Denied
        }
        val hostCard =
            FriendCard.decode(decision.copyOfRange(1, decision.size))
                ?: return FriendGuestResult.Failed("carte de vizită malformată")
        // The host card is checked against the current clock before it reaches the user, so an
        // invalid certificate is never offered for confirmation.
        if (!hostCard.isValidAt(clock())) {
            return FriendGuestResult.Failed("cartea gazdei nu are un certificat valid")
        }

        // Confirmare umană asupra SAS-ului.
        val accepted = confirm(hostCard, sas)
        // The ack goes out whether or not the user accepted: 1 means accepted, 0 means refused.
        // This way the host learns the outcome either way.
        session.sendPayload(
            prependTag(
                G_ACK,
                sealFrame("G>H", devicePubB2, sessionKey, byteArrayOf(if (accepted) 1 else 0)),
            ),
        )
        return if (accepted) FriendGuestResult.Added(hostCard, sas) else FriendGuestResult.Cancelled
    }

    /** Composer-ul celor de sus: transport + PAKE + schimb. */
    suspend fun join(
        pin: String,
        onSas: (sas: String) -> Unit,
        confirm: suspend (card: FriendCard, sas: String) -> Boolean,
    ): FriendGuestResult {
        val guestKey = PairingCrypto.deriveKeyFromPin(pin)
        val keypair = SigningKey(guestKey)
        val transport = factory(identity.device, FRIEND_ALPN)
        return try {
            transport.start()
            val session = transport.sendFrame(keypair.publicKey, 120_000L)
            try {
                // The inner finally closes the session before the outer finally stops the
                // transport.
                exchange(session, pin, keypair.publicKey, onSas, confirm)
            } finally {
                session.close()
            }
        } catch (all: Throwable) {
            FriendGuestResult.Failed("${all.javaClass.simpleName}: ${all.message}")
        } finally {
            // A failure in stop() is swallowed so it cannot replace the result already returned.
            runCatching { transport.stop() }
        }
    }

    private companion object {
        /** Timpul acordat host-ului să confirme. */
        const val DECISION_TIMEOUT_MS = 600_000L
    }
}
