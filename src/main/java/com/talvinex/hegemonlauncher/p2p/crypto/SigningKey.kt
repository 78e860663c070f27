/*
 * Holds an Ed25519 signing key built with Tink from a 32-byte seed, and offers static signature
 * verification. The seed is copied on construction and again on every read, and the public key is
 * copied on every read. Callers therefore cannot alter internal state through arrays they pass in
 * or receive.
 */
package com.talvinex.hegemonlauncher.p2p.crypto

import com.google.crypto.tink.subtle.Ed25519Sign
import com.google.crypto.tink.subtle.Ed25519Verify
import java.security.GeneralSecurityException
import java.security.SecureRandom

/**
 * Cheia de semnat Ed25519, derivată dintr-un seed de 32 octeți (Tink).
 */
class SigningKey(seed: ByteArray) {

    private val seedCopy: ByteArray = seed.copyOf()
    private val keyPair: Ed25519Sign.KeyPair
    private val signer: Ed25519Sign

    init {
        // A wrong seed length throws IllegalArgumentException before Tink derives any key.
        require(seed.size == SEED_SIZE) { "seed-ul trebuie să aibă $SEED_SIZE octeți" }
        keyPair = Ed25519Sign.KeyPair.newKeyPairFromSeed(seedCopy)
        // The signer gets its own copy, separate from the array later handed out by seed.
        signer = Ed25519Sign(seedCopy.copyOf())
    }

    /** Copie a seed-ului; nu logați. */
    val seed: ByteArray get() = seedCopy.copyOf()
    val publicKey: ByteArray get() = keyPair.publicKey.copyOf()

    fun sign(message: ByteArray): ByteArray = signer.sign(message)

    companion object {
        const val SEED_SIZE = 32
        const val PUBLIC_KEY_SIZE = 32
        const val SIGNATURE_SIZE = 64

        fun generate(): SigningKey = SigningKey(ByteArray(SEED_SIZE).also(SecureRandom()::nextBytes))

        /** true dacă [signature] e validă pentru [message] sub [publicKey]. */
        fun verify(publicKey: ByteArray, signature: ByteArray, message: ByteArray): Boolean {
            // Wrong lengths return false before Tink is called. A signature that fails to verify
            // raises GeneralSecurityException, which also maps to false.
            if (publicKey.size != PUBLIC_KEY_SIZE || signature.size != SIGNATURE_SIZE) return false
            return try {
                Ed25519Verify(publicKey).verify(signature, message)
                true
            } catch (e: GeneralSecurityException) {
                false
            }
        }
    }
}
