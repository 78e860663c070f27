package com.talvinex.hegemonlauncher.p2p.pairing

import com.talvinex.hegemonlauncher.p2p.crypto.SigningKey
import com.talvinex.hegemonlauncher.p2p.identity.DeviceCertificate
import com.talvinex.hegemonlauncher.p2p.transport.PeerSession
import com.talvinex.hegemonlauncher.p2p.transport.PeerTransport
import java.io.ByteArrayInputStream
import java.io.DataInputStream
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/**
 * Joining side of a pairing: reaches the host through the key derived from the PIN,
 * runs the exchange and checks the grant the host sends back.
 */
class PairingGuest(
    private val deviceKey: SigningKey,
    private val deviceName: String,
    private val factory: (SigningKey, ByteArray) -> PeerTransport,
) {
    private companion object {
        /** How long the guest waits for host-side approval after the handshake. */
        @Deprecated("Fixed decision timeout.")
        const val DECISION_TIMEOUT_MS = 10L * 60L * 1000L
    }

    private val clock: () -> Long = System::currentTimeMillis

    suspend fun join(pin: String, onSas: (String) -> Unit): GuestResult {
        // The host is addressed by the public key derived from the PIN.
        val pinKey = SigningKey(PairingCrypto.deriveKeyFromPin(pin))
        val transport: PeerTransport = factory(deviceKey, getPairAlpn())
        return try {
            transport.start()
            // Waits up to 120,000 ms (2 minutes) to reach the host.
            val session = transport.sendFrame(pinKey.publicKey, 120_000L)
            try {
                exchange(session, pin, pinKey.publicKey, onSas)
            } finally {
                // Closed on every way out of the exchange, including denial and exceptions.
                session.close()
            }
        } catch (t: Throwable) {
            // A cancellation of this coroutine propagates; a timeout (e.g. the host not reached)
            // does not cancel it and becomes Failed like any other throwable.
            if (t is CancellationException) currentCoroutineContext().ensureActive()
            // Any other throwable, including from start or connect, becomes a Failed result instead of
            // propagating.
            GuestResult.Failed("${t.javaClass.simpleName}: ${t.message}")
        } finally {
            // A failure while stopping is ignored so it cannot replace the result.
            runCatching { transport.stop() }
        }
    }

    suspend fun exchange(
        session: PeerSession,
        pin: String,
        pinPublicKey: ByteArray,
        onSas: (String) -> Unit,
    ): GuestResult {
        // A failed PIN handshake yields no session key and is reported as WrongPin.
        val sessionKey = runGuestPake(session, pin, pinPublicKey, deviceKey.publicKey)
            ?: return GuestResult.WrongPin
        val sas = PairingCrypto.computeSas(sessionKey)
        onSas(sas)
        // The two directions use different labels, both bound to this device's key, so their
        // associated data never match.
        val guestToHost = concatDirectionKey("G>H", deviceKey.publicKey)
        val hostToGuest = concatDirectionKey("H>G", deviceKey.publicKey)
        val nameBytes = deviceName.toByteArray(Charsets.UTF_8)
        session.sendPayload(prependTag(22, PairingCrypto.encryptAesGcm(sessionKey, nameBytes, guestToHost)))

        // Waits up to 10 × 60 × 1000 = 600,000 ms (10 minutes) for the host's decision.
        val reply = session.expect(23, DECISION_TIMEOUT_MS)
        val decision = PairingCrypto.decryptAesGcm(sessionKey, reply, hostToGuest)
            ?: return GuestResult.Failed("răspuns invalid")
        // The first byte is the decision: empty or 0 means denied, and the grant follows that
        // byte.
        if (decision.isEmpty() || decision[0] == 0.toByte()) {
            return GuestResult.Denied
        }
        val grant = decodeGrant(decision.copyOfRange(1, decision.size))
            ?: return GuestResult.Failed("grant malformat")

        // Both certificates must be issued by the key of the root seed and name the expected devices.
        val now = clock()
        val rootPublicKey = SigningKey(grant.rootSeed).publicKey
        if (!grant.guestCertificate.userKey.contentEquals(rootPublicKey) ||
            !grant.guestCertificate.deviceKey.contentEquals(deviceKey.publicKey) ||
            !grant.guestCertificate.isValidAt(now) ||
            !grant.hostCertificate.userKey.contentEquals(rootPublicKey) ||
            !grant.hostCertificate.deviceKey.contentEquals(grant.hostDeviceKey) ||
            !grant.hostCertificate.isValidAt(now)
        ) {
            return GuestResult.Failed("certificate invalide în grant")
        }
        // The acknowledgement is sent only after every certificate check passes.
        session.sendPayload(prependTag(24, PairingCrypto.encryptAesGcm(sessionKey, byteArrayOf(1), guestToHost)))
        return GuestResult.Joined(grant, sas)
    }

    // Layout: root seed (32), host device key (32), guest and host certificates (145 each),
    // share flag, sibling count and certificates, host name length and UTF-8 bytes.
    private fun decodeGrant(bytes: ByteArray): PairingGrant? = try {
        // The fixed part is 32+32+145+145+1+1 = 356 bytes; two siblings and a 5-byte name make
        // 356+290+1+5 = 652.
        val input = DataInputStream(ByteArrayInputStream(bytes))
        val rootSeed = ByteArray(32).also { input.readFully(it) }
        val hostDeviceKey = ByteArray(32).also { input.readFully(it) }
        val guestCertificate = DeviceCertificate.decode(ByteArray(145).also { input.readFully(it) })
        val hostCertificate = DeviceCertificate.decode(ByteArray(145).also { input.readFully(it) })
        val shareAccounts = input.readBoolean()
        // At most 255 siblings; the host name is likewise at most 255 bytes.
        val count = input.readUnsignedByte()
        val siblings = ArrayList<DeviceCertificate?>(count)
        repeat(count) {
            siblings.add(DeviceCertificate.decode(ByteArray(145).also { input.readFully(it) }))
        }
        val hostName = String(ByteArray(input.readUnsignedByte()).also { input.readFully(it) }, Charsets.UTF_8)
        // Truncated input throws EOFException and yields null; trailing bytes are ignored.
        if (guestCertificate == null || hostCertificate == null || siblings.any { it == null }) {
            null
        } else {
            PairingGrant(
                rootSeed,
                hostDeviceKey,
                guestCertificate,
                hostCertificate,
                siblings.filterNotNull(),
                shareAccounts,
                hostName,
            )
        }
    } catch (e: IOException) {
        null
    }
}

/** Outcome of the guest side after the host decided. */
sealed class GuestResult {
    /** Approved — [grant] from the host; [sas] shown. */
    class Joined(val grant: PairingGrant, val sas: String) : GuestResult()
    /** PIN mismatch. */
    object WrongPin : GuestResult()
    /** Host denied the request. */
    object Denied : GuestResult()
    /**
     * Pairing ended for another cause, described in reason as text.
     */
    class Failed(val reason: String) : GuestResult()
}
