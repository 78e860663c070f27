package com.talvinex.hegemonlauncher.sync

import com.talvinex.hegemonlauncher.sync.models.ProgressItem
import com.talvinex.hegemonlauncher.sync.models.SyncResult

/**
 * Movie playback entries are named by title and dated by pausedAt.
 */
suspend fun SimklSyncEngine.syncInProgressMovies(): SyncResult<List<ProgressItem>> = fetchFilteredPlayback(
    type = "movie",
    getName = SyncFieldExtractor { it.movie?.title },
    getDate = SyncFieldExtractor { it.paused_at },
    transform = ::syncInProgressMoviesItem,
)
