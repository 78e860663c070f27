package com.talvinex.hegemonlauncher.sync

/**
 * Movie playback entries are named by title and dated by pausedAt.
 */
suspend fun SimklSyncEngine.syncInProgressMovies() = fetchFilteredPlayback(
    type = "movie",
    getName = SyncFieldExtractor { it.movie?.title },
    getDate = SyncFieldExtractor { it.pausedAt },
    transform = ::syncInProgressMoviesItem,
)
