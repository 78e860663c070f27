/*
 * Requests pages 1 and 2 of multi-search results for the corrected query concurrently in the given
 * scope, then appends both to the shared candidate pool.
 */
package com.talvinex.hegemonlauncher.ui.search

import com.talvinex.hegemonlauncher.service.movieservice.MultiSearchResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal class SearchViewModelSearchCorrectedPool(
  private val viewModel: SearchViewModel,
  private val corrected: String,
  private val candidatePool: MutableList<MultiSearchResult>,
) {

  public suspend fun invokeSuspend(scope: CoroutineScope): Unit {
    val correctedDeferred = mutableListOf<Deferred<List<MultiSearchResult>>>()
    for (page in 1..2) {
      correctedDeferred.add(scope.async { viewModel.movieService.searchMulti(page, corrected).results })
    }
    // Awaiting in list order puts page 1 before page 2, whichever response arrives first.
    for (d in correctedDeferred) {
      candidatePool.addAll(d.await())
    }
  }

}
