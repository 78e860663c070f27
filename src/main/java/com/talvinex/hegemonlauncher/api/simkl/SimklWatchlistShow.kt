/*
 * One TV show entry, shaped like the anime entry, with optional episodes and totals.
 */
package com.talvinex.hegemonlauncher.api.simkl

data class SimklWatchlistShow(
    val show: SimklShowBasics,
    val watched_at: String?,
    val last_watched_at: String?,
    val status: String?,
    val episodes: List<SimklEpisode>?,
    val total_episodes: Int?
)
