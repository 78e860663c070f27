/*
 * Loads a movie list from the cache and falls back to the API when the cache is empty or
 * unreadable. Fresh results are tagged with sourceList, saved to the cache and optionally enriched
 * before they are returned. Each catch rethrows cancellation; other errors are logged and end in
 * an empty list.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlin.coroutines.cancellation.CancellationException

suspend fun fetchListCachedOrApi(
    fromCache: suspend () -> List<Movie>?,
    label: String,
    fromApi: suspend () -> List<Movie>,
    saveToCache: suspend (List<Movie>) -> Unit,
    enrichSyncCount: Int?,
    repository: MovieRepository,
    sourceList: String?
): List<Movie> {
    val cached = try {
        fromCache()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        AppLogger.log("$label cache read error: ${e.message}")
        null
    }
    // Null and empty caches are treated alike, so an empty cached list still triggers an API call.
    if (!cached.isNullOrEmpty()) {
        AppLogger.log("$label loaded ${cached.size} items from cache")
        return cached
    }
    try {
        AppLogger.log("$label cache empty, fetching from API")
        val fresh = fromApi()
        if (fresh.isNotEmpty()) {
            // Tag each item with the list it came from before caching
            val tagged = fresh.map { it.copy(sourceList = sourceList) }
            saveToCache(tagged)
            AppLogger.log("$label cached ${tagged.size} items")
            // Enrichment errors are logged and swallowed, so the tagged list is still returned.
            if (enrichSyncCount != null) {
                try {
                    repository.enrichTopMovies(tagged, enrichSyncCount)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    AppLogger.log("$label enrichment error: ${e.message}")
                }
            }
            return tagged
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        AppLogger.log("$label API fetch error: ${e.message}")
    }
    // Reached when the API returns nothing or when fetching or saving throws.
    AppLogger.log("$label returning empty list")
    return emptyList()
}
