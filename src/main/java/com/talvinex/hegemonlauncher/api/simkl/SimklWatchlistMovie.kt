/*
 * One movie entry with optional watch times and status.
 */
package com.talvinex.hegemonlauncher.api.simkl

data class SimklWatchlistMovie(
    val movie: SimklMovieBasics,
    val watched_at: String?,
    val last_watched_at: String?,
    val status: String?
)
