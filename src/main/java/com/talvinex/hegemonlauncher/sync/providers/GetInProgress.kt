package com.talvinex.hegemonlauncher.sync.providers

import com.talvinex.hegemonlauncher.sync.models.ProgressItem
import com.talvinex.hegemonlauncher.sync.models.SyncResult

/**
 * A movie Error returns before shows are fetched. Any other non-Success movie result returns the
 * shows result unchanged.
 */
suspend fun SimklSyncProvider.getInProgress(): SyncResult<List<ProgressItem>> {
    return when (val moviesResult = syncEngine.syncInProgressMovies()) {
        is SyncResult.Error -> moviesResult
        is SyncResult.Success -> {
            // A show result that is neither Success nor Error keeps the movie list alone.
            when (val showsResult = syncEngine.syncInProgressShows()) {
                is SyncResult.Error -> showsResult
                is SyncResult.Success -> SyncResult.Success(moviesResult.data + showsResult.data)
                else -> SyncResult.Success(moviesResult.data)
            }
        }
        else -> syncEngine.syncInProgressShows()
    }
}
