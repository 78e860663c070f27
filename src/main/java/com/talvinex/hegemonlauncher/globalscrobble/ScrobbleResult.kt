package com.talvinex.hegemonlauncher.globalscrobble

/**
 * Result of a scrobbling attempt.
 */
sealed class ScrobbleResult {
    /**
     * Successfully scrobbled to Trakt.
     */
    data class Success(
        val traktMatch: TraktMatch,
        val metadata: MediaMetadata
    ) : ScrobbleResult()

    /**
     * Scrobbling failed.
     */
    data class Failed(
        val reason: String
    ) : ScrobbleResult()

    /**
     * Scrobbling was skipped (e.g., content too short).
     */
    data class Skipped(
        val reason: String = "Content too short"
    ) : ScrobbleResult()

    /**
     * Global Scrobble is disabled.
     */
    data class Disabled(
        val reason: String = "Global Scrobble not available"
    ) : ScrobbleResult()

    /**
     * Error during scrobbling.
     */
    data class Error(
        val exception: Exception
    ) : ScrobbleResult()
}
