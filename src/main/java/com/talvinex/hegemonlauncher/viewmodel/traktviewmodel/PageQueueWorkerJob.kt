/*
 * Iterates the page requests in state.pageQueue one at a time. For each one it fetches the page,
 * turns the items into movies, saves skeleton cache entries for movies not yet cached, appends the
 * IDs to the cached list under cacheId, and queues posters for hydration.
 * state.currentFetchingPage holds the page in flight and is reset to null after every outcome
 * except cancellation. A failed page is logged and the loop moves on to the next request, while
 * cancellation ends the loop. When the worker stops, the list's entry is removed from
 * manager.mutableListItems.
 */
package com.talvinex.hegemonlauncher.viewmodel.traktviewmodel

import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.repository.TmdbHydrationManager
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

class PageQueueWorkerJob(
    private val manager: TraktContentManager,
    private val listId: String,
    private val state: ListSyncState,
    private val cacheManager: MovieCacheManager,
    private val cacheId: String
) {
    suspend fun run() {
        try {
            AppLogger.d(manager.logTag) { "Page queue worker started for list '$listId'" }

            for (request in state.pageQueue) {
                if (request.priority == Priority.HIGH && state.currentFetchingPage != null) {
                    AppLogger.d(manager.logTag) { "High-priority request received while a fetch is already in progress (non-blocking mode)" }
                }

                try {
                    state.currentFetchingPage = request.page

                    // The 15-second limit covers the whole retrying fetch, backoff delays
                    // included, so a slow page cannot hold up the queue.
                    val response = withTimeout(15_000L) {
                        PageResponseFetch(manager, listId, request).fetch()
                    }

                    if (response == null) {
                        AppLogger.w(manager.logTag) { "Fetch returned null for list '$listId' page ${request.page}" }
                        state.currentFetchingPage = null
                        continue
                    }

                    val movies = response.items.mapNotNull { item -> manager.toMovie(item) }
                    val allIds = movies.map { it.id }
                    // Only the history list is deduplicated, keeping first-occurrence order: IDs
                    // [5, 7, 5] become [5, 7]. Other lists keep repeats.
                    val uniqueIds = if (listId == "history") allIds.distinct() else allIds
                    AppLogger.d(manager.logTag) { "Page ${request.page}: ${allIds.size} items, ${uniqueIds.size} unique" }

                    // Store skeleton entries for movies that are not cached yet
                    try {
                        val freshMovies = cacheManager.getCachedMovies(uniqueIds)

                        val missingSkeletons = movies.filter { it.id in uniqueIds && it.id !in freshMovies.keys }
                        if (missingSkeletons.isNotEmpty()) {
                            cacheManager.saveMovieListToDb(missingSkeletons)
                            AppLogger.d(manager.logTag) { "Saved ${missingSkeletons.size} of ${uniqueIds.size} skeletons for page ${request.page}" }
                        } else {
                            AppLogger.d(manager.logTag) { "All ${uniqueIds.size} items of page ${request.page} already cached" }
                        }
                    } catch (e: Exception) {
                        AppLogger.w(manager.logTag) { "Saving skeletons failed: ${e.message}" }
                    }

                    cacheManager.appendListItemsToSlm(cacheId, uniqueIds)

                    // Pairs are built from every movie, not just the unique IDs, and each ID gets
                    // a "tv_" prefix.
                    val tmdbIds = movies.map { "tv_${it.id}" to it.posterPath }
                    val priority = if (request.priority == Priority.HIGH) TmdbHydrationManager.Priority.HIGH else TmdbHydrationManager.Priority.NORMAL
                    manager.hydrationManager.hydrate(tmdbIds, priority)
                    AppLogger.d(manager.logTag) { "Queued ${allIds.size} items for hydration" }

                    state.currentFetchingPage = null

                } catch (e: TimeoutCancellationException) {
                    AppLogger.w(manager.logTag) { "Timed out fetching list '$listId' page ${request.page}" }
                    state.currentFetchingPage = null
                } catch (e: CancellationException) {
                    // Rethrowing lets coroutine cancellation end the loop; the finally block still
                    // runs.
                    AppLogger.d(manager.logTag) { "Queue worker for list '$listId' cancelled" }
                    throw e
                } catch (e: Exception) {
                    AppLogger.e(manager.logTag, e) { "Queue worker error for list '$listId' page ${request.page}: ${e.message}" }
                    state.currentFetchingPage = null
                }
            }

            AppLogger.d(manager.logTag) { "Page queue for list '$listId' closed" }
        } finally {
            manager.mutableListItems.remove(listId)
        }
    }
}
