/*
 * Wraps the given new-movie list with the constant 9 in a ListActionFunction and emits it. The
 * list is not reordered here.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.cache.ListActionFunction
import com.talvinex.hegemonlauncher.model.Movie
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ListActionFunction>.emitSortedNewMovies(
  sortedNewMovies: List<Movie>,
) = emit(ListActionFunction(sortedNewMovies, 9))
