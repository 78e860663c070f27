/*
 * Starts concurrent multi-search requests in the caller's scope and appends every result list to
 * the shared candidate pool.
 */
package com.talvinex.hegemonlauncher.ui.search

import com.talvinex.hegemonlauncher.service.movieservice.MultiSearchResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal class SearchViewModelSearchCandidates(
  private val queryVariations: List<String>,
  private val viewModel: SearchViewModel,
  private val query: String,
  private val candidatePool: MutableList<MultiSearchResult>,
) {

  public suspend fun invokeSuspend(scope: CoroutineScope): Unit {
    val deferred = mutableListOf<Deferred<List<MultiSearchResult>>>()
    // Pages 1 and 2 go to the raw query and page 1 to each variation; three variations give five
    // requests.
    for (page in 1..2) {
      deferred.add(scope.async { viewModel.movieService.searchMulti(page, query).results })
    }
    for (variation in queryVariations) {
      deferred.add(scope.async { viewModel.movieService.searchMulti(1, variation).results })
    }
    // Awaiting in start order keeps the pool in request order, and a failed request rethrows here.
    for (d in deferred) {
      candidatePool.addAll(d.await())
    }
  }

}
