/*
 * Joins movie and TV results, movies first, and saves them in one batch through the repository's
 * cache manager; failures are logged, not thrown.
 */
package com.talvinex.hegemonlauncher.ui.search

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppLogger

internal class SearchViewModelSearchSave(
  private val movieList: List<Movie>,
  private val tvList: List<Movie>,
  private val viewModel: SearchViewModel,
) {

  public suspend fun invokeSuspend(): Unit {
    try {
      val allMovies = movieList + tvList
      // When both lists are empty, nothing is saved or logged.
      if (allMovies.isEmpty()) return
      val repo = viewModel.movieRepository.cacheManager
      repo.saveMovieDetailsBatch(allMovies)
      val TAG = viewModel.logTag
      AppLogger.d(TAG, "Pre-cached ${allMovies.size} search results for Donate gate")
    } catch (e: Exception) {
      val TAG = viewModel.logTag
      AppLogger.e(TAG, "Search pre-cache failed: ${e.message}")
    }
  }

}
