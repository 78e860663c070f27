/*
 * Returns the result of the spotlight helper's getSpotlightMovies, and exceptions propagate.
 */
package com.talvinex.hegemonlauncher.viewmodel

internal suspend fun fetchSpotlightHelperMovies(viewModel: SpotlightViewModel) =
  viewModel.spotlightHelper.getSpotlightMovies()
