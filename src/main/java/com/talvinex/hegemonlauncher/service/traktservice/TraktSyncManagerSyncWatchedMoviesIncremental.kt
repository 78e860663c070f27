package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.model.WatchStatus
import com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache
import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.concurrent.CancellationException

/**
 * Incremental sync: fetch only recent items (limit=[limit]) and stop once [markerMovieId]
 * is encountered.
 * Returns the number of movies marked or added as watched, 0 if there is nothing new, or -1 when
 * updating the database fails. Without a marker, when the marker is not found, or when the
 * request fails, the result of a full sync is returned instead.
 */
internal suspend fun TraktSyncManager.syncWatchedMoviesIncremental(limit: Int, markerMovieId: String?): Int {
        try {
            if (markerMovieId.isNullOrEmpty()) {
                // No marker = first sync — delegate to full sync
                AppLogger.d(TAG, "No marker - running full sync")
                return syncWatchedMoviesToDatabase()
            }

            AppLogger.d(TAG, "Incremental sync (limit=$limit, marker=$markerMovieId)")
            // Only one page of up to limit items is read. If the marker lies further back, the
            // loop ends without it and a full sync runs.
            val response = getWatchedHistory("movies", limit = limit, page = 1, includeTotal = false)
            if (response.isEmpty()) {
                AppLogger.d(TAG, "No recent watched movies found")
                // An empty page returns 0 here without falling back to a full sync.
                return 0
            }

            val newIds = mutableListOf<String>()
            var newCount = 0
            for (item in response) {
                // The marker is compared by Trakt id, but the TMDB id is what gets collected. A
                // missing Trakt id becomes "", which never matches because the marker is
                // non-empty.
                val traktId = item.movie?.ids?.trakt?.toString() ?: ""
                if (traktId == markerMovieId) {
                    AppLogger.d(TAG, "Found marker after $newCount new movies")
                    // A marker at the top of the history means nothing newer was watched.
                    if (newCount == 0) {
                        AppLogger.d(TAG, "No new watched movies")
                        return 0
                    }
                    AppLogger.d(TAG, "Updating $newCount new watched movies")
                    try {
                        val movieDao = MovieDatabase.getDatabase(context).movieDao()
                        val updatedCount = movieDao.batchUpdateWatchStatus(newIds)
                        AppLogger.d(TAG, "Marked $updatedCount movies as watched")
                        // Rows returned here count as already stored. Any collected id not among
                        // them gets a stub row.
                        val existingIds = movieDao.getMoviesByMovieIds(newIds).map { it.movieId }.toSet()
                        val notInTmdb = newIds.filter { it !in existingIds }
                        if (notInTmdb.isNotEmpty()) {
                            val stubs = notInTmdb.map { id ->
                                createMediaEntity(id, "WATCHED")
                            }
                            movieDao.upsertMovies(ArrayList(stubs))
                            AppLogger.d(TAG, "Inserted ${stubs.size} new watched stubs into DB")
                        }
                        // Evict the newly watched entries from the memory caches
                        try {
                            MovieCacheManager.getInstance(context).evictMemoryCacheKeys(newIds.toSet())
                            HomeScreenCompositionCache.getOrCreate().updateWatchStatus(newIds.toSet(), WatchStatus.WATCHED)
                        } catch (e: Exception) {
                            AppLogger.e(TAG, "Cache update failed: ${e.message}")
                        }
                        // For example, 5 new ids with 3 rows marked and 2 stubs inserted returns
                        // 5.
                        return updatedCount + notInTmdb.size
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        AppLogger.e(TAG, "Incremental database update failed: ${e.message}")
                        return -1
                    }
                }
                // Items without a TMDB id are skipped and not counted.
                item.movie?.ids?.tmdb?.toString()?.let { movieId ->
                    newIds.add(movieId)
                    newCount++
                }
            }

            // Gap in recent history — do a full sync instead
            AppLogger.d(TAG, "Marker not found - running full sync")
            return syncWatchedMoviesToDatabase()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.e(TAG, "Incremental sync failed: ${e.message}")
            // Any failure falls back to a full sync. That returns 0 if a full sync already ran
            // this session.
            return syncWatchedMoviesToDatabase()
        }
    }
