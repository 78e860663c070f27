/*
 * Provides the crypto for device pairing: a deterministic scrypt key from a PIN, a four-digit SAS
 * from a session key, AES-GCM sealing with the IV carried in front of the output, and a J-PAKE
 * wrapper that turns each round's payload into bytes and back. Jpake calls must follow the round
 * order: round 1 create and validate, then round 2, then createRound3Payload before
 * validateRound3Payload or computeSessionHash, because round 3 stores the keying material both of
 * those read. The private helpers set the wire format: strings get a one-byte length prefix and
 * BigIntegers a two-byte one.
 */
package com.talvinex.hegemonlauncher.p2p.pairing

import org.bouncycastle.crypto.agreement.jpake.JPAKEParticipant
import org.bouncycastle.crypto.agreement.jpake.JPAKEPrimeOrderGroups
import org.bouncycastle.crypto.agreement.jpake.JPAKERound1Payload
import org.bouncycastle.crypto.agreement.jpake.JPAKERound2Payload
import org.bouncycastle.crypto.agreement.jpake.JPAKERound3Payload
import org.bouncycastle.crypto.digests.SHA256Digest
import org.bouncycastle.crypto.generators.SCrypt

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.math.BigInteger
import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.security.SecureRandom

import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Crypto for P2P device pairing.
 * - [deriveKeyFromPin]: PIN → 32-byte key.
 * - [computeSas]: SAS code = SHA-256(domain ‖ session key).
 * - [Jpake]: J-PAKE exchange; both sides end with the same keying material.
 */
object PairingCrypto {

    /** Salt for the PIN derivation. */
    private val RENDEZVOUS_SALT = "hegemon/pair/rendezvous/v1".toByteArray(Charsets.UTF_8)

    /** Domain for the SAS computation. */
    private val SAS_DOMAIN = "hegemon/pair/sas/v1".toByteArray(Charsets.UTF_8)

    /** Domain for the session hash. */
    private val KEY_DOMAIN = "hegemon/pair/key/v1".toByteArray(Charsets.UTF_8)
    /**
     * Returns the same array that computeSessionHash puts first in its hash input.
     */
    val keyDomain: ByteArray get() = KEY_DOMAIN

    /** 32-byte key from the PIN. Deterministic: both sides get the same key. */
    fun deriveKeyFromPin(pin: String): ByteArray {
        // The salt is fixed, so the same PIN string gives the same 32-byte key on every device.
        val pwd = pin.toByteArray(Charsets.UTF_8)
        // scrypt with N = 16384, r = 8, p = 1: one 1024-byte block, compressed to 32 bytes.
        return SCrypt.generate(pwd, RENDEZVOUS_SALT, 16384, 8, 1, 32)
    }

    /** SAS code = first 4 digits of SHA-256(domain ‖ K). */
    fun computeSas(sessionKey: ByteArray): String {
        val digest = MessageDigest.getInstance("SHA-256").apply {
            update(SAS_DOMAIN); update(sessionKey)
        }.digest()
        // Reads the first two digest bytes as an unsigned 16-bit number from 0 to 65535; for
        // example, 0x12 and 0x34 give 4660.
        val n = ((digest[0].toInt() and 0xFF) shl 8) or (digest[1].toInt() and 0xFF)
        // The value is taken modulo 10000 and zero-padded, so the result always has four digits:
        // 65535 becomes "5535" and 42 becomes "0042".
        return "%04d".format(n % 10000)
    }

