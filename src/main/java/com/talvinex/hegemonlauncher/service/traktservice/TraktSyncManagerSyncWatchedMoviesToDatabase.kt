package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.model.WatchStatus
import com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackRowAdapter
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Syncs watched movies from Trakt.tv history to the local database
 * Marks existing TMDB movies as watched
 *
 * @return Number of movies successfully marked as watched
 */
internal suspend fun TraktSyncManager.syncWatchedMoviesToDatabase(): Int {
        // Only run the full sync once
        if (hasExecutedFullSync) {
            AppLogger.d(TAG, "Full sync already run this session - skipping")
            return 0
        }
        // The flag is set before the auth check and the fetch. Later calls return 0 even if this
        // one found no login, no history or failed.
        hasExecutedFullSync = true

        AppLogger.d(TAG, "syncWatchedMoviesToDatabase() called - authenticated=${isAuthenticated()}")
        if (!isAuthenticated()) {
            AppLogger.d(TAG, "Not authenticated - skipping watched movies sync")
            return 0
        }

        return try {
            AppLogger.d(TAG, "Fetching all watched movies history in one request (limit=9999)...")
            // A single page of at most 9999 entries is read. Older history is not fetched.
            val watchedHistory = getWatchedHistory(type = "movies", limit = 9999, page = 1, fetchAllPages = false)

            if (watchedHistory.isEmpty()) {
                AppLogger.d(TAG, "No watched movies found in Trakt history")
                return 0
            }

            // History has one entry per viewing, so the set folds rewatches into one id. Entries
            // without a TMDB id are dropped.
            val uniqueMovies = watchedHistory.mapNotNull { item -> item.movie?.ids?.tmdb }.toSet()
            AppLogger.d(TAG, "Found ${uniqueMovies.size} unique movies, batch updating...")

            val database = MovieDatabase.getDatabase(context)
            val movieDao = database.movieDao()

            // Mark all unique movies from Trakt history as watched in DB.
            val newlyWatchedIds = uniqueMovies.map { it.toString() }
            val existingMovies = movieDao.batchUpdateWatchStatus(newlyWatchedIds)
            val existingMovieIds = existingMovies.map { it.movieId }.toSet()

            // Create stub entities for titles not yet in the DB.
            val newEntities = newlyWatchedIds.filter { it !in existingMovieIds }
                .map { id -> createMediaEntity(id, "WATCHED") }
            if (newEntities.isNotEmpty()) {
                movieDao.upsertMovies(newEntities)
                AppLogger.d(TAG, "Inserted ${newEntities.size} new watched stubs into DB")
            }

            // Stubs are not counted, only rows that already existed.
            val count = existingMovies.size
            AppLogger.d(TAG, "Marked $count existing movies as watched (out of ${uniqueMovies.size} from Trakt)")

            // Evict watched movies from memory caches so they disappear from composition-cache rows
            try {
                // Only ids that already had rows are evicted and refreshed. New stubs are not.
                MovieCacheManager.getInstance(context).evictMemoryCacheKeys(existingMovieIds)
                HomeScreenCompositionCache.getInstance().updateWatchStatus(existingMovieIds, WatchStatus.WATCHED)
                // Refetch visible cards to apply watch status changes immediately;
                // a failure on one card does not stop the others
                coroutineScope {
                    launch {
                        for (movieId in existingMovieIds) {
                            try {
                                LeanbackRowAdapter.refreshMovieCard(context, movieId)
                            } catch (e: Exception) {
                                AppLogger.e(TAG, "Failed to refresh card $movieId: ${e.message}")
                            }
                        }
                    }
                }
                AppLogger.d(TAG, "Evicted $count watched movies from memory and refreshed visible cards")
            } catch (e: Exception) {
                AppLogger.e(TAG, "Cache update failed: ${e.message}")
            }

            count
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.e(TAG, "Watched movies sync failed: ${e.message}")
            0
        }
    }
