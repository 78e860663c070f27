package com.talvinex.hegemonlauncher.p2p.rec

import org.bouncycastle.math.ec.rfc7748.X25519
import com.talvinex.hegemonlauncher.p2p.crypto.SigningKey
import com.talvinex.hegemonlauncher.p2p.crypto.toHex
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * A sealed, signed-and-encrypted mail item. This is the only thing a peer ever sees.
 *
 * Wire format (version 1):
 * ```
 * u8   version            = 1
 * 16   nonce R            retraction-key derivation input
 * u64  expires_at         ms epoch
 * 32   recipient_commit   SHA-256(dom || recipient_user ‖ salt)
 * 32   retract_pubkey     SK sender holds for this envelope only (plaintext)
 * u16  sealed_len
 * ...  sealed_len bytes: SealedBox output = eph_pub(32) || iv(12) || AES-GCM(plaintext) || tag(16)
 * ```
 *
 * **Passive observer reads:** the nonce, one recipient commitment, one retraction pubkey, one
 * size and expiry. Everything else is under the seal.
 *
 * **`nonce`, `expires_at`, `commit` and `retract_pubkey` are all inside the AAD**, so none of them
 * can be swapped onto another envelope's sealed bytes without failing decryption.
 */
class Envelope(
    val nonce: ByteArray,
    val expiresAtMillis: Long,
    val commit: ByteArray,
    val retractPublicKey: ByteArray,
    private val sealed: ByteArray,
) {
    /**
     * Depends only on the nonce, so envelopes sharing a nonce share an id.
     */
    val id: ByteArray by lazy { MessageDigest.getInstance("SHA-256").digest(nonce) }

    val idHex: String get() = id.toHex()

    fun toBytes(): ByteArray =
        ByteArrayOutputStream().also { bytes ->
            val io = DataOutputStream(bytes)
            io.writeByte(VERSION)
            io.write(nonce)
            io.writeLong(expiresAtMillis)
            io.write(commit)
            io.write(retractPublicKey)
            // Written as 16 bits and read back unsigned; parse accepts at most MAX_SIZE.
            io.writeShort(sealed.size)
            io.write(sealed)
        }.toByteArray()

    /**
     * Open with only this member's seed. Verifies, in this order:
     * 1. the recipient commitment, over the decrypted salt;
     * 2. the signature, over a message that binds recipient, nonce, salt, kind and body.
     */
    fun open(
        mySeed: ByteArray,
        myUserId: ByteArray,
    ): OpenedMail? {
        // Rebuilt from the header fields as received, so any change to nonce, expiry, commitment
        // or retraction key makes GCM authentication fail.
        val aad = buildAad(nonce, expiresAtMillis, commit, retractPublicKey)
        // Smallest sealed box: ephemeral public key (32) + IV (12) + GCM tag (16).
        val opened =
            if (sealed.size >= 60) {
                try {
                    // X25519 private key clamped from the SHA-512 of the seed.
                    val privateKey = MessageDigest.getInstance("SHA-512").digest(mySeed).copyOf(32)
                    // Clearing the low three bits makes the scalar a multiple of the cofactor 8;
                    // clearing bit 255 and setting bit 254 fixes the top bit, as X25519 requires.
                    privateKey[0] = (privateKey[0].toInt() and 0xf8).toByte()
                    privateKey[31] = (privateKey[31].toInt() and 0x7f or 0x40).toByte()
                    val myPublicKey = SealedBox.scalarMultBaseTrusted(privateKey)
                    val ephemeralPublicKey = sealed.copyOfRange(0, 32)
                    val shared = ByteArray(32)
                    // When this returns false, no key is derived and open returns null.
                    if (X25519.calculateAgreement(privateKey, 0, ephemeralPublicKey, 0, shared, 0)) {
                        // The key material is the shared secret with the ephemeral key followed by
                        // this member's public key.
                        val key = SealedBox.hkdfSha256(shared, ephemeralPublicKey + myPublicKey)
                        Cipher.getInstance("AES/GCM/NoPadding").run {
                            // The IV is bytes 32..43 of the sealed box, straight after the
                            // ephemeral key; the tag is 128 bits.
                            init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, sealed, 32, 12))
                            updateAAD(aad)
                            // Ciphertext and tag run from offset 44 to the end. A 60-byte box
                            // holds only the tag and opens to an empty plaintext, which the
                            // 113-byte check then rejects.
                            doFinal(sealed, 44, sealed.size - 44)
                        }
                    } else {
                        null
                    }
                } catch (_: GeneralSecurityException) {
                    null
                }
            } else {
                null
            }
        opened ?: return null

        // Plaintext: sender public key (32) || signature (64) || salt (16) || kind (1) || body.
        // The commitment is checked before the signature.
        if (opened.size < 113) return null
        val senderPublicKey = opened.copyOfRange(0, 32)
        val signature = opened.copyOfRange(32, 96)
        val salt = opened.copyOfRange(96, 112)
        // An unknown kind code rejects the mail.
        val kind = MailKind.entries.firstOrNull { it.code == opened[112].toInt() } ?: return null
        val body = opened.copyOfRange(113, opened.size)

        if (!recipientCommit(myUserId, salt).contentEquals(commit)) return null

        // This must match the byte order signed in seal. It uses myUserId where seal used
        // recipientUser, so a signature made for another user fails.
        val message = DOMAIN_SIG + myUserId + nonce + salt + byteArrayOf(kind.code.toByte()) + body
        if (!SigningKey.verify(senderPublicKey, signature, message)) return null

        return OpenedMail(id, senderPublicKey, kind, body, salt, retractPublicKey, expiresAtMillis)
    }

    companion object {
        private const val VERSION = 1
        const val SALT = 16

        /**
         * Largest encoded envelope, and largest sealed part, that [parse] accepts.
         */
        const val MAX_SIZE = 4096

        private val DOMAIN_SIG = "hegemon/rec/mail/v1".toByteArray()
        private val DOMAIN_COMMIT = "hegemon/rec/recipient/v1".toByteArray()
        private val DOMAIN_RETRACT_KEY = "hegemon/rec/retract-key/v1".toByteArray()

        /**
         * Returns null if the plaintext cannot be sealed for the recipient.
         */
        fun seal(
            sender: SigningKey,
            recipientUser: ByteArray,
            kind: MailKind,
            body: ByteArray,
            expiresAtMillis: Long,
            random: SecureRandom,
        ): Envelope? {
            val nonce = ByteArray(16).also(random::nextBytes)
            val salt = ByteArray(SALT).also(random::nextBytes)
            val commit = recipientCommit(recipientUser, salt)
            // Deterministic in seed and nonce, so the sender can re-derive this key later without
            // storing it.
            val retractPublicKey = deriveRetractSigningKey(sender.seed, nonce).publicKey
            val signature =
                sender.sign(DOMAIN_SIG + recipientUser + nonce + salt + byteArrayOf(kind.code.toByte()) + body)
            val plaintext = sender.publicKey + signature + salt + byteArrayOf(kind.code.toByte()) + body

            val aad = buildAad(nonce, expiresAtMillis, commit, retractPublicKey)
            // If SealedBox.seal returns null, seal returns null and builds no envelope.
            return Envelope(nonce, expiresAtMillis, commit, retractPublicKey, SealedBox.seal(recipientUser, plaintext, aad, random) ?: return null)
        }

        /** SHA-256 over the commitment domain, the recipient user and the salt. */
        fun recipientCommit(
            recipientUser: ByteArray,
            salt: ByteArray,
        ): ByteArray =
            MessageDigest.getInstance("SHA-256").run {
                update(DOMAIN_COMMIT)
                update(recipientUser)
                update(salt)
                digest()
            }

        /**
         * Derives the per-envelope retraction key from the sender's seed and the envelope nonce.
         */
        fun deriveRetractSigningKey(
            senderSeed: ByteArray,
            nonce: ByteArray,
        ): SigningKey =
            SigningKey(
                Mac.getInstance("HmacSHA256").apply {
                    init(SecretKeySpec(senderSeed, "HmacSHA256"))
                }.doFinal(DOMAIN_RETRACT_KEY + nonce),
            )

        fun buildAad(
            nonce: ByteArray,
            expiresAtMillis: Long,
            commit: ByteArray,
            retractPublicKey: ByteArray,
        ): ByteArray =
            "hegemon/rec/env-aad/v1".toByteArray() + nonce + ByteBuffer.allocate(Long.SIZE_BYTES).putLong(expiresAtMillis).array() + commit + retractPublicKey

        fun parse(bytes: ByteArray): Envelope? =
            try {
                // Header is 91 bytes, so the total cap leaves at most 4005 sealed bytes.
                if (bytes.size > MAX_SIZE) {
                    null
                } else {
                    DataInputStream(ByteArrayInputStream(bytes)).run {
                        if (readUnsignedByte() != VERSION) {
                            null
                        } else {
                            // A truncated input makes readFully throw EOFException, which the
                            // IOException catch turns into null.
                            val nonce = ByteArray(16).also(::readFully)
                            val expiresAtMillis = readLong()
                            val commit = ByteArray(32).also(::readFully)
                            val retractPublicKey = ByteArray(32).also(::readFully)
                            val sealedLength = readUnsignedShort()
                            val sealed =
                                if (sealedLength in 1..MAX_SIZE) ByteArray(sealedLength).also(::readFully) else null
                            // Trailing bytes after the sealed part reject the whole envelope.
                            if (sealed == null || available() != 0) {
                                null
                            } else {
                                Envelope(nonce, expiresAtMillis, commit, retractPublicKey, sealed)
                            }
                        }
                    }
                }
            } catch (_: IOException) {
                null
            }
    }
}
