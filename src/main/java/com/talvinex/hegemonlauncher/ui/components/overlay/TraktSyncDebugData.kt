/*
 * Bundles movie and show counts with movie, show and episode item lists into one immutable value.
 * Every field defaults to zero or an empty list, so a no-argument instance is an empty starting
 * state that copy() can fill in.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

data class TraktSyncDebugData(
    val totalMoviesFromTrakt: Int = 0,
    val uniqueMovieIds: Int = 0,
    val duplicateMovies: Int = 0,
    val moviesUpdatedInDb: Int = 0,
    val moviesCreatedInDb: Int = 0,
    val totalShowsFromTrakt: Int = 0,
    val uniqueShowIds: Int = 0,
    val duplicateShows: Int = 0,
    val showsUpdatedInDb: Int = 0,
    val showsCreatedInDb: Int = 0,
    val moviesList: List<TraktMovieDebugItem> = emptyList(),
    val showsList: List<TraktShowDebugItem> = emptyList(),
    val episodesList: List<TraktEpisodeDebugItem> = emptyList()
)
