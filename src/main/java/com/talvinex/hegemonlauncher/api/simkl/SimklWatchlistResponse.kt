/*
 * Watchlist reply split by kind; any list may be null.
 */
package com.talvinex.hegemonlauncher.api.simkl

data class SimklWatchlistResponse(
    val movies: List<SimklWatchlistMovie>?,
    val shows: List<SimklWatchlistShow>?,
    val anime: List<SimklWatchlistAnime>?
)
