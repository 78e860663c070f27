package com.talvinex.hegemonlauncher.ui.components.overlay

/*
 * The names TraktSyncDebugOverlay reads from TraktSyncDebugData. The lists and counts are the
 * synced lists; the per-title fields (id, type, progress, last sync, error) are not collected by
 * the sync, so they read as absent: null, "N/A" in the overlay, and "NO" for the watched mark.
 */

val TraktSyncDebugData.watchedEpisodes: List<TraktEpisodeDebugItem> get() = episodesList
val TraktSyncDebugData.watchedMovies: List<TraktMovieDebugItem> get() = moviesList
val TraktSyncDebugData.watchedShows: List<TraktShowDebugItem> get() = showsList
val TraktSyncDebugData.watchedEpisodesCount: Int get() = episodesList.size
val TraktSyncDebugData.watchedMoviesCount: Int get() = moviesList.size
val TraktSyncDebugData.watchedShowsCount: Int get() = showsList.size

val TraktSyncDebugData.tmdbId: String? get() = null
val TraktSyncDebugData.mediaType: String? get() = null
val TraktSyncDebugData.title: String? get() = null
val TraktSyncDebugData.calculatedProgress: Int? get() = null
val TraktSyncDebugData.episodePlayerProgress: Int? get() = null
val TraktSyncDebugData.traktPlaybackProgress: Int? get() = null
val TraktSyncDebugData.willMarkAsWatched: Boolean get() = false
val TraktSyncDebugData.lastSyncTime: Long? get() = null
val TraktSyncDebugData.errorMessage: String? get() = null

/** Movies in the list come from the Trakt watch history, so a watch time means watched. */
val TraktMovieDebugItem.watched: Boolean get() = watchedAt.isNotBlank()
