package com.talvinex.hegemonlauncher.p2p.friends

import com.talvinex.hegemonlauncher.p2p.identity.Fingerprint

/**
 * Profile display names, and the deterministic fallback for a user key.
 */
object ProfileName {
    /** Cap on a display name, in trimmed UTF-16 code units. */
    const val MAX_LENGTH = 20

    /**
     * Deterministic name for a user key: `"User "` followed by the first
     * four characters of the fingerprint's first two words.
     */
    fun fromUserKey(userKey: ByteArray): String {
        val firstWord = Fingerprint.computeFingerprint(userKey)
            .split(" ")
            .take(2)
            .joinToString(" ")
        // Only four characters are kept, so the second word shows only when the first is shorter
        // than four.
        return "User " + firstWord.take(4)
    }

    /**
     * Drops ISO control characters (incl. U+0085), collapses whitespace
     * runs to single spaces, trims and caps at [MAX_LENGTH].
     */
    fun sanitize(input: String): String {
        // Tabs and newlines are removed as control characters, not collapsed, so "a\tb" becomes
        // "ab".
        return input
            .filter { !it.isISOControl() }
            .replace(Regex("\\s+"), " ")
            .trim()
            .take(MAX_LENGTH)
            .trim()
    }
}
