package com.talvinex.hegemonlauncher.p2p.rec

import H6.Y
import H6.y3_2
import T4.b_2
import p4.e_2
import p4.i_2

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
        if (!Va.a_2.c(ephemeralPrivate, recipientMontPublic, sharedSecret)) return null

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
        val t = IntArray(10)
        val z1 = IntArray(10)
        // Clamp a copy of the scalar.
        val d = ByteArray(32)
        // The scalar must hold at least 32 bytes or arraycopy throws; extra bytes are ignored and
        // the caller's array is not clamped.
        System.arraycopy(scalar, 0, d, 0, 32)
        d[0] = (d[0].toInt() and 248).toByte()
        d[31] = ((d[31].toInt() and 127) or 64).toByte()
        val p = Y(6)
        // Build the shared precomputed tables on first use.
        synchronized(Wa.a_2.h) {
            if (Wa.a_2.k == null) {
                // 96 slots: 0 to 15 and 16 to 31 feed tables i and j, 32 to 95 are eight blocks of
                // eight comb entries.
                val points = arrayOfNulls<i_2>(96)
                val scratch = e_2(13, false)
                scratch.v = IntArray(10)
                scratch.w = IntArray(10)
                val baseX = IntArray(10)
                val baseY = IntArray(10)
                val gx = Wa.a_2.a
                Va.a_2.f(0, 0, gx, baseX)
                val gy = Wa.a_2.b
                Va.a_2.f(0, 0, gy, baseY)
                val base = i_2(9)
                points[0] = base
                Va.a_2.f(0, 0, baseX, base.v as IntArray)
                Va.a_2.f(0, 0, baseY, base.w as IntArray)
                Va.a_2.s(base.x as IntArray)
                Va.a_2.q(baseX, baseY, base.y as IntArray)
                val baseDouble = i_2(9)
                val first = points[0]
                Wa.a_2.b(first, first, baseDouble, scratch)
                for (i in 1 until 16) {
                    val next = i_2(9)
                    points[i] = next
                    Wa.a_2.b(points[i - 1], baseDouble, next, scratch)
                }
                val base2X = IntArray(10)
                val base2Y = IntArray(10)
                Va.a_2.f(0, 0, Wa.a_2.c, base2X)
                Va.a_2.f(0, 0, Wa.a_2.d, base2Y)
                val base2 = i_2(9)
                points[16] = base2
                Va.a_2.f(0, 0, base2X, base2.v as IntArray)
                Va.a_2.f(0, 0, base2Y, base2.w as IntArray)
                Va.a_2.s(base2.x as IntArray)
                Va.a_2.q(base2X, base2Y, base2.y as IntArray)
                val base2Double = i_2(9)
                val first2 = points[16]
                Wa.a_2.b(first2, first2, base2Double, scratch)
                for (i in 1 until 16) {
                    val prev = points[i + 15]
                    val next = i_2(9)
                    points[16 + i] = next
                    Wa.a_2.b(prev, base2Double, next, scratch)
                }
                val acc = Y(6)
                Va.a_2.f(0, 0, gx, acc.v as IntArray)
                Va.a_2.f(0, 0, gy, acc.w as IntArray)
                Va.a_2.s(acc.x as IntArray)
                Va.a_2.f(0, 0, acc.v as IntArray, acc.y as IntArray)
                Va.a_2.f(0, 0, acc.w as IntArray, acc.z as IntArray)
                val steps = arrayOfNulls<i_2>(4)
                for (i in 0 until 4) {
                    steps[i] = i_2(9)
                }
                val sum = i_2(9)
                var index = 32
                for (block in 0 until 8) {
                    val nextIndex = index + 1
                    val combPoint = i_2(9)
                    points[index] = combPoint
                    for (tooth in 0 until 4) {
                        if (tooth == 0) {
                            Wa.a_2.c(acc, combPoint)
                        } else {
                            Wa.a_2.c(acc, sum)
                            Wa.a_2.b(combPoint, sum, combPoint, scratch)
                        }
                        Wa.a_2.d(acc)
                        Wa.a_2.c(acc, steps[tooth])
                        // block + tooth peaks at 7 + 3 = 10, so the seven extra d calls are
                        // skipped only on the last tooth of the last block.
                        if (block + tooth != 10) {
                            for (k in 1 until 8) {
                                Wa.a_2.d(acc)
                            }
                        }
                    }
                    val coordV = combPoint.v as IntArray
                    for (k in 0 until 10) {
                        coordV[k] = -coordV[k]
                    }
                    val coordY = combPoint.y as IntArray
                    for (k in 0 until 10) {
                        coordY[k] = -coordY[k]
                    }
                    index = nextIndex
                    // Levels add 1, 2 and 4 entries, each built from the entry count places back,
                    // so every block fills 8 slots.
                    for (level in 0 until 3) {
                        val count = 1 shl level
                        var j = 0
                        while (j < count) {
                            val entry = i_2(9)
                            points[index] = entry
                            Wa.a_2.b(points[index - count], steps[level], entry, scratch)
                            j++
                            index++
                        }
                    }
                }
                Wa.a_2.a(points)
                Wa.a_2.i = arrayOfNulls<b_2>(16)
                for (n in 0 until 16) {
                    val point = points[n]!!
                    val table = Wa.a_2.i
                    val entry = b_2(2)
                    table[n] = entry
                    val pv = point.v as IntArray
                    Va.a_2.q(pv, point.x as IntArray, pv)
                    val pw = point.w as IntArray
                    Va.a_2.q(pw, point.x as IntArray, pw)
                    Va.a_2.b(point.w as IntArray, point.v as IntArray, entry.w as IntArray, entry.v as IntArray)
                    Va.a_2.q(point.v as IntArray, point.w as IntArray, entry.x as IntArray)
                    val ex = entry.x as IntArray
                    Va.a_2.q(ex, Wa.a_2.g, ex)
                    Va.a_2.r(entry.v as IntArray)
                    Va.a_2.r(entry.w as IntArray)
                    Va.a_2.r(entry.x as IntArray)
                }
                Wa.a_2.j = arrayOfNulls<b_2>(16)
                for (n in 0 until 16) {
                    val point = points[16 + n]!!
                    val table = Wa.a_2.j
                    val entry = b_2(2)
                    table[n] = entry
                    val pv = point.v as IntArray
                    Va.a_2.q(pv, point.x as IntArray, pv)
                    val pw = point.w as IntArray
                    Va.a_2.q(pw, point.x as IntArray, pw)
                    Va.a_2.b(point.w as IntArray, point.v as IntArray, entry.w as IntArray, entry.v as IntArray)
                    Va.a_2.q(point.v as IntArray, point.w as IntArray, entry.x as IntArray)
                    val ex = entry.x as IntArray
                    Va.a_2.q(ex, Wa.a_2.g, ex)
                    Va.a_2.r(entry.v as IntArray)
                    Va.a_2.r(entry.w as IntArray)
                    Va.a_2.r(entry.x as IntArray)
                }
                // 1920 = 64 points × 3 values × 10 ints; each point takes 30 ints, so one block of
                // 8 spans 240.
                Wa.a_2.k = IntArray(1920)
                val slot0 = IntArray(10)
                val slot1 = IntArray(10)
                val slot2 = IntArray(10)
                var offset = 0
                for (n in 32 until 96) {
                    val point = points[n]!!
                    val pv = point.v as IntArray
                    Va.a_2.q(pv, point.x as IntArray, pv)
                    val pw = point.w as IntArray
                    Va.a_2.q(pw, point.x as IntArray, pw)
                    Va.a_2.b(point.w as IntArray, point.v as IntArray, slot1, slot0)
                    Va.a_2.q(point.v as IntArray, point.w as IntArray, slot2)
                    Va.a_2.q(slot2, Wa.a_2.g, slot2)
                    Va.a_2.r(slot0)
                    Va.a_2.r(slot1)
                    Va.a_2.r(slot2)
                    Va.a_2.f(0, offset, slot0, Wa.a_2.k)
                    Va.a_2.f(0, offset + 10, slot1, Wa.a_2.k)
                    Va.a_2.f(0, offset + 20, slot2, Wa.a_2.k)
                    offset += 30
                }
            }
        }
        // Read the scalar as eight little-endian words.
        val words = IntArray(8)
        for (i in 0 until 8) {
            val o = i * 4
            // The top byte needs no mask because shl 24 discards its sign-extended bits.
            words[i] = (d[o].toInt() and 255) or ((d[o + 1].toInt() and 255) shl 8) or
                ((d[o + 2].toInt() and 255) shl 16) or (d[o + 3].toInt() shl 24)
        }
        // Recode the scalar into signed 4-bit digits for the comb.
        val inverted = words[0].inv()
        val order = Wa.a_2.l
        // Clamping always clears bit 0, so inverted is odd and mask is always all ones; the masked
        // add avoids a branch.
        val mask = (-(inverted and 1)).toLong() and 0xFFFFFFFFL
        var carry = 0L
        for (i in 0 until 8) {
            val s = (words[i].toLong() and 0xFFFFFFFFL) + (order[i].toLong() and mask) + carry
            words[i] = s.toInt()
            carry = s ushr 32
        }
        var n = 8
        var high = 1
        // Shifts the 256-bit value right by one bit and sets bit 255; the carry from the addition
        // above is not folded in.
        while (--n >= 0) {
            val word = words[n]
            words[n] = (word ushr 1) or (high shl 31)
            high = word
        }
        for (i in 0 until 8) {
            // Digits below are read four bits at a time from these transformed words, so the
            // constants and round order must not change.
            words[i] = y3_2.a(y3_2.a(y3_2.a(y3_2.a(words[i], 11141290, 7), 52428, 14), 15728880, 4), 65280, 8)
        }
        val tmp0 = IntArray(10)
        val tmp1 = IntArray(10)
        val tmp2 = IntArray(10)
        val tmp3 = IntArray(10)
        val pv = p.v as IntArray
        for (i in 0 until 10) {
            pv[i] = 0
        }
        Va.a_2.s(p.w as IntArray)
        Va.a_2.s(p.x as IntArray)
        val py = p.y as IntArray
        for (i in 0 until 10) {
            py[i] = 0
        }
        Va.a_2.s(p.z as IntArray)
        var shift = 28
        var prevSign = 0
        // shift runs 28, 24, ... 0: eight passes over eight blocks, 64 digits in all, with d
        // applied between passes.
        while (true) {
            var block = 0
            while (block < 8) {
                val digit = words[block] ushr shift
                val sign = (digit ushr 3) and 1
                // The top bit of a digit is its sign; a set sign inverts the low bits, e.g. 0b1010
                // gives sign 1, magnitude 5.
                val magnitude = (digit xor -sign) and 7
                var tableOffset = block * 240
                for (entryIndex in 0 until 8) {
                    // Constant-time selection of the table entry.
                    val select = ((entryIndex xor magnitude) - 1) shr 31
                    Va.a_2.d(select, tableOffset, Wa.a_2.k, tmp0)
                    Va.a_2.d(select, tableOffset + 10, Wa.a_2.k, tmp1)
                    Va.a_2.d(select, tableOffset + 20, Wa.a_2.k, tmp2)
                    tableOffset += 30
                }
                // flip is 1 only when this digit's sign differs from the previous one.
                val flip = prevSign xor sign
                Va.a_2.e(p.v as IntArray, flip)
                Va.a_2.e(p.y as IntArray, flip)
                val accV = p.v as IntArray
                val accW = p.w as IntArray
                Va.a_2.b(accW, accV, accW, accV)
                Va.a_2.q(accV, tmp0, accV)
                Va.a_2.q(accW, tmp1, accW)
                val accY = p.y as IntArray
                val accZ = p.z as IntArray
                Va.a_2.q(accY, accZ, tmp3)
                Va.a_2.q(tmp3, tmp2, tmp3)
                Va.a_2.b(accW, accV, accZ, accY)
                val accX = p.x as IntArray
                Va.a_2.b(accX, tmp3, accW, accV)
                Va.a_2.q(accV, accW, accX)
                Va.a_2.q(accV, accY, p.v as IntArray)
                Va.a_2.q(accW, accZ, accW)
                block++
                prevSign = sign
            }
            shift -= 4
            if (shift < 0) {
                Va.a_2.e(p.v as IntArray, prevSign)
                Va.a_2.e(p.y as IntArray, prevSign)
                // Consistency check on the resulting point.
                val u1 = IntArray(10)
                val u2 = IntArray(10)
                val u3 = IntArray(10)
                val u4 = IntArray(10)
                Va.a_2.u(p.v as IntArray, u2)
                Va.a_2.u(p.w as IntArray, u3)
                Va.a_2.u(p.x as IntArray, u4)
                Va.a_2.q(u2, u3, u1)
                Va.a_2.v(u2, u3, u2)
                Va.a_2.q(u2, u4, u2)
                Va.a_2.u(u4, u4)
                Va.a_2.q(u1, Wa.a_2.e, u1)
                Va.a_2.a(u1, u4, u1)
                Va.a_2.a(u1, u2, u1)
                Va.a_2.r(u1)
                Va.a_2.r(u3)
                Va.a_2.r(u4)
                // A failed check throws IllegalStateException rather than returning out, and seal
                // does not catch it.
                if ((Va.a_2.o(u1) and Va.a_2.o(u3).inv() and Va.a_2.o(u4).inv()) == 0) {
                    throw IllegalStateException()
                }
                // Convert to Montgomery u: u = (z + y) / (z - y) mod p
                Va.a_2.f(0, 0, p.w as IntArray, t)
                Va.a_2.f(0, 0, p.x as IntArray, z1)
                Va.a_2.b(z1, t, t, z1)
                Va.a_2.n(z1, z1)
                Va.a_2.q(t, z1, t)
                Va.a_2.r(t)
                // t is written into out in two halves: from limb 0 at byte 0 and from limb 5 at
                // byte 16.
                Va.a_2.k(0, 0, out, t)
                Va.a_2.k(5, 16, out, t)
                return out
            }
            Wa.a_2.d(p)
        }
    }
}
