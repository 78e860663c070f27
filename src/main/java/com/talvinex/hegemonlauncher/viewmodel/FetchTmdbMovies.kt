/*
 * Delegates straight to the spotlight helper's getSpotlightMovies, and errors reach the caller.
 */
package com.talvinex.hegemonlauncher.viewmodel

internal suspend fun fetchTmdbMovies(viewModel: SpotlightViewModel) =
  viewModel.spotlightHelper.getSpotlightMovies()
