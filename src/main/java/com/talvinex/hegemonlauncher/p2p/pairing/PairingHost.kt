package com.talvinex.hegemonlauncher.p2p.pairing

import com.talvinex.hegemonlauncher.p2p.crypto.SigningKey
import com.talvinex.hegemonlauncher.p2p.identity.DeviceCertificate
import com.talvinex.hegemonlauncher.p2p.identity.Identity
import com.talvinex.hegemonlauncher.p2p.transport.PeerTransport
import com.talvinex.hegemonlauncher.p2p.transport.PeerSession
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
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream

/**
 * Gazdă de pairing: dispozitivul care apelează [run] *arată* un PIN și acceptă sesiuni de la
 * dispozitivul nou până la un rezultat final.
 *
 * - [run]: arată PIN-ul, acceptă sesiuni (TTL total, cel mult [MAX_ATTEMPTS] încercări) → [HostResult]. Pornește și
 *   oprește transportul intern.
 * - [exchange]: execută protocolul pe o sesiune deja acceptată; nu închide [session] (apelantul o face).
 */
class PairingHost(
    private val identity: Identity,
    private val factory: (SigningKey, ByteArray) -> PeerTransport,
    private val siblings: suspend () -> List<DeviceCertificate>,
    private val approve: suspend (GuestRequest) -> HostDecision,
    private val hostName: String,
) {
    /** Sursa de timp (epoch ms). */
    private val clock: () -> Long = { System.currentTimeMillis() }

    /**
     * Rulează gazda de pairing pentru acest dispozitiv: derivă cheia de semnalizare din [pin], pornește
     * transportul keyed pe ea, apelează [onReady] (PIN-ul este afișat doar atunci), apoi
     * acceptă sesiuni până la un rezultat final → [HostResult].
     */
    suspend fun run(pin: String, ttlMs: Long = DEFAULT_TTL_MS, onReady: () -> Unit): HostResult {
        val signingKey = SigningKey(PairingCrypto.deriveKeyFromPin(pin))
        val transport = factory(signingKey, getPairAlpn())
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val sessions = Channel<PeerSession>(Channel.UNLIMITED)
        try {
            // The collector starts before the transport, so no early session is missed. The
            // channel is unlimited, so send never suspends the collector.
            scope.launch { transport.connector.collect { sessions.send(it) } }
            transport.start()
            onReady()
            // The deadline is fixed after onReady, so the TTL runs from when the PIN is shown. The
            // same deadline also bounds the approval wait in exchange.
            val deadline = clock() + ttlMs
            var attempts = 0
            while (true) {
                // Post-increment checks before counting, so at most MAX_ATTEMPTS (3) sessions are
                // handled and the fourth pass returns TooManyAttempts. A session that fails or
                // cannot be decrypted still uses up an attempt.
                if (attempts++ >= MAX_ATTEMPTS) return HostResult.TooManyAttempts
                val remaining = deadline - clock()
                if (remaining <= 0L) return HostResult.Expired
                val session = withTimeoutOrNull(remaining) { sessions.receive() } ?: return HostResult.Expired
                // O sesiune eșuată nu oprește gazda: trecem la următoarea încercare.
                val result = try {
                    exchange(session, pin, signingKey.publicKey, deadline)
                } catch (t: Throwable) {
                    if (t is CancellationException) currentCoroutineContext().ensureActive()
                    null
                } finally {
                    session.close()
                }
                // Rezultat final: ieșim din buclă.
                if (result != null) return result
            }
        } finally {
            scope.cancel()
            // A failing stop is swallowed so it cannot replace the result or exception already
            // leaving run.
            runCatching { transport.stop() }
        }
    }

    /**
     * Execută handshake-ul de gazdă de pairing pe o [session] deja acceptată. Nu închide sesiunea.
     * Returnează [HostResult.Paired], [HostResult.Denied] dacă gazda refuză explicit,
     * [HostResult.Failed] dacă dispozitivul nou nu confirmă, sau `null` dacă cererea nu poate fi decriptată.
     */
    suspend fun exchange(session: PeerSession, pin: String, hostPk: ByteArray, deadline: Long): HostResult? {
        val remotePk = session.publicKey
        val key = runHostPake(session, pin, hostPk)
        val sas = PairingCrypto.computeSas(key)
        // Each direction gets its own info string. The request and the confirm travel guest to
        // host and use reqDir; deny and grant use respDir.
        val reqDir = concatDirectionKey("G>H", remotePk)
        val respDir = concatDirectionKey("H>G", remotePk)

        // RECV PAIR_REQUEST
        val reqFrame = expectTagged(session, 22, 30000L)
        // Returning null makes run count this as a failed attempt and wait for another session.
        val reqPayload = PairingCrypto.decryptAesGcm(key, reqFrame, reqDir) ?: return null
        // take(40) counts UTF-16 chars, not bytes.
        val guestName = String(reqPayload, Charsets.UTF_8).take(40)

        // Așteptăm aprobarea utilizatorului cel mult până la termenul-limită.
        val decision = withTimeout((deadline - clock()).coerceAtLeast(1L)) { approve(GuestRequest(guestName, sas, remotePk)) }

        if (!decision.approved) {
            val denyFrame = PairingCrypto.encryptAesGcm(key, byteArrayOf(0), respDir)
            session.sendPayload(prependTag(23, denyFrame))
            return HostResult.Denied
        }

        // Emitem certificatul pentru guest
        val guestCert = identity.issueDeviceCertificate(remotePk, clock())
        val grant = PairingGrant(
            rootSeed = identity.root.seed,
            hostDeviceKey = identity.device.publicKey,
            guestCertificate = guestCert,
            hostCertificate = identity.certificate, // certificatul propriu al acestui dispozitiv
            siblings = siblings(),
            shareAccounts = decision.shareAccounts,
            hostName = hostName.take(40),
        )

        // SEND PAIR_GRANT (approved=1)
        val stream = ByteArrayOutputStream()
        val out = DataOutputStream(stream)
        // Fields are written raw with no length prefixes, so their order is the format the guest
        // must parse.
        out.write(grant.rootSeed)
        out.write(grant.hostDeviceKey)
        out.write(grant.guestCertificate.encode())
        out.write(grant.hostCertificate.encode())
        out.writeBoolean(grant.shareAccounts)
        // The count fits in one byte, so only lists of up to 255 entries round-trip.
        out.writeByte(grant.siblings.size)
        for (sibling in grant.siblings) {
            out.write(sibling.encode())
        }
        val nameBytes = grant.hostName.orEmpty().toByteArray(Charsets.UTF_8)
        // 40 chars encode to at most 120 UTF-8 bytes (3 per UTF-16 unit), so the length fits in
        // one byte.
        out.writeByte(nameBytes.size)
        out.write(nameBytes)
        val grantEncoded = stream.toByteArray()
        // The leading 1 marks approval; a denial sends the single byte 0.
        val grantPayload = byteArrayOf(1) + grantEncoded
        val encryptedGrant = PairingCrypto.encryptAesGcm(key, grantPayload, respDir)
        session.sendPayload(prependTag(23, encryptedGrant))

        // RECV PAIR_CONFIRM
        val confirmFrame = expectTagged(session, 24, 30000L)
        val confirmPayload = PairingCrypto.decryptAesGcm(key, confirmFrame, reqDir)
        if (confirmPayload == null || confirmPayload.size != 1 || confirmPayload[0] != 1.toByte()) {
            return HostResult.Failed("dispozitivul nou nu a confirmat")
        }

        return HostResult.Paired(guestCert, guestName, decision.shareAccounts)
    }

    companion object {
        /** Durata implicită de valabilitate a PIN-ului: 10 minute. */
        const val DEFAULT_TTL_MS = 10L * 60_000
        /** Numărul maxim de sesiuni acceptate pentru un PIN. */
        const val MAX_ATTEMPTS = 3
    }
}
