/*
 * Reads cached spotlight movies, turning a null cache result into an empty list.
 */
package com.talvinex.hegemonlauncher.viewmodel

internal suspend fun loadCachedNewMovies(viewModel: SpotlightViewModel) =
  viewModel.movieRepository.cacheManager.getSpotlightMovies() ?: emptyList()
