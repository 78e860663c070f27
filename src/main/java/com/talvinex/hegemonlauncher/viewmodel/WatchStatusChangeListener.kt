package com.talvinex.hegemonlauncher.viewmodel

/**
 * Told when the user changes a watch status. setShowWatched reports a title marked as watched and
 * setMovieWatched one marked as unwatched; season and episode changes are optional.
 */
interface WatchStatusChangeListener {

    suspend fun setShowWatched(tmdbId: Int, isMovie: Boolean)

    suspend fun setMovieWatched(tmdbId: Int, isMovie: Boolean)

    suspend fun setSeasonWatched(showTmdbId: Int, seasonNumber: Int, watched: Boolean) {}

    suspend fun setEpisodeWatched(showTmdbId: Int, seasonNumber: Int, episodeNumber: Int, watched: Boolean) {}
}
