/*
 * Emits the given cached movie list, wrapped with the constant 8 in a ListActionFunction. The list
 * is passed on exactly as given, and this function does no sorting.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.cache.ListActionFunction
import com.talvinex.hegemonlauncher.model.Movie
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ListActionFunction>.emitSortedCachedMovies(
  sortedCachedMovies: List<Movie>,
) = emit(ListActionFunction(sortedCachedMovies, 8))
