/*
 * Fetches details for newMovies[i] through the spotlight helper. Any Exception, including an
 * out-of-range index, makes the call yield Unit.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.Movie

internal suspend fun fetchNewMovieDetails(
  viewModel: SpotlightViewModel,
  newMovies: List<Movie>,
  i: Int,
) =
  try {
    viewModel.spotlightHelper.getMovieDetails(newMovies[i].id, newMovies[i].isMovie)
  } catch (e: Exception) {}
