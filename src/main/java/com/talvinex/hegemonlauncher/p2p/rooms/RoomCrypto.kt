/*
 * Seals and opens event content with AES-GCM, using a 128-bit tag and a random 12-byte nonce
 * stored in front of the ciphertext. The associated data is the fixed domain followed by roomId,
 * eventId and author, so a sealed blob opens only under the same key and those three values.
 * encrypt and decrypt must build this AAD in the same order. decrypt reports any failure as null.
 */
package com.talvinex.hegemonlauncher.p2p.rooms

import java.security.GeneralSecurityException
import java.security.SecureRandom

import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/** Criptarea conținutului evenimentelor (AEAD). Layout: nonce(12) ‖ ciphertext+tag(16). */
object RoomCrypto {
    /**
     * The domain prefix makes this AAD differ from anything signed or sealed under other labels.
     */
    private val DOMAIN = "hegemon/room/content/v1".toByteArray(Charsets.UTF_8)

    /** Criptează conținutul sub cheia dată, legat la roomId‖eventId‖author prin AAD. */
    fun encrypt(
        key: ByteArray,
        roomId: ByteArray,
        eventId: ByteArray,
        author: ByteArray,
        plain: ByteArray,
        random: SecureRandom,
    ): ByteArray {
        // Each call draws a fresh nonce, since repeating a nonce under the same key breaks GCM.
        val nonce = ByteArray(12).also { random.nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(
            Cipher.ENCRYPT_MODE,
            SecretKeySpec(key, "AES"),
            GCMParameterSpec(128, nonce),
        )
        cipher.updateAAD(DOMAIN + roomId + eventId + author)
        return nonce + cipher.doFinal(plain)
    }

    /** Deschide conținutul; null dacă e prea scurt sau tagul e invalid (cheie greșită, AAD diferit, corupt). */
    fun decrypt(
        key: ByteArray,
        roomId: ByteArray,
        eventId: ByteArray,
        author: ByteArray,
        sealed: ByteArray,
    ): ByteArray? {
        // 28 = 12-byte nonce + 16-byte tag, which is the size of a sealed empty plaintext.
        if (sealed.size < 28) return null
        return try {
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(
                Cipher.DECRYPT_MODE,
                SecretKeySpec(key, "AES"),
                GCMParameterSpec(128, sealed, 0, 12),
            )
            cipher.updateAAD(DOMAIN + roomId + eventId + author)
            // The ciphertext and tag start at offset 12, after the nonce taken above.
            cipher.doFinal(sealed, 12, sealed.size - 12)
        } catch (e: GeneralSecurityException) {
            // A tag mismatch (AEADBadTagException) and a bad key length both fall under
            // GeneralSecurityException.
            null
        }
    }
}
