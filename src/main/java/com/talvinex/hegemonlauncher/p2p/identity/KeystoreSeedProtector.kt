/*
 * Encrypts and decrypts small secrets with an AES-256 GCM key held in the Android Keystore under a
 * fixed alias. key() creates that key on first use. protect outputs the cipher's 12-byte IV
 * followed by the ciphertext and 128-bit tag, and unprotect splits that layout back apart.
 */
package com.talvinex.hegemonlauncher.p2p.identity

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

class KeystoreSeedProtector : SeedProtector {

    private val alias = "hegemon_p2p_seed_wrap"

    fun key(): SecretKey {
        val ks = KeyStore.getInstance(KEYSTORE).apply { load(null) }
        (ks.getKey(alias, null) as? SecretKey)?.let { return it }
        val gen = KeyGenerator.getInstance("AES", KEYSTORE)
        gen.init(
            KeyGenParameterSpec.Builder(
                alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT,
            )
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256)
                .build()
        )
        return gen.generateKey()
    }

    override fun unprotect(blob: ByteArray): ByteArray {
        // A blob of 12 bytes or fewer holds no ciphertext. A tampered blob, or one sealed under
        // another key, makes doFinal throw instead of returning data.
        require(blob.size > IV_SIZE) { "blob prea scurt" }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(
            Cipher.DECRYPT_MODE, key(),
            GCMParameterSpec(128, blob, 0, IV_SIZE),
        )
        return cipher.doFinal(blob, IV_SIZE, blob.size - IV_SIZE)
    }

    override fun protect(plain: ByteArray): ByteArray {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // No IV is supplied, so the cipher picks a new one on each call, and it must travel with
        // the output.
        cipher.init(Cipher.ENCRYPT_MODE, key())
        val iv = cipher.iv // 12 octeți
        return iv + cipher.doFinal(plain)
    }

    private companion object {
        const val KEYSTORE = "AndroidKeyStore"
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        const val IV_SIZE = 12
    }
}
