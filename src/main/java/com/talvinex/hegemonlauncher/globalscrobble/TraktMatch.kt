package com.talvinex.hegemonlauncher.globalscrobble

/**
 * A Trakt item matched to a played title, with the confidence of the match.
 */
data class TraktMatch(
    val traktId: Int,
    val tmdbId: String?,
    val title: String,
    val type: Type,
    val seasonNumber: Int? = null,
    val episodeNumber: Int? = null,
    val episodeId: Int? = null,
    val confidence: Float
) {
    /**
     * Matches are only movies or episodes; the season and episode fields default to null.
     */
    enum class Type {
        MOVIE, EPISODE
    }
}
