/*
 * Writes a friend card as a byte string and reads it back: userKey, then the certificate bytes,
 * then a one-byte length and the UTF-8 name. decode returns null when the input is too short or
 * the certificate does not parse, and it passes the name through ProfileName.sanitize. isValidAt
 * accepts a card only if its certificate carries the same userKey and is itself valid at that
 * moment.
 */
package com.talvinex.hegemonlauncher.p2p.friends

import com.talvinex.hegemonlauncher.p2p.identity.DeviceCertificate
import com.talvinex.hegemonlauncher.p2p.identity.Fingerprint
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException

/**
 * Cartea de vizită a unei prietene. Conține doar material public
 * (userKey + certificatul ei de dispozitiv + numele cosmetic).
 *
 * Layout:
 *   [32  userKey]
 *   [145 certificatul de dispozitiv]
 *   [1   profileName length]
 *   [...profileName UTF-8]
 */
class FriendCard(
    val userKey: ByteArray,
    val certificate: DeviceCertificate,
    val profileName: String,
) {

    /**
     * Lengths are not checked here, so decode can read the result back only if userKey is 32 bytes
     * and certificate.encode() gives 145 bytes.
     */
    fun encode(): ByteArray {
        val out = ByteArrayOutputStream()
        val d = DataOutputStream(out)
        d.write(userKey)
        d.write(certificate.encode())
        val nameBytes = profileName.toByteArray(Charsets.UTF_8)
        d.writeByte(nameBytes.size)
        d.write(nameBytes)
        return out.toByteArray()
    }

    /**
     * Only userKey goes into the fingerprint. Two cards with the same key but different
     * certificates or names get the same fingerprint.
     */
    fun getFingerprint(): String = Fingerprint.computeFingerprint(userKey)

    /** Certificatul valid la momentul dat și legat de userKey-ul cardului. */
    fun isValidAt(now: Long): Boolean =
        certificate.userKey.contentEquals(userKey) && certificate.isValidAt(now)

    companion object {
        // A short input makes readFully throw EOFException, which is an IOException, so the result
        // is null. Bytes after the name are ignored. For example, the name "Ana" makes the
        // smallest full card 32+145+1+3 = 181 bytes.
        fun decode(bytes: ByteArray): FriendCard? {
            return try {
                val d = DataInputStream(ByteArrayInputStream(bytes))
                val userKey = ByteArray(32).also { d.readFully(it) }
                val certBytes = ByteArray(145).also { d.readFully(it) }
                val certificate = DeviceCertificate.decode(certBytes)
                // readUnsignedByte gives a length from 0 to 255.
                val nameBytes = ByteArray(d.readUnsignedByte()).also { d.readFully(it) }
                val name = String(nameBytes, Charsets.UTF_8)
                // The certificate is checked only after the name is read. A card cut short in its
                // name therefore gives null through the exception, even when its certificate is
                // valid.
                if (certificate == null) return null
                FriendCard(
                    userKey = userKey,
                    certificate = certificate,
                    profileName = ProfileName.sanitize(name),
                )
            } catch (e: IOException) {
                null
            }
        }
    }
}
