/*
 * Preloads poster and backdrop images for a Spotlight movie and the next few in a wrapping list,
 * on an IO coroutine, and records each requested URL in a shared set so later calls can cancel
 * them. Each call to preloadImagesForMovie cancels the previous job and its tracked requests, then
 * checks focus once. It then requests the current movie at high priority and the following movies
 * at medium priority, half a second apart, and finally trims tracked URLs outside the window.
 * cancelPreloads and reset stop the job and empty the set.
 */
package com.talvinex.hegemonlauncher.jobs.animation

import android.content.Context
import com.talvinex.hegemonlauncher.imagepreloader.ImagePreloader
import com.talvinex.hegemonlauncher.imagepreloader.PreloadPriority
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightFocusIds
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 预加载 Spotlight 中电影的封面与背景图。
 */
class SpotlightImagePreloadJob {
    private val TAG = "SpotlightImagePreloadJob"

    /**
     * A concurrent key set because the IO coroutine adds and removes URLs while callers on other
     * threads read and clear it; it holds URLs handed to the preloader that have not yet been
     * cancelled or trimmed.
     */
    private val preloadedImages: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /**
     * Volatile so the coroutine's identity check in its cancellation handler sees the job most
     * recently assigned by another thread.
     */
    @Volatile
    private var preloadJob: Job? = null

    fun reset() {
        cancelPreloads()
        preloadedImages.clear()
    }

    /**
     * 加载当前电影及其若干后续项图片。
     * 仅在焦点位于 Spotlight 内时执行预加载。
     */
    fun preloadImagesForMovie(
        context: Context,
        currentMovie: Movie,
        movies: List<Movie>,
        currentIndex: Int,
        preloadCount: Int,
        trackDisposables: Boolean = false
    ) {
        // Failures while cancelling are swallowed so a new preload still starts; the set is not
        // cleared here, so the next trim can still drop those URLs.
        try {
            preloadJob?.cancel()
            preloadJob = null
            if (ImagePreloader.isInitialized() && preloadedImages.isNotEmpty()) {
                ImagePreloader.requireInstance().cancelPreloads(preloadedImages.toList())
                AppLogger.d(TAG, "已取消 ${preloadedImages.size} 个已完成的预加载")
            }
        } catch (_: Throwable) {
        }
        AppLogger.d(TAG, "开始预加载图片")

        preloadJob = CoroutineScope(AppDispatchers.IO).launch {
            try {
                // A failed focus lookup becomes null, which is passed to the Spotlight check like
                // any other id.
                val focusedId = try {
                    TVFocusManager.getInstance().getCurrentFocusedId()
                } catch (_: Throwable) {
                    null
                }

                // Focus is checked only once, before any request; moving focus away later does not
                // stop the loop.
                if (!SpotlightFocusIds.isSpotlightFocusId(focusedId)) {
                    AppLogger.d(TAG, "焦点已切离 Spotlight，跳过预加载")
                    return@launch
                }

                preloadMovieImages(
                    currentMovie,
                    PreloadPriority.HIGH,
                    trackDisposables
                )

                for (i in 1..preloadCount) {
                    if (!isActive) break
                    // Wraps past the end: with 10 movies, currentIndex 8 and preloadCount 3,
                    // indices 9, 0 and 1 are loaded. An empty list makes the modulo throw
                    // ArithmeticException, which the generic catch below logs.
                    val nextIndex = (currentIndex + i) % movies.size
                    if (nextIndex < movies.size) {
                        val movie = movies[nextIndex]
                        // Waiting 500 ms before each following movie lets the high-priority
                        // requests go first, and the delay is also where cancellation takes
                        // effect.
                        delay(500)
                        preloadMovieImages(movie, PreloadPriority.MEDIUM, trackDisposables)
                    }
                }

                // Reached only when the loop finished without cancellation.
                trimPreloadedImages(movies, currentIndex, preloadCount)
            } catch (_: CancellationException) {
                AppLogger.d(TAG, "预加载任务已取消")
                // A newer call or cancelPreloads() has already handled the tracked set.
                if (preloadJob !== coroutineContext[Job]) return@launch
                try {
                    if (ImagePreloader.isInitialized() && preloadedImages.isNotEmpty()) {
                        ImagePreloader.requireInstance().cancelPreloads(preloadedImages.toList())
                        AppLogger.d(TAG, "取消任务中的 ${preloadedImages.size} 个预加载")
                    }
                } catch (_: Throwable) {
                }
                preloadedImages.clear()
            } catch (e: Exception) {
                AppLogger.e(TAG, "图片预加载失败: ${e.message}")
            }
        }
    }

