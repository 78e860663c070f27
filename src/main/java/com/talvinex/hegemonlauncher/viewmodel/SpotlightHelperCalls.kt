package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.helpers.SpotlightHelper
import com.talvinex.hegemonlauncher.imagepreloader.ImagePreloader
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.spotlight.SpotlightConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The spotlight cache calls SpotlightViewModel makes on SpotlightHelper, over the "spotlight"
 * list in the SLM and MovieCacheManager.
 */

// SmartListManager.exists reports whether the list is older than its TTL (24 h for spotlight).
internal fun SpotlightHelper.isCacheStale(): Boolean =
    SmartListManagerProvider.getInstance().exists(MovieCacheManager.LIST_SPOTLIGHT)

internal suspend fun SpotlightHelper.shouldRefreshSpotlight(config: SpotlightConfig): Boolean =
    isCacheStale() || getMovieRepository().cacheManager.getSpotlightMovies().isNullOrEmpty()

internal suspend fun SpotlightHelper.saveSpotlightMovies(movies: List<Movie>) =
    getMovieRepository().cacheManager.saveSpotlightMovies(movies)

internal suspend fun SpotlightHelper.clearCache() =
    getMovieRepository().cacheManager.clearListInSLM(MovieCacheManager.LIST_SPOTLIGHT)

internal fun SpotlightHelper.preloadMovieBackgrounds(movies: List<Movie>) {
    if (!ImagePreloader.isInitialized()) return
    val preloader = ImagePreloader.getInstance()
    movies.forEach { preloader.preloadMovieImages(it) }
}

/** The cached spotlight list, re-read whenever the stored list changes. */
internal fun SpotlightHelper.observeMovieUpdates(): Flow<List<Movie>> =
    SmartListManagerProvider.getInstance().findList(MovieCacheManager.LIST_SPOTLIGHT)
        .map { getMovieRepository().cacheManager.getSpotlightMovies().orEmpty() }

internal fun SpotlightHelper.observeSpotlightConfig(): Flow<SpotlightConfig> = SpotlightConfig.configChanges

/** Spotlight shows while at least one source is enabled. */
internal val SpotlightConfig.isEnabled: Boolean get() = enabledSources.isNotEmpty()