    fun encryptAesGcm(key: ByteArray, plain: ByteArray, aad: ByteArray): ByteArray {
        // A new random 12-byte IV is drawn on every call, so sealing the same input twice gives
        // different outputs.
        val iv = ByteArray(12).also { java.security.SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding").apply {
            init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, iv))
            updateAAD(aad)
        }
        // The output is the 12-byte IV followed by the ciphertext with its 16-byte GCM tag, which
        // is the layout decryptAesGcm expects.
        return iv + cipher.doFinal(plain)
    }

    fun decryptAesGcm(key: ByteArray, sealed: ByteArray, aad: ByteArray): ByteArray? {
        // The shortest valid input is the IV plus the tag with empty plaintext, so anything
        // shorter returns null before any cipher is used.
        if (sealed.size < 12 + 16) return null
        return try {
            Cipher.getInstance("AES/GCM/NoPadding").run {
                // The IV comes from the first 12 bytes, and the ciphertext with its tag starts at
                // byte 12.
                init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, sealed, 0, 12))
                updateAAD(aad)
                doFinal(sealed, 12, sealed.size - 12)
            }
        } catch (e: GeneralSecurityException) {
            // A wrong key, changed data or a different aad makes the tag check throw, and that
            // failure becomes null.
            null
        }
    }

    /**
     * J-PAKE participant for one side. Each round's payload is created and the peer's is validated;
     * [createRound3Payload] also computes the keying material used by [computeSessionHash].
     */
    class Jpake(private val pin: String, role: String?) {

        private val role: String? = role

        private val state = JPAKEParticipant(role, pin.toCharArray(), JPAKEPrimeOrderGroups.SUN_JCE_1024, SHA256Digest(), SecureRandom())
        /**
         * This stays null until createRound3Payload runs.
         */
        private var keying: BigInteger? = null

        fun createRound1Payload(): ByteArray {
            val p = state.createRound1PayloadToSend()
            val out = ByteArrayOutputStream()
            val outp = DataOutputStream(out)
            // Round 1 wire order is participant id, gx1, gx2, then every value of the proof for x1
            // and then every value of the proof for x2.
            writeString(outp, p.participantId)
            writeBigInteger(outp, p.gx1)
            writeBigInteger(outp, p.gx2)
            for (value in p.knowledgeProofForX1) writeBigInteger(outp, value)
            for (value in p.knowledgeProofForX2) writeBigInteger(outp, value)
            return out.toByteArray()
        }

        fun validateRound1Payload(bytes: ByteArray) {
            val inp = DataInputStream(ByteArrayInputStream(bytes))
            val partner = readString(inp)
            val gx1 = readBigInteger(inp)
            val gx2 = readBigInteger(inp)
            // Each proof is read back as exactly two values, so the read only matches the write
            // while the proofs have two elements.
            val proofX1 = arrayOf(readBigInteger(inp), readBigInteger(inp))
            val proofX2 = arrayOf(readBigInteger(inp), readBigInteger(inp))
            // The participant checks the proofs and throws if they are invalid.
            state.validateRound1PayloadReceived(JPAKERound1Payload(partner, gx1, gx2, proofX1, proofX2))
        }

        fun createRound2Payload(): ByteArray {
            val p = state.createRound2PayloadToSend()
            val out = ByteArrayOutputStream()
            val outp = DataOutputStream(out)
            writeString(outp, p.participantId)
            writeBigInteger(outp, p.a)
            for (value in p.knowledgeProofForX2s) writeBigInteger(outp, value)
            return out.toByteArray()
        }

        fun validateRound2Payload(bytes: ByteArray) {
            val inp = DataInputStream(ByteArrayInputStream(bytes))
            val partner = readString(inp)
            val a = readBigInteger(inp)
            val proof = arrayOf(readBigInteger(inp), readBigInteger(inp))
            state.validateRound2PayloadReceived(JPAKERound2Payload(partner, a, proof))
        }

        /** Computes the keying material used by [computeSessionHash], then the round-3 MAC tag. */
        fun createRound3Payload(): ByteArray {
            // The keying material can only be computed after both earlier rounds of the peer have
            // been validated.
            val keyingMaterial = state.calculateKeyingMaterial()
            this.keying = keyingMaterial
            val p = state.createRound3PayloadToSend(keyingMaterial)
            val out = ByteArrayOutputStream()
            val outp = DataOutputStream(out)
            writeString(outp, p.participantId)
            writeBigInteger(outp, p.macTag)
            return out.toByteArray()
        }

        fun validateRound3Payload(bytes: ByteArray) {
            val inp = DataInputStream(ByteArrayInputStream(bytes))
            val partner = readString(inp)
            val macTag = readBigInteger(inp)
            // Throws NullPointerException if createRound3Payload has not run.
            val keyingMaterial = keying!!
            state.validateRound3PayloadReceived(JPAKERound3Payload(partner, macTag), keyingMaterial)
        }

        /** Session hash: SHA-256 over the key domain, the keying material and both device keys. */
        fun computeSessionHash(hostKey: ByteArray, guestKey: ByteArray): ByteArray {
            val digest = MessageDigest.getInstance("SHA-256")
            digest.update(KEY_DOMAIN)
            // Both sides must pass the host key and the guest key in this same order, or their
            // hashes will not match.
            digest.update(keying!!.toByteArray())
            digest.update(hostKey)
            digest.update(guestKey)
            return digest.digest()
        }
    }

    /**
     * The length is one unsigned byte, so a string can be at most 255 bytes long.
     */
    private fun readString(inp: DataInputStream): String =
        String(ByteArray(inp.readUnsignedByte()).also { inp.readFully(it) }, Charsets.UTF_8)

    private fun writeBigInteger(out: DataOutputStream, value: BigInteger) {
        val bytes = value.toByteArray()
        // The length is written as a short, while readBigInteger accepts only 1 to 600 bytes.
        out.writeShort(bytes.size)
        out.write(bytes)
    }

    private fun readBigInteger(inp: DataInputStream): BigInteger {
        val len = inp.readUnsignedShort()
        // A length outside that range throws IllegalArgumentException, and input that ends too
        // early makes readFully throw EOFException.
        require(len in 1..600)
        val bytes = ByteArray(len).also { inp.readFully(it) }
        return BigInteger(bytes)
    }

    private fun writeString(out: DataOutputStream, value: String) {
        val bytes = value.toByteArray(Charsets.UTF_8)
        // writeByte keeps only the low 8 bits of the length, so readString reads a string back
        // correctly only if it is 255 bytes or shorter.
        out.writeByte(bytes.size) // length as a single byte
        out.write(bytes)
    }
}
