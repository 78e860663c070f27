package com.talvinex.hegemonlauncher.p2p.pairing

import com.talvinex.hegemonlauncher.p2p.transport.PeerSession
import kotlinx.coroutines.withTimeoutOrNull

private const val ROLE_GUEST = "hegemon-guest"
private const val ROLE_HOST = "hegemon-host"

/** Tag-urile protocolului de împerechere: tag u8 | body. */
private const val G_R1 = 0x10
private const val H_R1 = 0x11
private const val G_R2 = 0x12
private const val H_R2 = 0x13
private const val G_R3 = 0x14
private const val H_R3 = 0x15
private const val G_INFO = 0x16
private const val H_DECISION = 0x17
private const val G_ACK = 0x18

/** Concatenează direcția cu cheia guest-ului → date asociate pentru criptare. */
fun concatDirectionKey(direction: String, guestKey: ByteArray): ByteArray {
    return direction.toByteArray(Charsets.UTF_8) + guestKey
}

/** Criptează un cadru; datele asociate sunt direcția plus cheia guest-ului. */
fun sealFrame(direction: String, guestKey: ByteArray, key: ByteArray, plain: ByteArray): ByteArray {
    // Both the direction and the guest key are bound as associated data, so opening with another
    // direction fails.
    return PairingCrypto.encryptAesGcm(key, plain, concatDirectionKey(direction, guestKey))
}

/** Decriptează un cadru produs de [sealFrame] (aceleași date asociate). */
fun openSealedFrame(direction: String, guestKey: ByteArray, key: ByteArray, sealed: ByteArray): ByteArray? {
    return PairingCrypto.decryptAesGcm(key, sealed, concatDirectionKey(direction, guestKey))
}

/** Byte-ul de tag al protocolului plus corpul. */
fun prependTag(tag: Int, body: ByteArray): ByteArray = byteArrayOf(tag.toByte()) + body

/**
 * Așteaptă, cu timeout, un mesaj care *trebuie* să aibă un anumit tag. Sesiune închisă sau timeout,
 * mesaj gol ori alt tag sunt erori fatale de protocol. Returnează corpul fără tag.
 */
internal suspend fun PeerSession.expect(
    wantTag: Int,
    timeoutMs: Long,
): ByteArray {
    // A timeout and a closed session both report the same error.
    val msg = withTimeoutOrNull(timeoutMs) {
        receiveMessage()
    } ?: error("peer-ul a închis sesiunea")
    // Mask to 0..255 because Kotlin bytes are signed; an empty message or any other tag is fatal.
    if (msg.isNotEmpty() && (msg[0].toInt() and 0xFF) == wantTag) {
        return msg.copyOfRange(1, msg.size)
    }
    error("mesaj neașteptat")
}

/** [expect] in call form: the body of the next message, which must carry [tag]. */
suspend fun expectTagged(session: PeerSession, tag: Int, timeoutMs: Long): ByteArray = session.expect(tag, timeoutMs)

/** Rulează rundele JPAKE pe partea de *guest*. Returnează hash-ul de sesiune sau null la eroare. */
internal suspend fun runGuestPake(
    link: PeerSession,
    pin: String,
    guestKeyBytes: ByteArray,
    hostKeyBytes: ByteArray,
): ByteArray? {
    val S = link
    val g = PairingCrypto.Jpake(pin, ROLE_GUEST)
    return try {
        S.sendPayload(prependTag(G_R1, g.createRound1Payload()))
        g.validateRound1Payload(S.expect(H_R1, STEP_TIMEOUT_MS))
        S.sendPayload(prependTag(G_R2, g.createRound2Payload()))
        g.validateRound2Payload(S.expect(H_R2, STEP_TIMEOUT_MS))
        S.sendPayload(prependTag(G_R3, g.createRound3Payload()))
        g.validateRound3Payload(S.expect(H_R3, STEP_TIMEOUT_MS))
        g.computeSessionHash(guestKeyBytes, hostKeyBytes)
    } catch (_: Throwable) {
        null
    }
}

/** Rulează rundele JPAKE pe partea de *host*. Returnează hash-ul de sesiune. */
internal suspend fun runHostPake(
    link: PeerSession,
    pin: String,
    guestKeyBytes: ByteArray,
): ByteArray {
    val S = link
    val h = S.publicKey
    val j = PairingCrypto.Jpake(pin, ROLE_HOST)
    val r1 = j.createRound1Payload()
    // The guest sends first in every round; the host replies only after the guest's payload for
    // that round has validated.
    val guestR1 = S.expect(G_R1, STEP_TIMEOUT_MS)
    j.validateRound1Payload(guestR1)
    S.sendPayload(prependTag(H_R1, r1))
    val r2 = j.createRound2Payload()
    val guestR2 = S.expect(G_R2, STEP_TIMEOUT_MS)
    j.validateRound2Payload(guestR2)
    S.sendPayload(prependTag(H_R2, r2))
    val r3 = j.createRound3Payload()
    val guestR3 = S.expect(G_R3, STEP_TIMEOUT_MS)
    j.validateRound3Payload(guestR3)
    S.sendPayload(prependTag(H_R3, r3))
    // Keys go in (guest, host) order on both sides, so the host passes its own public key where
    // the guest passes the host's key.
    return j.computeSessionHash(guestKeyBytes, h)
}

/**
 * This applies to each wait, so three rounds can take up to 90,000 ms.
 */
internal const val STEP_TIMEOUT_MS = 30_000L

/** ALPN-ul folosit pentru sesiunile de împerechere. */
internal fun getPairAlpn(): ByteArray = PAIR_ALPN
internal const val PAIR_ALPN_NAME = "hegemon/pair/1"
private val PAIR_ALPN: ByteArray = PAIR_ALPN_NAME.toByteArray(Charsets.UTF_8)
