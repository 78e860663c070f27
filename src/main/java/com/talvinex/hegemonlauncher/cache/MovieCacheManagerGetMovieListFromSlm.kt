package com.talvinex.hegemonlauncher.cache

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Returns null for no keys, no resolved movies or any failure, so callers cannot tell a missing
 * list from a failed one.
 */
internal suspend fun MovieCacheManager.getMovieListFromSlm(cacheId: String): List<Movie>? = try {
    AppLogger.d(TAG, "[WatchNext] Retrieving movie list from SLM for key: $cacheId")

    val slmKeys = try {
        getSlm().getList(cacheId)
    } catch (e: Exception) {
        AppLogger.w(TAG, "[WatchNext] Failed to read SLM list for key $cacheId - ${e.message}")
        null
    }

    if (slmKeys.isNullOrEmpty()) {
        AppLogger.w(TAG, "[WatchNext] No SLM keys found for $cacheId")
        null
    } else {
        AppLogger.d(TAG, "[WatchNext] Found ${slmKeys.size} SLM keys for $cacheId: ${slmKeys.take(5).joinToString()}")
        AppLogger.d(TAG, "[WatchNext][DEBUG] SLM keys count: ${slmKeys.size}, unique: ${slmKeys.toSet().size}")

        // Duplicates are only logged, not removed.
        if (slmKeys.size != slmKeys.toSet().size) {
            val duplicateCounts = slmKeys.groupingBy { it }.eachCount().filter { it.value > 1 }
            AppLogger.w(TAG, "[WatchNext][DEBUG] WARNING: Found ${duplicateCounts.size} duplicate SLM keys!")
            duplicateCounts.entries.take(5).forEach { (key, count) ->
                AppLogger.w(TAG, "[WatchNext][DEBUG]   Duplicate key: $key (appears $count times)")
            }
        }

        AppLogger.d(TAG, "[WatchNext][DEBUG] Fetching movie entities from Room for ${slmKeys.size} keys: ${slmKeys.take(5)}")

        if (cacheId == "watch_next_hegemon") {
            AppLogger.d(TAG, "[WatchNext][DEBUG] SLM key order (${slmKeys.size} keys):")
            slmKeys.take(10).forEachIndexed { idx, key ->
                AppLogger.d(TAG, "[WatchNext][DEBUG]   [$idx] $key")
            }
        }

        // includeIncomplete = false leaves incomplete entities out, so their keys count as missing
        // below.
        val entities = getMoviesByIdFromRoom(slmKeys, includeIncomplete = false)
        AppLogger.d(TAG, "[WatchNext][DEBUG] Found ${entities.size} entities from Room out of ${slmKeys.size} SLM keys")

        // With duplicate keys this can hold even when nothing is missing: keys [a, b, a] give 2
        // entities, 3 keys and an empty missingIds.
        if (entities.size < slmKeys.size) {
            val missingIds = slmKeys.filterNot { it in entities.keys }
            AppLogger.w(TAG, "[WatchNext][DEBUG] Missing ${missingIds.size} movies from Room: ${missingIds.take(3)}...")

            if (cacheId == "watch_next_hegemon") {
                // Only the watch-next list is backfilled. entities was read before this call, so
                // backfilled movies are not in this result.
                backfillWatchNextMissing(missingIds)
            }
        }

        // Order follows slmKeys, not Room. Each key is mapped, so [a, b, a] yields [a, b, a], and
        // unresolved keys are dropped.
        val movies = slmKeys.mapNotNull { entities[it] }

        val youtubeMovie = movies.firstOrNull { it.source == MovieSource.YOUTUBE }
        if (youtubeMovie != null) {
            AppLogger.w(TAG, "[WatchNext][DEBUG] YouTube movie present in SLM list")
        }
        if (cacheId == "watch_next_hegemon" && movies.isNotEmpty()) {
            AppLogger.d(TAG, "[WatchNext][DEBUG] Final movie list retrieved from SLM (${movies.size} items):")
            movies.take(10).forEachIndexed { idx, movie ->
                AppLogger.d(TAG, "[WatchNext][DEBUG]   [$idx] ${movie.id} = ${movie.title}")
            }
            AppLogger.d(TAG, "[WatchNext][SLM-RESTORE] Restored $cacheId")
        }

        AppLogger.d(TAG, "[WatchNext] Retrieved ${movies.size} movies from SLM for $cacheId (${slmKeys.size} keys)")

        // Duplicate keys still resolve, so this fires only when some key had no entity.
        if (movies.size < slmKeys.size) {
            AppLogger.e(TAG, "[WatchNext] SLM key mismatch: expected ${slmKeys.size} keys, resolved ${movies.size} movies")
        }

        val moviesWithoutLogos = movies.filter { it.logoPath.isBlank() }
        if (moviesWithoutLogos.isNotEmpty()) {
            AppLogger.d(TAG, "[WatchNext] SLM data contains ${moviesWithoutLogos.size} movies without logos")
            moviesWithoutLogos.take(3).forEach { movie ->
                AppLogger.d(TAG, "[WatchNext] No logo in SLM: ${movie.id.take(50)}")
            }
        }

        AppLogger.d(TAG, "[WatchNext] Successfully retrieved ${movies.size} movies from SLM")
        if (movies.isNotEmpty()) movies else null
    }
} catch (e: Exception) {
    AppLogger.logException(TAG, e, "MovieCacheManager operation failed")
    null
}
