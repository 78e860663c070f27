/*
 * Fetches details for sortedMovies[i] using its id and isMovie flag.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.Movie

internal suspend fun fetchSortedMovieDetails(
  viewModel: SpotlightViewModel,
  sortedMovies: List<Movie>,
  i: Int,
) =
  try {
    // If this throws any Exception, including for a bad index, the expression yields Unit.
    viewModel.spotlightHelper.getMovieDetails(
      sortedMovies[i].id,
      sortedMovies[i].isMovie,
    )
  } catch (e: Exception) {}
