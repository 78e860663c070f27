/*
 * Holds what was extracted about media playing in another app, with optional episode numbers and a
 * percent progress value, and formats it into a one-line summary.
 */
package com.talvinex.hegemonlauncher.globalscrobble

import com.talvinex.hegemonlauncher.service.traktservice.ScrobbleAction

data class MediaMetadata(
    val title: String,
    val seasonNumber: Int?,
    val episodeNumber: Int?,
    val duration: Int? = null,
    val progress: Int?,
    val sourceApp: String = "",
    val rawData: String = "",
    val showNotification: Boolean = true,
    val tmdbId: String? = null,
    val scrobbleAction: ScrobbleAction? = null,
    val packageName: String? = null,
    val extractionMethod: String? = null,
) {
    /**
     * Returns true only when both numbers are set, so a season without an episode counts as false.
     */
    fun hasSeasonAndEpisode(): Boolean = seasonNumber != null && episodeNumber != null

    override fun toString(): String {
        val progressStr = progress?.let { " ($it%)" } ?: ""
        // For example, "Show", season 1, episode 2, duration 45, progress 40 and source "x" give
        // "Show S1E2 (45min) (40%) from x".
        return if (hasSeasonAndEpisode()) {
            "$title S${seasonNumber}E${episodeNumber} (${duration}min)$progressStr from $sourceApp"
        } else {
            "$title (${duration}min)$progressStr from $sourceApp"
        }
    }
}