    private fun preloadMovieImages(
        movie: Movie,
        priority: PreloadPriority,
        trackDisposables: Boolean = false
    ) {
        // Null or blank URLs are dropped, so a movie with neither URL sends no request and adds
        // nothing to the set.
        val urls = listOf(movie.posterUrl, movie.backdropUrl)
            .filter { !it.isNullOrBlank() }

        if (urls.isNotEmpty()) {
            try {
                if (ImagePreloader.isInitialized()) {
                    val preloader = ImagePreloader.requireInstance()
                    preloader.preloadImages(urls, priority)
                    // URLs are recorded only after preloadImages returned without throwing.
                    preloadedImages.addAll(urls)
                    AppLogger.d(TAG, "已预加载 ${urls.size} 张 ${movie.title} 的图片 (优先级: $priority)")
                }
            } catch (e: Exception) {
                AppLogger.e(TAG, "预加载失败: ${movie.title}, ${e.message}")
            }
        }
    }

    /**
     * 取消不在当前预加载窗口内的图片。
     */
    private fun trimPreloadedImages(
        movies: List<Movie>,
        currentIndex: Int,
        preloadCount: Int
    ) {
        val activeUrls = mutableSetOf<String>()
        // The window is the current index plus preloadCount followers, matching the requests
        // above: index 8 of 10 with count 3 keeps 8, 9, 0 and 1.
        for (i in 0..preloadCount) {
            val index = (currentIndex + i) % movies.size
            if (index < movies.size) {
                val movie = movies[index]
                if (!movie.posterUrl.isNullOrBlank()) {
                    activeUrls.add(movie.posterUrl)
                }
                if (!movie.backdropUrl.isNullOrBlank()) {
                    activeUrls.add(movie.backdropUrl)
                }
            }
        }

        // The set difference is a separate snapshot, so removing entries inside the loop does not
        // disturb the iteration.
        val urlsToCancel = preloadedImages - activeUrls
        urlsToCancel.forEach { url ->
            try {
                preloadedImages.remove(url)
                try {
                    if (ImagePreloader.isInitialized()) {
                        ImagePreloader.requireInstance().cancelPreload(url)
                    }
                } catch (_: Throwable) {
                }
                AppLogger.d(TAG, "已取消不在窗口内的图片: $url")
            } catch (e: Exception) {
                AppLogger.d(TAG, "修剪预加载图片时出错", e)
            }
        }
    }

    fun cancelPreloads() {
        try {
            preloadJob?.cancel()
        } catch (_: Throwable) {
        }
        // Once the reference is null, a cancelled job's handler sees a mismatch and skips its own
        // cleanup.
        preloadJob = null
        try {
            if (ImagePreloader.isInitialized() && preloadedImages.isNotEmpty()) {
                ImagePreloader.requireInstance().cancelPreloads(preloadedImages.toList())
                AppLogger.d(TAG, "已取消 ${preloadedImages.size} 个预加载图片请求")
            }
        } catch (_: Throwable) {
        }
        // The set is emptied even if the preloader was not initialized or its cancel call threw.
        preloadedImages.clear()
        AppLogger.d(TAG, "预加载已全部取消")
    }
}
