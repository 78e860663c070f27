/*
 * Fetches trending movies on the IO dispatcher and shows the first one, but only when no movie is
 * set yet; the loading flag is raised before the fetch and cleared in finally.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

/**
 * Spotlight 数据加载逻辑
 *
 * @param currentMovie 当前影片 Mutable 状态
 * @param isLoading 加载状态
 * @param movieRepository 电影仓库
 */
suspend fun loadCurrentMovie(
    currentMovie: MutableState<Movie?>,
    isLoading: MutableState<Boolean>,
    movieRepository: MovieRepository
) {
    // An already-set movie skips the fetch and leaves isLoading untouched.
    if (currentMovie.value != null) return

    isLoading.value = true
    try {
        val movies = withContext(AppDispatchers.IO) {
            movieRepository.getTrendingMovies(1)
        }
        // Show first trending movie by default
        if (movies.isNotEmpty()) {
            currentMovie.value = movies.first()
        }
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation propagates instead of being logged as a load failure.
        throw e
    } catch (e: Exception) {
        AppLogger.e("Spotlight", "Failed to load trending movies", e)
    } finally {
        isLoading.value = false
    }
}
