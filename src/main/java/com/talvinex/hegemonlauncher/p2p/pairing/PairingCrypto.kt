package com.talvinex.hegemonlauncher.p2p.pairing

import Fa.b_2
import Fa.c_2

import G6.g3_2

import Ga.f_2

import Lb.d_2

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.math.BigInteger
import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Arrays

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
     * Returns the same array KEY_DOMAIN holds; writing into it changes every later
     * computeSessionHash result.
     */
    val keyDomain: ByteArray get() = KEY_DOMAIN

    /** 32-byte key from the PIN. Deterministic: both sides get the same key. */
    fun deriveKeyFromPin(pin: String): ByteArray {
        val pwd = pin.toByteArray(Charsets.UTF_8)
        val salt: ByteArray? = RENDEZVOUS_SALT
        if (salt == null) {
            throw IllegalArgumentException("Salt S must be provided.")
        }
        // Expand to one 1024-byte block, mix it as little-endian words, then compress to 32 bytes.
        val scratch = g3_2.e(pwd, salt, 1024)
        var words: IntArray? = null
        return try {
            // One 32-bit word per 4 bytes: the 1024-byte block gives 256 words.
            val wordCount = scratch.size ushr 2
            val blocks = IntArray(wordCount)
            words = blocks
            var byteOffset = 0
            for (index in 0 until wordCount) {
                blocks[index] = d_2.n(byteOffset, scratch)
                byteOffset += 4
            }
            // Depth always ends at 7: 131072 halves seven times down to 1024, long before 16384 -
            // depth nears 2.
            var total = 131072
            var depth = 0
            while (16384 - depth > 2 && total > 1024) {
                depth++
                total = total ushr 1
            }
            // Steps 256 words (1024 bytes), so this runs once, at offset 0.
            for (blockOffset in 0 until wordCount step 256) {
                g3_2.d(blockOffset, depth, blocks)
            }
            byteOffset = 0
            for (index in 0 until wordCount) {
                d_2.m(scratch, blocks[index], byteOffset)
                byteOffset += 4
            }
            // The mixed block is compressed to the final 32 bytes, again keyed on the PIN bytes.
            g3_2.e(pwd, scratch, 32)
        } finally {
            // Intermediate buffers are zeroed even when a step throws; words stays null if the
            // IntArray was never made.
            scratch.fill(0)
            words?.fill(0)
        }
    }

    /** SAS code = first 4 digits of SHA-256(domain ‖ K). */
    fun computeSas(sessionKey: ByteArray): String {
        val digest = MessageDigest.getInstance("SHA-256").apply {
            update(SAS_DOMAIN); update(sessionKey)
        }.digest()
        // Takes the first two digest bytes as 0..65535; for example 0x12 0x34 gives 4660, "4660",
        // and 0xFF 0xFF gives 65535, "5535".
        val n = ((digest[0].toInt() and 0xFF) shl 8) or (digest[1].toInt() and 0xFF)
        return "%04d".format(n % 10000)
    }

    fun encryptAesGcm(key: ByteArray, plain: ByteArray, aad: ByteArray): ByteArray {
        // Fresh random 12-byte IV per call; the output is IV ‖ ciphertext ‖ 16-byte tag.
        val iv = ByteArray(12).also { java.security.SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding").apply {
            init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, iv))
            updateAAD(aad)
        }
        return iv + cipher.doFinal(plain)
    }

    fun decryptAesGcm(key: ByteArray, sealed: ByteArray, aad: ByteArray): ByteArray? {
        // Anything shorter than IV plus tag cannot hold a message, so it returns null without
        // calling the cipher.
        if (sealed.size < 12 + 16) return null
        return try {
            Cipher.getInstance("AES/GCM/NoPadding").run {
                init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, sealed, 0, 12))
                updateAAD(aad)
                doFinal(sealed, 12, sealed.size - 12)
            }
        } catch (e: GeneralSecurityException) {
            null
        }
    }

    /**
     * J-PAKE participant for one side. Each round's payload is created and the peer's is validated;
     * [createRound3Payload] also computes the keying material used by [computeSessionHash].
     */
    class Jpake(private val pin: String, role: String?) {

        private val role: String? = role

        private val state: Fa.a_2 = Fa.a_2(role, pin.toCharArray(), b_2.a, f_2(), SecureRandom())
        private var keying: BigInteger? = null

        /**
         * Stages run 10 to 70 in steps of 10. This must come before validateRound1Payload, which
         * moves the stage to 20 and makes this throw.
         */
        fun createRound1Payload(): ByteArray {
            val stage = state.p
            val participantId = state.a
            if (stage >= 10) {
                throw IllegalStateException("Round1 payload already created for $participantId")
            }
            val one = c_2.b
            val order = state.f
            val random = state.d
            state.i = Lb.b_2.c(c_2.a, order.subtract(one), random)
            state.j = Lb.b_2.c(one, order.subtract(one), random)
            val generator = state.g
            val modulus = state.e
            state.k = generator.modPow(state.i, modulus)
            state.l = generator.modPow(state.j, modulus)
            val proofX1 = c_2.c(modulus, order, generator, state.k, state.i, state.a, state.c, state.d)
            val proofX2 = c_2.c(modulus, order, generator, state.l, state.j, state.a, state.c, state.d)
            // The stage advances only after both proofs are built, so an exception leaves it
            // unchanged.
            state.p = 10
            val gx1 = state.k
            val gx2 = state.l
            c_2.e("participantId", participantId)
            c_2.e("gx1", gx1)
            c_2.e("gx2", gx2)
            val copiedX1 = d_2.h(proofX1, 2)
            val copiedX2 = d_2.h(proofX2, 2)
            val out = ByteArrayOutputStream()
            val outp = DataOutputStream(out)
            writeString(outp, participantId)
            writeBigInteger(outp, gx1)
            writeBigInteger(outp, gx2)
            for (value in d_2.h(copiedX1, copiedX1.size)) {
                // Frame: 1-byte id length, id, then gx1, gx2 and two values per proof, each with a
                // 2-byte length.
                writeBigInteger(outp, value!!)
            }
            for (value in d_2.h(copiedX2, copiedX2.size)) {
                writeBigInteger(outp, value!!)
            }
            return out.toByteArray()
        }

        fun validateRound1Payload(bytes: ByteArray) {
            val proofX2 = arrayOfNulls<BigInteger>(2)
            val proofX1 = arrayOfNulls<BigInteger>(2)
            val inp = DataInputStream(ByteArrayInputStream(bytes))
            val partner = String(ByteArray(inp.readUnsignedByte()).also { inp.readFully(it) }, Charsets.UTF_8)
            val gx1 = readBigInteger(inp)
            val gx2 = readBigInteger(inp)
            proofX1[0] = readBigInteger(inp)
            proofX1[1] = readBigInteger(inp)
            proofX2[0] = readBigInteger(inp)
            proofX2[1] = readBigInteger(inp)
            val copiedX1 = d_2.h(proofX1, 2)
            val copiedX2 = d_2.h(proofX2, 2)
            // The payload is fully parsed before the stage check, so a malformed one throws
            // EOFException or IllegalArgumentException without touching state.
            val stage = state.p
            val participantId = state.a
            if (stage >= 20) {
                throw IllegalStateException("Validation already attempted for round1 payload for$participantId")
            }
            state.h = partner
            state.m = gx1
            state.n = gx2
            val receivedX1 = d_2.h(copiedX1, copiedX1.size)
            val receivedX2 = d_2.h(copiedX2, copiedX2.size)
            c_2.f(participantId, partner)
            if (state.n.equals(c_2.b)) {
                throw Ea.d_2("g^x validation failed.  g^x should not be 1.")
            }
            val gx3 = state.m
            val order = state.f
            val generator = state.g
            val modulus = state.e
            c_2.h(modulus, order, generator, gx3, receivedX1, partner, state.c)
            c_2.h(modulus, order, generator, state.n, receivedX2, partner, state.c)
            state.p = 20
        }

        fun createRound2Payload(): ByteArray {
            val stage = state.p
            val participantId = state.a
            if (stage >= 30) {
                throw IllegalStateException("Round2 payload already created for $participantId")
            }
            if (stage < 20) {
                throw IllegalStateException("Round1 payload must be validated prior to creating Round2 payload for $participantId")
            }
            val modulus = state.e
            // Round-2 base is gx1·gx3·gx4 mod modulus.
            val base = state.k.multiply(state.m).multiply(state.n).mod(modulus)
            val secret = state.a()
            val order = state.f
            // x2·secret reduced mod order.
            val x2s = state.j.multiply(secret).mod(order)
            val a = base.modPow(x2s, modulus)
            val proofX2s = c_2.c(modulus, order, base, a, x2s, state.a, state.c, state.d)
            state.p = 30
            c_2.e("participantId", participantId)
            c_2.e("a", a)
            val copiedX2s = d_2.h(proofX2s, 2)
            val out = ByteArrayOutputStream()
            val outp = DataOutputStream(out)
            writeString(outp, participantId)
            writeBigInteger(outp, a)
            for (value in d_2.h(copiedX2s, copiedX2s.size)) {
                writeBigInteger(outp, value!!)
            }
            return out.toByteArray()
        }

        fun validateRound2Payload(bytes: ByteArray) {
            val proof = arrayOfNulls<BigInteger>(2)
            val inp = DataInputStream(ByteArrayInputStream(bytes))
            val partner = String(ByteArray(inp.readUnsignedByte()).also { inp.readFully(it) }, Charsets.UTF_8)
            val a = readBigInteger(inp)
            proof[0] = readBigInteger(inp)
            proof[1] = readBigInteger(inp)
            val copiedProof = d_2.h(proof, 2)
            val stage = state.p
            val participantId = state.a
            if (stage >= 40) {
                throw IllegalStateException("Validation already attempted for round2 payload for$participantId")
            }
            if (stage < 20) {
                throw IllegalStateException("Round1 payload must be validated prior to validating Round2 payload for $participantId")
            }
            val modulus = state.e
            // This is the base the peer used in its round 2 (its gx1·gx3·gx4), which is
            // gx3·gx1·gx2 here.
            val base = state.m.multiply(state.k).multiply(state.l).mod(modulus)
            state.o = a
            val receivedProof = d_2.h(copiedProof, copiedProof.size)
            c_2.f(participantId, partner)
            c_2.g(state.h, partner)
            if (base.equals(c_2.b)) {
                throw Ea.d_2("ga is equal to 1.  It should not be.  The chances of this happening are on the order of 2^160 for a 160-bit q.  Try again.")
            }
            c_2.h(modulus, state.f, base, state.o, receivedProof, partner, state.c)
            state.p = 40
        }

        fun createRound3Payload(): ByteArray {
            val stage = state.p
            val participantId = state.a
            if (stage >= 50) {
                throw IllegalStateException("Key already calculated for $participantId")
            }
            if (stage < 40) {
                throw IllegalStateException("Round2 payload must be validated prior to creating key for $participantId")
            }
            val secret = state.a()
            // state.b is cleared after the last state.a() call; no later step reads it.
            Arrays.fill(state.b, '\u0000')
            state.b = null
            val gx4 = state.n
            val x2 = state.j
            val b = state.o
            // Keying material = (gx4^(-x2·secret) · B)^x2 mod modulus, with the exponent reduced
            // into 0..order-1.
            val exponent = x2.multiply(secret).negate().mod(state.f)
            val modulus = state.e
            val keyingMaterial = gx4.modPow(exponent, modulus).multiply(b).modPow(x2, modulus)
            // Private exponents and the peer's round-2 value are dropped once the keying material
            // is fixed.
            state.i = null
            state.j = null
            state.o = null
            state.p = 50
            this.keying = keyingMaterial

            // Round 3 continues in the same call, so the stage goes 40 → 50 → 60 and both checks
            // below always pass here.
            val round3Stage = state.p
            val round3Id = state.a
            if (round3Stage >= 60) {
                throw IllegalStateException("Round3 payload already created for $round3Id")
            }
            if (round3Stage < 50) {
                throw IllegalStateException("Keying material must be calculated prior to creating Round3 payload for $round3Id")
            }
            // The own tag takes own id and values first; validateRound3Payload recomputes the
            // peer's tag with ids and values swapped.
            val macTag = c_2.b(round3Id, state.h, state.k, state.l, state.m, state.n, keyingMaterial, state.c)
            state.p = 60
            val out = ByteArrayOutputStream()
            val outp = DataOutputStream(out)
            writeString(outp, round3Id)
            writeBigInteger(outp, macTag)
            return out.toByteArray()
        }

        fun validateRound3Payload(bytes: ByteArray) {
            val inp = DataInputStream(ByteArrayInputStream(bytes))
            val partner = String(ByteArray(inp.readUnsignedByte()).also { inp.readFully(it) }, Charsets.UTF_8)
            val macTag = readBigInteger(inp)
            // Throws NullPointerException if createRound3Payload has not run, before any stage
            // check.
            val keyingMaterial = keying!!
            val stage = state.p
            val participantId = state.a
            if (stage >= 70) {
                throw IllegalStateException("Validation already attempted for round3 payload for$participantId")
            }
            if (stage < 50) {
                throw IllegalStateException("Keying material must be calculated validated prior to validating Round3 payload for $participantId")
            }
            c_2.f(participantId, partner)
            c_2.g(state.h, partner)
            val partnerId = state.h
            val gx1 = state.k
            val gx2 = state.l
            val gx3 = state.m
            val gx4 = state.n
            if (!c_2.b(partnerId, state.a, gx3, gx4, gx1, gx2, keyingMaterial, state.c).equals(macTag)) {
                throw Ea.d_2("Partner MacTag validation failed. Therefore, the password, MAC, or digest algorithm of each participant does not match.")
            }
            // Public values are cleared only after the tag matches; 70 is the final stage.
            state.k = null
            state.l = null
            state.m = null
            state.n = null
            state.p = 70
        }

        /** Session hash: SHA-256 over the key domain, the keying material and both device keys. */
        fun computeSessionHash(hostKey: ByteArray, guestKey: ByteArray): ByteArray {
            val digest = MessageDigest.getInstance("SHA-256")
            digest.update(KEY_DOMAIN)
            // Requires createRound3Payload to have run, otherwise this throws
            // NullPointerException.
            digest.update(keying!!.toByteArray())
            // Both sides must pass the same host and guest keys in this order to get equal hashes.
            digest.update(hostKey)
            digest.update(guestKey)
            return digest.digest()
        }
    }

    private fun writeBigInteger(out: DataOutputStream, value: BigInteger) {
        val bytes = value.toByteArray()
        // Values longer than 600 bytes are written here but rejected by readBigInteger on the
        // other side.
        out.writeShort(bytes.size)
        out.write(bytes)
    }

    private fun readBigInteger(inp: DataInputStream): BigInteger {
        val len = inp.readUnsignedShort()
        // toByteArray never yields an empty array, so a zero length only comes from a malformed
        // frame; require throws IllegalArgumentException.
        require(len in 1..600)
        val bytes = ByteArray(len).also { inp.readFully(it) }
        // Read as two's complement, matching toByteArray, so the sign survives the round trip.
        return BigInteger(bytes)
    }

    private fun writeString(out: DataOutputStream, value: String) {
        val bytes = value.toByteArray(Charsets.UTF_8)
        // Precondition: the id must be at most 255 UTF-8 bytes, because writeByte keeps only the
        // low 8 bits of the length.
        out.writeByte(bytes.size) // length as a single byte
        out.write(bytes)
    }
}
