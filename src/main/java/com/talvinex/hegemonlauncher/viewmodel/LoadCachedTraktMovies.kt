/*
 * Reads the cached spotlight movies through the repository's cache manager.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.Movie

internal suspend fun loadCachedTraktMovies(viewModel: SpotlightViewModel): List<Movie> {
  val cachedSpotlight =
    viewModel.movieRepository.cacheManager.getSpotlightMovies() ?: emptyList()
  // Whether the cache returns null or an empty list, the caller receives an empty list.
  return if (cachedSpotlight.isNotEmpty()) {
    cachedSpotlight
  } else {
    emptyList()
  }
}
