/*
 * Produces, cleans and formats eight-character pairing PINs over a restricted alphabet, and
 * normalize turns formatPin output back into the bare PIN.
 */
package com.talvinex.hegemonlauncher.p2p.pairing

import java.security.SecureRandom
import java.util.Random

object PairingPin {
    const val LENGTH = 8
    const val ALPHABET = "ABCDEFGHJKMNPQRSTUVWXYZ23456789" // no O/0, I/1

    fun generate(random: Random = SecureRandom()): String = buildString {
        repeat(LENGTH) { append(ALPHABET[random.nextInt(ALPHABET.length)]) }
    }

    fun normalize(input: String): String? {
        val cleaned = input.uppercase().filter { it != '-' && !it.isWhitespace() }
        // Yields null unless exactly eight allowed characters remain, e.g. "abcd-efgh" becomes
        // "ABCDEFGH".
        return cleaned.takeIf { it.length == LENGTH && it.all { c -> c in ALPHABET } }
    }

    fun formatPin(pin: String): String {
        // Groups of four joined by dashes, e.g. "ABCDEFGH" gives "ABCD-EFGH".
        return pin.chunked(4).joinToString("-")
    }
}
