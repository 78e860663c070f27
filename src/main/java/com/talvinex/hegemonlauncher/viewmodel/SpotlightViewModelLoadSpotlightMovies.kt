/*
 * Loads the spotlight movie list for the service type chosen in settings and publishes each result
 * to both mutableSpotlightMovies and the UI state through launchEffect. MIXED shows TMDB results
 * first, then replaces them with TMDB and Trakt results merged and deduplicated. TMDB fetches once
 * and then preloads images for up to five movies. TRAKT shows the cached list first, then swaps in
 * a fresh fetch only if it differs. Network work runs on the IO dispatcher, and any exception ends
 * loading with the error message.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.withContext

internal suspend fun SpotlightViewModel.loadSpotlightMovies() {
    try {
        AppLogger.d(
            "SpotlightViewModel",
            "当前加载源: ${mutableSpotlightSettings.value.serviceType}, 排序方式: ${mutableSpotlightSettings.value.sortOrder}"
        )

        // Marks loading and clears the previous error before any fetch, so a stale error is not
        // shown while new results arrive.
        launchEffect { state -> state.copy(isLoading = true, error = null) }

        if (mutableSpotlightSettings.value.serviceType == SpotlightViewModel.ServiceType.MIXED) {
            val tmdbMovies = withContext(AppDispatchers.IO) {
                tmdbMoviesForSpotlight()
            }
            // TMDB results are published before the Trakt fetch starts, so the screen has content
            // and a backdrop during the second fetch.
            if (tmdbMovies.isNotEmpty()) {
                mutableSpotlightMovies.value = tmdbMovies
                launchEffect { state -> state.copy(movies = tmdbMovies, isLoading = false) }
                AppLogger.d("SpotlightViewModel", "TMDB 焦点电影: ${tmdbMovies.size}")
                val firstMovie = tmdbMovies.first()
                updateBackdrop(firstMovie.id, firstMovie.backdropPath)
            }
            val traktMovies = withContext(AppDispatchers.IO) {
                traktMoviesForSpotlight()
            }
            // TMDB movies come first, and distinctBy keeps the first occurrence of each id, so a
            // shared movie keeps its TMDB entry: TMDB [1,2] plus Trakt [2,3] gives [1,2,3] before
            // processing.
            val mergedMovies = processSpotlightMovies((tmdbMovies + traktMovies).distinctBy { it.id })
            mutableSpotlightMovies.value = mergedMovies
            launchEffect { state -> state.copy(movies = mergedMovies, isLoading = false) }
            AppLogger.d("SpotlightViewModel", "合并后焦点电影: ${mergedMovies.size}")
            // Only switch the backdrop when the first movie changed after merging
            if (mergedMovies.isNotEmpty() && mergedMovies.first().id != tmdbMovies.firstOrNull()?.id) {
                // When TMDB returned nothing, firstOrNull is null, so any non-empty merged list
                // sets the backdrop here.
                val firstMovie = mergedMovies.first()
                updateBackdrop(firstMovie.id, firstMovie.backdropPath)
            }
        } else {
            when (mutableSpotlightSettings.value.serviceType) {
                SpotlightViewModel.ServiceType.TMDB -> {
                    val movies = withContext(AppDispatchers.IO) {
                        moviesForSpotlight()
                    }
                    AppLogger.d("SpotlightViewModel", "TMDB 返回电影: ${movies.size}")
                    if (movies.isNotEmpty()) {
                        AppLogger.d("SpotlightViewModel", "开始处理电影: ${movies.size}")
                        val processedMovies = processSpotlightMovies(movies)
                        AppLogger.d("SpotlightViewModel", "处理后电影: ${processedMovies.size}")
                        mutableSpotlightMovies.value = processedMovies
                        launchEffect { state -> state.copy(movies = processedMovies, isLoading = false) }
                        // Handle the first few movies one by one on the IO dispatcher
                        val preloadCount = minOf(5, processedMovies.size)
                        // Each withContext completes before the next index starts, so images load
                        // one at a time: 3 movies preload 3, and 12 movies preload 5.
                        for (index in 0 until preloadCount) {
                            withContext(AppDispatchers.IO) {
                                preloadSpotlightImage(processedMovies[index])
                            }
                        }
                    }
                }
                SpotlightViewModel.ServiceType.TRAKT -> {
                    // The cache read runs on the caller's dispatcher, outside withContext, unlike
                    // the network fetch below.
                    val cachedMovies = movieRepository.cacheManager.getSpotlightMovies()
                    // Cached movies are shown immediately so the list is filled while the fresh
                    // fetch runs; a null or empty cache skips this.
                    if (!cachedMovies.isNullOrEmpty()) {
                        AppLogger.d("SpotlightViewModel", "使用缓存的焦点电影: ${cachedMovies.size}")
                        val processedMovies = processSpotlightMovies(cachedMovies)
                        AppLogger.d("SpotlightViewModel", "缓存处理后电影: ${processedMovies.size}")
                        mutableSpotlightMovies.value = processedMovies
                        launchEffect { state -> state.copy(movies = processedMovies, isLoading = false) }
                    }
                    AppLogger.d("SpotlightViewModel", "获取最新焦点电影")
                    val newMovies = withContext(AppDispatchers.IO) {
                        fetchNewSpotlightMovies()
                    }
                    AppLogger.d("SpotlightViewModel", "最新焦点电影: ${newMovies.size}")
                    // Compares the raw lists, not the processed ones, by equality. If the fresh
                    // list equals the cache, the cached result stays published and no preload
                    // runs. A null cache against an empty fetch counts as different, so an empty
                    // list is published.
                    if (newMovies != cachedMovies) {
                        val processedMovies = processSpotlightMovies(newMovies)
                        mutableSpotlightMovies.value = processedMovies
                        launchEffect { state -> state.copy(movies = processedMovies, isLoading = false) }
                        // Handle the first few movies one by one on the IO dispatcher
                        val preloadCount = minOf(5, newMovies.size)
                        for (index in 0 until preloadCount) {
                            withContext(AppDispatchers.IO) {
                                preloadSpotlightImage(newMovies[index])
                            }
                        }
                    }
                }
                else -> {
                }
            }
        }

        // Reads mutableSpotlightMovies, so it reflects whichever branch wrote last.
        AppLogger.d("SpotlightViewModel", "焦点电影数量: ${mutableSpotlightMovies.value.size}")
        if (mutableSpotlightMovies.value.isNotEmpty()) {
            AppLogger.d("SpotlightViewModel", "首部焦点电影: ${mutableSpotlightMovies.value.first().title}")
        }
    } catch (error: Exception) {
        AppLogger.e("SpotlightViewModel", "加载焦点电影失败: ${error.message}")
        // A failure in any fetch or processing step ends loading and stores the exception message,
        // which may be null, as the error.
        launchEffect { state -> state.copy(isLoading = false, error = error.message) }
    }
}
