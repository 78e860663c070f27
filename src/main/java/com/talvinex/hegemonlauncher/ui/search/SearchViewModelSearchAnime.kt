/*
 * Runs the view model's anime lookup for the query; any exception is logged and becomes an empty
 * list, so callers never receive it.
 */
package com.talvinex.hegemonlauncher.ui.search

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppLogger

internal class SearchViewModelSearchAnime(
  private val viewModel: SearchViewModel,
  private val query: String,
) {

  public suspend fun invokeSuspend(): List<Movie> {
    return try {
      viewModel.searchAnimeFromSimkl(query)
    } catch (e: Exception) {
      val TAG = viewModel.logTag
      AppLogger.e(TAG, "Anime search error: ${e.message}")
      emptyList()
    }
  }

}
