package com.talvinex.hegemonlauncher.p2p.rec

import org.bouncycastle.math.ec.rfc7748.X25519

import java.math.BigInteger
import java.security.SecureRandom

import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

object SealedBox {

    /**
     * Field prime 2^255 - 19; edToMontgomeryU reduces modulo it and rejects any y at or above it.
     */
    private val P = BigInteger.ONE.shiftLeft(255).subtract(BigInteger.valueOf(19))
    /**
     * Fixed info string; changing it changes every derived key, so boxes sealed before the change
     * no longer open.
     */
    private val INFO = "hegemon/sealedbox/v1".toByteArray(Charsets.UTF_8)

    // ── Generic X25519 + AES-GCM (used by seal()) ──────────────────────────

    /**
     * HKDF-SHA256.
     * Step 1 Extract: PRK = HMAC-SHA256(key=salt, data=ikm)
     * Step 2 Expand:  OKM = HMAC-SHA256(key=PRK, data=info||0x01)
     */
    fun hkdfSha256(ikm: ByteArray, salt: ByteArray): ByteArray {
        val extractMac = Mac.getInstance("HmacSHA256")
        extractMac.init(SecretKeySpec(salt, "HmacSHA256"))
        val prk = extractMac.doFinal(ikm)
        val expandMac = Mac.getInstance("HmacSHA256")
        expandMac.init(SecretKeySpec(prk, "HmacSHA256"))
        val info = INFO + byteArrayOf(0x01)
        return expandMac.doFinal(info)
    }

    /**
     * Encrypts [plaintext] for an Ed25519 public key using an ephemeral X25519 agreement,
     * HKDF and AES-GCM. Output is ephemeral public key || nonce || ciphertext with tag;
     * null if the key cannot be used.
     */
    fun seal(
        recipientEdPublic: ByteArray,
        plaintext: ByteArray,
        aad: ByteArray,
        random: SecureRandom,
    ): ByteArray? {
        // Null here covers a wrong-length key, a non-canonical y or y == 1, and seal passes that
        // null on.
        val recipientMontPublic = edToMontgomeryU(recipientEdPublic) ?: return null

        val ephemeralPrivate = ByteArray(32)
        random.nextBytes(ephemeralPrivate)
        // Clears the low three bits and bit 255 and sets bit 254; scalarMultBaseTrusted repeats
        // this on its own copy, so it is harmless twice.
        ephemeralPrivate[0] = (ephemeralPrivate[0].toInt() and 0xF8).toByte()
        ephemeralPrivate[31] = ((ephemeralPrivate[31].toInt() and 0x7F) or 0x40).toByte()
        val ephemeralPublic = scalarMultBaseTrusted(ephemeralPrivate)

        val sharedSecret = ByteArray(32)
        if (!X25519.calculateAgreement(ephemeralPrivate, 0, recipientMontPublic, 0, sharedSecret, 0)) return null

        // The salt binds both public keys in this order; opening must concatenate them the same
        // way or the key differs.
        val aesKey = hkdfSha256(sharedSecret, ephemeralPublic + recipientMontPublic)

        // Each call draws a new ephemeral key, so each derived AES key encrypts a single message
        // with this random nonce.
        val nonce = ByteArray(12)
        random.nextBytes(nonce)

        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // doFinal appends a 128-bit tag; output is 32 + 12 + plaintext + 16 bytes, e.g. 100 bytes
        // of plaintext gives 160.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(aesKey, "AES"), GCMParameterSpec(128, nonce))
        // The same aad must be supplied when opening, otherwise tag verification fails.
        cipher.updateAAD(aad)
        val ciphertextWithTag = cipher.doFinal(plaintext)

        return ephemeralPublic + nonce + ciphertextWithTag
    }

    // ── Ed25519 → X25519 Montgomery conversion ────────────────────────────

    /**
     * Converts an Ed25519 compressed point (32-byte LE) to an X25519 Montgomery
     * u-coordinate (32-byte LE). Formula: u = (1 + y_ed) * (1 - y_ed)^-1 mod p
     */
    fun edToMontgomeryU(ed25519Public: ByteArray): ByteArray? {
        if (ed25519Public.size != 32) return null
        // Clear the sign bit of the most significant byte (x-coordinate sign).
        val yBytes = ed25519Public.copyOf()
        // u depends only on y, so the sign bit of x is dropped before decoding.
        yBytes[31] = (yBytes[31].toInt() and 0x7F).toByte()
        // Convert from little-endian to BigInteger (big-endian)
        val yLE = BigInteger(1, yBytes.reversedArray())
        if (yLE >= P) return null // non-canonical y
        val one = BigInteger.ONE
        val denominator = (one.subtract(yLE)).mod(P)
        // With y = 0, the numerator and denominator are both 1, so u = 1.
        if (denominator.signum() == 0) return null // y == 1: identity / invalid point
        val numerator = one.add(yLE)
        val u = numerator.multiply(denominator.modInverse(P)).mod(P)
        // Encode back as 32-byte little-endian.
        val bigEndian = u.toByteArray()
        // BigInteger.toByteArray() is big-endian; we need to reverse it to get little-endian.
        if (bigEndian.size > 32) {
            // Keep only the low 32 bytes.
            val trimmed = bigEndian.copyOfRange(bigEndian.size - 32, bigEndian.size)
            return trimmed.reversedArray()
        }
        // Right-align the big-endian bytes then reverse.
        val padded = ByteArray(32 - bigEndian.size) + bigEndian
        return padded.reversedArray()
    }

    // ── X25519 scalar operations via Ed25519 curve arithmetic ─────────────

    /**
     * Computes scalar * base_point where the result is an X25519 Montgomery u-coordinate:
     * the Edwards point is built from shared precomputed tables, then converted to
     * u = (z + y) / (z - y) mod p and encoded as 32 bytes little-endian.
     */
    fun scalarMultBaseTrusted(scalar: ByteArray): ByteArray {
        val out = ByteArray(32)
        // Clamps its own copy of the scalar; the caller's array is not clamped.
        X25519.scalarMultBase(scalar, 0, out, 0)
        return out
    }
}
