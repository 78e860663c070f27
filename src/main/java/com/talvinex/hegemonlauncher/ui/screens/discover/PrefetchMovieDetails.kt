/*
 * Prefetches details for a list of movies in batches of 50. Each batch starts one async
 * prefetchMovieDetail per movie and awaits all of them before the next batch begins. Two IntRef
 * counters, shared by every call, collect fetched and already-cached totals for the final log
 * line.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay

suspend fun CoroutineScope.prefetchMovieDetailsInBatches(
    model: DiscoverViewModel,
    movies: List<Movie>,
) {
    try {
        AppLogger.d(model.logTag, "+++ async prefetch START (${movies.size} items) +++")
        
        val fetchedCount = Ref.IntRef()
        val alreadyCachedCount = Ref.IntRef()

        // For example, 120 movies give batches of 50, 50 and 20. An empty list gives no batches
        // and logs zero totals.
        val batches = movies.chunked(50)

        for ((batchIndex, batch) in batches.withIndex()) {
            AppLogger.d(model.logTag, "+++ async prefetch batch ${batchIndex + 1} (${batch.size} of ${movies.size} items) +++")
            
            val batchJobs = batch.map { movie ->
                async {
                    prefetchMovieDetail(movie, model, alreadyCachedCount, fetchedCount)
                }
            }
            
            // Awaiting every job before moving on keeps at most 50 fetches running at once.
            batchJobs.forEach { it.await() }

            // The 100 ms pause runs only between batches, so with three batches it runs twice.
            if (batchIndex < batches.size - 1) {
                delay(100)
            }
        }

        AppLogger.i(
            model.logTag,
            "async prefetch done: fetched=${fetchedCount.element}, alreadyCached=${alreadyCachedCount.element}, total=${movies.size}",
        )
    } catch (e: Exception) {
        // The failure is logged as a warning and not rethrown, so the calling scope sees no
        // exception.
        AppLogger.w(model.logTag, "async prefetch failed: ${e.message}")
    }
}
