/*
 * Pulls the user's watched movies through the manager, reduces them to distinct TMDB id strings,
 * and brings the local movie table into line. Rows that already exist get a batch watch-status
 * update, and the movie cache, the home-screen cache and main-thread observers are told about
 * those ids. Ids with no row are then inserted as new WATCHED entities, and afterwards the movie
 * cache is cleared and its existing entries refreshed. The result is the count of updated plus
 * inserted movies, 0 when nothing is syncable, and -1 after any non-cancellation failure.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.model.WatchStatus
import com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.ServiceErrorNotifier
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Syncs watched movies from Trakt to local database (MovieEntity)
 */
suspend fun syncWatchedMoviesToDatabase(manager: TraktSyncManager): Int {
    val logger = AppLogger
    try {
        logger.d(manager.tag, "Syncing watched movies from Trakt to database...")
        
        val watchedMovies = manager.getWatchedMovies()
        // An empty list ends the sync with 0 before the database is opened.
        if (watchedMovies.isEmpty()) {
            logger.d(manager.tag, "No watched movies to sync")
            return 0
        }
        
        logger.d(manager.tag, "Found ${watchedMovies.size} watched movies to sync")
        
        // Extract TMDB IDs and filter nulls
        val tmdbIds = watchedMovies
            .mapNotNull { it.movie?.ids?.tmdb?.toString() }
            .distinct()
        
        // Entries whose movie has no TMDB id were dropped above, so a list made up only of such
        // entries also returns 0 here.
        if (tmdbIds.isEmpty()) {
            logger.d(manager.tag, "No valid TMDB IDs found in watched movies")
            return 0
        }
        
        val database = MovieDatabase.getDatabase(manager.context)
        val movieDao = database.getMovieDao()
        
        // Step 1: Batch update existing movies (entity-level)
        val updatedCount = movieDao.batchUpdateWatchStatus(tmdbIds)
        
        // Step 2: Insert NEW movies that don't exist in the database yet
        val existingMovies = movieDao.getMoviesByIds(tmdbIds)
        // Only movies that were already stored reach the caches and observers here; ids inserted
        // further down are not part of this set.
        if (existingMovies.isNotEmpty()) {
            try {
                val watchedIds = existingMovies.map { it.movieId }.toSet()
                MovieCacheManager.getInstance(manager.context).markWatched(watchedIds)
                HomeScreenCompositionCache.getInstance().updateWatchStatus(watchedIds, WatchStatus.WATCHED)
                // Notify observers on the main thread
                withContext(Dispatchers.Main) {
                    manager.notifyWatchedChanged(watchedIds)
                }
            } catch (e: Exception) {
                logger.w(manager.tag, "Error updating caches for watched movies: ${e.message}")
            }
        }
        val existingIds = existingMovies.map { it.movieId }.toSet()
        // Example: tmdbIds [10, 20, 30] with stored movieIds 10 and 30 gives missingIds [20], so
        // one new entity is built.
        val missingIds = tmdbIds.filter { it !in existingIds }
        
        if (missingIds.isNotEmpty()) {
            val newEntities = missingIds.map { tmdbId ->
                manager.createMediaEntity(
                    tmdbId          = tmdbId,
                    watchStatusStr  = "WATCHED" // Trakt syncing should mark as WATCHED
                )
            }
            movieDao.upsertMovies(newEntities)
        }
        
        // Step 3: Clear caches so UI picks up changes
        val totalMovies = updatedCount + missingIds.size
        
        // Cache failures are only logged, so they do not turn a completed database sync into -1.
        try {
            val cacheManager = MovieCacheManager.getInstance(manager.context)
            
            // Clear all caches entirely so the next read fetches fresh DB state
            cacheManager.clearAllCache()
            
            if (existingMovies.isNotEmpty()) {
                cacheManager.refreshEntries(existingMovies.map { it.movieId })
            }
        } catch (e: Exception) {
            logger.w(manager.tag, "Error clearing caches: ${e.message}", e)
        }
        
        return totalMovies
    } catch (e: CancellationException) {
        // Cancellation is rethrown before the general catch, so the coroutine still stops instead
        // of reporting -1.
        throw e
    } catch (e: Exception) {
        logger.e(manager.tag, "Exception syncing watched movies: ${e.message}", e)
        // A failure while reporting is swallowed, so the -1 result is still returned.
        try { ServiceErrorNotifier.report(manager.context, "Trakt", "SYNC_MOVIES_EXCEPTION", e.message) } catch (notifyError: Exception) {}
        return -1
    }
}
