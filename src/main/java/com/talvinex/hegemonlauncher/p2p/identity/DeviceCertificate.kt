/*
 * Binds a 32-byte device key to a user key for a time window and stores the result in a fixed
 * 145-byte form. That form is a version byte, an 80-byte body (user key, device key, notBefore,
 * notAfter) and a 64-byte signature. issue signs the domain string plus the body with the user
 * key. decode only parses the bytes, so the signature and window are checked only when isValidAt
 * is called.
 */
package com.talvinex.hegemonlauncher.p2p.identity

import com.talvinex.hegemonlauncher.p2p.crypto.SigningKey
import java.nio.ByteBuffer

class DeviceCertificate(
    val userKey: ByteArray,
    val deviceKey: ByteArray,
    private val notBeforeMillis: Long,
    val notAfterMillis: Long,
    private val signature: ByteArray,
) {
    fun encodeBody(): ByteArray =
        ByteBuffer.allocate(BODY_SIZE)
            .put(userKey).put(deviceKey)
            .putLong(notBeforeMillis).putLong(notAfterMillis)
            .array()

    fun encode(): ByteArray =
        ByteBuffer.allocate(SIZE).put(VERSION).put(encodeBody()).put(signature).array()

    /**
     * The window is inclusive at both ends: with notAfter = 1000 this is true at now = 1000 and
     * false at 1001. The time test runs first, so an out-of-window certificate skips verification.
     */
    fun isValidAt(nowMillis: Long): Boolean =
        nowMillis in notBeforeMillis..notAfterMillis &&
            SigningKey.verify(userKey, signature, domain + encodeBody())

    /**
     * Equality and hash cover the whole encoding, signature included, so certificates with
     * identical keys and window but different signatures are unequal.
     */
    override fun equals(other: Any?): Boolean =
        other is DeviceCertificate && encode().contentEquals(other.encode())

    override fun hashCode(): Int = encode().contentHashCode()

    companion object {
        /** Versiune(1) + corp(80) + semnătură(64). */
        const val SIZE = 1 + 32 + 32 + 8 + 8 + 64
        private const val VERSION: Byte = 1
        private const val BODY_SIZE = SIZE - 1 - 64
        private val domain = "hegemon/device-cert/v1".toByteArray()

        fun issue(
            userKey: SigningKey,
            deviceKey: ByteArray,
            notBefore: Long,
            notAfter: Long,
        ): DeviceCertificate {
            require(deviceKey.size == 32) { "cheie de dispozitiv invalidă" }
            require(notAfter > notBefore) { "interval invalid" }
            val body = ByteBuffer.allocate(BODY_SIZE)
                .put(userKey.publicKey)
                .put(deviceKey)
                .putLong(notBefore)
                .putLong(notAfter)
                .array()
            val signature = userKey.sign(domain + body)
            return DeviceCertificate(
                userKey.publicKey, deviceKey.copyOf(), notBefore, notAfter, signature
            )
        }

        fun decode(bytes: ByteArray): DeviceCertificate? {
            // A wrong length or version byte gives null rather than an exception.
            if (bytes.size != SIZE || bytes[0] != VERSION) return null
            val buffer = ByteBuffer.wrap(bytes, 1, SIZE - 1)
            val userKey = ByteArray(32).also { buffer.get(it) }
            val deviceKey = ByteArray(32).also { buffer.get(it) }
            val notBefore = buffer.long
            val notAfter = buffer.long
            val signature = ByteArray(64).also { buffer.get(it) }
            return DeviceCertificate(userKey, deviceKey, notBefore, notAfter, signature)
        }
    }
}
