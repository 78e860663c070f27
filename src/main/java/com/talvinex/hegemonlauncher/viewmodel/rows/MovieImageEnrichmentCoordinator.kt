/*
 * Loads the image for each row card. requestMovieImage and releaseMovieImage keep a count per key
 * in requests and start or cancel a coroutine in jobs. enrichMovieImages starts a load from a
 * movie id without counting. Each load picks a URL by card type, takes the bitmap from
 * ImagePreloader's cache or loads it, and writes the result into that key's MovieImageState flow
 * in rowImageCache. Each job is also passed to rowImageCache.trackJob.
 */
package com.talvinex.hegemonlauncher.viewmodel.rows

import android.content.Context
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.imagepreloader.ImagePreloader
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.ui.components.movierow.CardType
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel.ImageType
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel.MovieImageState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/**
 * Loads the image a row card shows into the row image cache, keyed "<movieId>_<cardType>" like
 * ContentRowViewModel.getRowImageStateFlow. Requests are counted per key: the load for a key runs
 * once while it is wanted and is cancelled when the last card releases it.
 */
class MovieImageEnrichmentCoordinator(
    private val scope: CoroutineScope,
    private val movieRepository: MovieRepository,
    private val cacheManager: MovieCacheManager,
    private val rowImageCache: RowImageCache<MovieImageState>,
    private val context: Context
) {
    private val TAG = "MovieImageEnrichment"
    /**
     * An entry exists only while its count is at least 1, so its size is the number of keys still
     * wanted.
     */
    private val requests = ConcurrentHashMap<String, Int>()
    /**
     * Holds at most one load per key while it runs.
     */
    private val jobs = ConcurrentHashMap<String, Job>()

    /** Looks the movie up (repository first) and loads its image for [requestedType]. */
    fun enrichMovieImages(movieId: String, requestedType: CardType) {
        val key = keyOf(movieId, requestedType)
        // This path does not add to requests, so a releaseMovieImage for the same key finds no
        // count and cancels the job.
        if (jobs[key]?.isActive == true) return
        jobs[key] = scope.launch(AppDispatchers.IO) {
            // A lookup exception or a null movie ends the job without writing any image state.
            val movie = try {
                movieRepository.getMovieById(movieId)
            } catch (e: Exception) {
                null
            } ?: return@launch
            load(movie, requestedType, key)
        }.also { rowImageCache.trackJob(key, it) }
    }

    fun requestMovieImage(movie: Movie, requestedType: CardType) {
        val key = keyOf(movie.id, requestedType)
        // The count rises before the early returns below, so every request needs a matching
        // release even when no load starts.
        requests.merge(key, 1, Int::plus)
        if (jobs[key]?.isActive == true) return
        // A key that already has a bitmap is not loaded again.
        if (rowImageCache.getMovieImageStateFlow(key).value.chosenBitmap != null) return
        jobs[key] = scope.launch(AppDispatchers.IO) { load(movie, requestedType, key) }.also { rowImageCache.trackJob(key, it) }
    }

    fun releaseMovieImage(movie: Movie, requestedType: CardType) {
        val key = keyOf(movie.id, requestedType)
        // Example: two requests give a count of 2. The first release leaves 1 and keeps the job.
        // The second maps to null, which removes the entry and cancels the job.
        val left = requests.compute(key) { _, n -> if (n == null || n <= 1) null else n - 1 }
        if (left == null) jobs.remove(key)?.cancel()
    }

    fun cancelAll() {
        jobs.values.forEach { it.cancel() }
        jobs.clear()
        requests.clear()
    }

    fun pendingRequestCount(): Int = requests.size

    /**
     * Counts only running jobs and leaves out entries that have finished or been cancelled.
     */
    fun activeJobCount(): Int = jobs.values.count { it.isActive }

    /**
     * Example: movie id "tv_12" with LANDSCAPE gives "tv_12_LANDSCAPE".
     */
    private fun keyOf(movieId: String, cardType: CardType) = "${movieId}_${cardType.name}"

    private suspend fun load(movie: Movie, requestedType: CardType, key: String) {
        try {
            val landscape = requestedType == CardType.LANDSCAPE
            // Landscape cards use landscapePoster and fall back to backdropUrl when it is blank;
            // every other card type uses posterUrl and is stored as POSTER.
            val url = if (landscape) movie.landscapePoster.ifBlank { movie.backdropUrl } else movie.posterUrl
            val imageType = if (landscape) ImageType.LANDSCAPE else ImageType.POSTER
            // With a blank URL or no initialized preloader, the state is still written, with a
            // null bitmap.
            val bitmap = if (url.isNotBlank() && ImagePreloader.isInitialized()) {
                val preloader = ImagePreloader.getInstance()
                preloader.getCachedBitmap(url) ?: preloader.loadBitmap(url)
            } else {
                null
            }
            val state = rowImageCache.getMovieImageStateFlow(key)
            // copy keeps the state's other fields; timestamp records when this write happened.
            state.value = state.value.copy(
                chosenUrl = url.ifBlank { null },
                chosenBitmap = bitmap,
                chosenType = imageType,
                timestamp = System.currentTimeMillis()
            ).withLogoUrl(movie.logoUrl.ifBlank { null })
        } catch (e: Exception) {
            AppLogger.w(TAG, "load failed for $key: ${e.message}")
        } finally {
            // Runs after success, failure or cancellation, so that a later request can start a new
            // load for the key.
            jobs.remove(key)
        }
    }
}
