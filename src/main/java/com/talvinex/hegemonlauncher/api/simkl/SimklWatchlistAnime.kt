/*
 * One anime watchlist entry; every field except show may be null.
 */
package com.talvinex.hegemonlauncher.api.simkl

data class SimklWatchlistAnime(
    val show: SimklAnimeBasics,
    val watched_at: String?,
    val last_watched_at: String?,
    val status: String?,
    val episodes: List<SimklEpisode>?,
    val total_episodes: Int?
)
