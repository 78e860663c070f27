package com.talvinex.hegemonlauncher.p2p.node

import com.talvinex.hegemonlauncher.p2p.identity.DeviceCertificate
import com.talvinex.hegemonlauncher.p2p.transport.PeerSession
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Рукопожатие поверх канала: обмениваемся [DeviceCertificate]. Сертификат должен быть валиден
 * на момент проверки и относиться к ключу устройства, с которым установлен канал. Иначе — отказ:
 * канал есть, а личность не доказана.
 */
object PeerHandshake {

    private const val TYPE_HELLO: Byte = 0x01

    /** Не вечно ждём сертификат: барахлящий/злонамеренный сосед не держит слот. */
    private const val TIMEOUT_MS = 15_000L

    /** Выполняет рукопожатие. Возвращает проверенного соседа или null при любом сбое/таймауте. */
    suspend fun run(
        ownCertificate: DeviceCertificate,
        isInitiator: Boolean,
        session: PeerSession,
        nowMillis: Long,
    ): AuthenticatedPeer? = withTimeoutOrNull(TIMEOUT_MS) {
        // The hello frame is one type byte followed by the encoded certificate.
        val hello = byteArrayOf(TYPE_HELLO) + ownCertificate.encode()
        // The initiator sends and then receives, and the responder does the reverse, so the two
        // sides never both wait to receive first.
        val remoteHello = if (isInitiator) {
            // Инициатор шлёт первым.
            session.sendPayload(hello)
            session.receiveMessage()
        } else {
            val first = session.receiveMessage()
            session.sendPayload(hello)
            first
        } ?: return@withTimeoutOrNull null
        // An empty frame or one with another type byte fails the handshake, as does a null from
        // receiveMessage.
        if (remoteHello.isEmpty() || remoteHello[0] != TYPE_HELLO) return@withTimeoutOrNull null
        val cert = DeviceCertificate.decode(remoteHello.copyOfRange(1, remoteHello.size))
            ?: return@withTimeoutOrNull null
        // Сертификат должен относиться к тому ключу, с которым реально держим канал.
        if (!cert.deviceKey.contentEquals(session.publicKey)) return@withTimeoutOrNull null
        // Validity is judged at the caller's nowMillis, not at the moment the frame arrives.
        if (!cert.isValidAt(nowMillis)) return@withTimeoutOrNull null
        AuthenticatedPeer(
            userKey = cert.userKey,
            deviceKey = cert.deviceKey,
            certificate = cert,
        )
    }
}
