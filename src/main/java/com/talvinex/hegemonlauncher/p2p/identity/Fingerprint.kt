package com.talvinex.hegemonlauncher.p2p.identity

import java.security.MessageDigest

object Fingerprint {

    /** Forma umană a amprentei: primii 16 octeți din SHA-256, în hex, grupuri de câte patru caractere. */
    fun computeFingerprint(publicKey: ByteArray): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(publicKey)
        // Keeps 16 of the 32 digest bytes, giving 32 hex characters shown as eight groups of four.
        val hex = digest.copyOf(16).joinToString("") { "%02x".format(it) }
        return hex.chunked(4).joinToString(" ")
    }
}
