/*
 * Preloads a list of movies as a cache-management job. performCacheOperation walks the ids in
 * order, counts successes and failures, reports progress after each id and folds the counts into a
 * CacheResult. handleResult then turns that result into one onComplete(succeeded, failed) call.
 * The per-movie work is a 100 ms delay, so each id counts as a success unless the coroutine is
 * cancelled.
 */
package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

class MovieCachePreloadJob(
    private val movieIds: List<String>,
    private val cacheType: CacheType,
    private val onProgress: Function2<Int, Int, Unit>,
    private val onComplete: Function2<Int, Int, Unit>
) : CacheManagementJob() {

    override val label: String
        get() = "MovieCachePreload(count=${movieIds.size}, type=${cacheType}, fragment=${fragment})"

    private val TAG = "MovieCachePreloadJob"

    override suspend fun performCacheOperation(): CacheResult {
        AppLogger.d(
            "MovieCachePreloadJob",
            "🗂️ [$TAG] Preloading ${movieIds.size} movies (type: $cacheType)"
        )

        var successCount = 0
        var failCount = 0

        movieIds.forEachIndexed { index, movieId ->
            try {
                AppLogger.d("MovieCachePreloadJob", "🗂️ [$TAG] Preloading movie ${index + 1}/${movieIds.size}: $movieId")

                // Simulate cache preloading
                delay(100) // Simulated cache time
                successCount++

                AppLogger.d("MovieCachePreloadJob", "🗂️ [$TAG] ✅ Preloaded movie: $movieId")

            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                failCount++
                AppLogger.e("MovieCachePreloadJob", "🗂️ [$TAG] ❌ Failed to preload movie $movieId: ${e.message}")
            }

            // Progress is reported after every id, success or not, with a 1-based position: for 3
            // ids the calls are (1,3), (2,3), (3,3).
            onProgress(index + 1, movieIds.size)
        }

        AppLogger.d("MovieCachePreloadJob", "🗂️ [$TAG] Preload completed, success: ${successCount}, failed: ${failCount}")

        // An empty list leaves both counts at 0 and so yields Success. If 2 of 5 fail, the result
        // is PartialSuccess(3, 5, ...). Only when none succeed is it Error.
        return when {
            failCount == 0 -> CacheResult.Success("All movies preloaded successfully")
            successCount > 0 -> CacheResult.PartialSuccess(
                successCount,
                movieIds.size,
                "Some movies failed to preload"
            )
            else -> CacheResult.Error("Failed to preload any movies")
        }
    }

    override fun handleResult(result: CacheResult) {
        AppLogger.d("MovieCachePreloadJob", "🗂️ [$TAG] Handling result")

        when (result) {
            is CacheResult.Success -> {
                // Success means no failures, so every id is reported as done.
                onComplete(movieIds.size, 0)
            }
            is CacheResult.PartialSuccess -> {
                onComplete(result.successCount, result.totalCount - result.successCount)
            }
            else -> {
                // Any other result, including Error, reports every id as failed, e.g. (0, 5) for
                // five ids.
                onComplete(0, movieIds.size)
            }
        }
    }
}
