/*
 * Warms an image cache ahead of display by collecting each movie's poster, backdrop and, if the
 * Movie class has one, logo path, then passing each URL plus a w185 variant to ImagePreloader on a
 * shared IO scope. The first three spotlight movies are requested at high priority and content
 * rows at medium priority, five movies at a time. Two concurrent maps record finished URLs and
 * running jobs, so a finished URL is skipped and a pending one restarts. Progress is exposed as a
 * StateFlow and reset along with the cache.
 */
package com.talvinex.hegemonlauncher.imagepreloader

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppDispatchers
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

object OptimizedImagePreloader {

    private const val TAG = "OptimizedImagePreloader"
    /**
     * SupervisorJob keeps one failed preload from cancelling the scope and every other preload in
     * it.
     */
    private val backgroundScope = CoroutineScope(AppDispatchers.IO + SupervisorJob())

    /**
     * Only the keys matter; a URL is added once ImagePreloader accepted it and is not requested
     * again until the cache is cleared.
     */
    private val preloadedUrls = ConcurrentHashMap<String, Boolean>()
    private val pendingPreloads = ConcurrentHashMap<String, Job>()
    private val _preloadStatus = MutableStateFlow(PreloadStatus())
    val preloadStatus: StateFlow<PreloadStatus> = _preloadStatus.asStateFlow()

    private suspend fun preloadMovieOptimized(movie: Movie, isHighPriority: Boolean) {
        val urlsToPreload = mutableListOf<String>()

        movie.posterPath.let { if (!it.isBlank()) urlsToPreload.add(it) }
        movie.backdropPath.let { if (!it.isBlank()) urlsToPreload.add(it) }

        runCatching {
            // The logoPath field is read by reflection; if Movie has no such field, getOrNull
            // yields null and no logo is queued, while the outer runCatching absorbs access
            // errors.
            val field = runCatching { Movie::class.java.getDeclaredField("logoPath") }.getOrNull()
            if (field != null) {
                field.isAccessible = true
                (field.get(movie) as? String)?.takeIf { !it.isBlank() }?.let { urlsToPreload.add(it) }
            }
        }

        for (url in urlsToPreload) {
            preloadUrlOptimized(url, isHighPriority)
            // Also preload the smaller w185 variant of the image
            runCatching {
                // Size segments are swapped in turn, so ".../w500/a.jpg" becomes ".../w185/a.jpg";
                // a URL containing none of them comes back unchanged and is not queued twice.
                url.replace("w500", "w185", ignoreCase = false)
                    .replace("w780", "w185", ignoreCase = false)
                    .replace("original", "w185", ignoreCase = false)
                    .also { if (it != url) preloadUrlOptimized(it, isHighPriority) }
            }
        }
    }

    fun preloadContentRowsOptimized(movies: ArrayList<Movie>) {
        backgroundScope.launch {
            // Each chunk launches its five movies in parallel and then pauses 50 ms, so 12 movies
            // run as batches of 5, 5 and 2 with 150 ms of pauses in total.
            movies.chunked(5).forEach { chunk ->
                chunk.forEach { movie ->
                    launch { preloadMovieOptimized(movie, isHighPriority = false) }
                }
                delay(50)
            }
        }
    }

    fun preloadSpotlightImagesOptimized(movies: List<Movie>) {
        if (movies.isEmpty()) return
        backgroundScope.launch {
            try {
                movies.take(3).forEach { movie ->
                    launch { preloadMovieOptimized(movie, isHighPriority = true) }
                }
                // The count rises as soon as the jobs are launched, not when their images finish
                // loading.
                _preloadStatus.update { it.copy(preloadedMovies = it.preloadedMovies + movies.take(3).size) }
            } catch (e: Exception) {
                // Preloading is best-effort; failures are ignored
            }
        }
    }

    private fun preloadUrlOptimized(url: String, isHighPriority: Boolean) {
        if (preloadedUrls.containsKey(url)) return
        // A still-running job for the same URL is cancelled and replaced, so at most one job per
        // URL is tracked.
        pendingPreloads[url]?.cancel()
        pendingPreloads[url] = backgroundScope.launch {
            try {
                if (ImagePreloader.isInitialized()) {
                    ImagePreloader.requireInstance().preloadImage(
                        url = url,
                        priority = if (isHighPriority) PreloadPriority.HIGH else PreloadPriority.MEDIUM,
                    )
                    preloadedUrls[url] = true
                }
                // The two-argument remove drops the entry only if it still maps to this job, which
                // keeps a replacement job's entry intact; an uninitialized ImagePreloader leaves
                // the URL unmarked, so a later call retries it.
                pendingPreloads.remove(url, coroutineContext.job)
            } catch (e: Exception) {
                pendingPreloads.remove(url, coroutineContext.job)
            }
        }
    }

    fun clearOptimizedCache() {
        // Clearing runs on the background scope, so it finishes some time after this call returns.
        backgroundScope.launch {
            preloadedUrls.clear()
            pendingPreloads.values.forEach { it.cancel() }
            pendingPreloads.clear()
            _preloadStatus.value = PreloadStatus()
        }
    }
}
