/*
 * Fetches every listed page concurrently on the IO dispatcher as async children of the receiver
 * scope and waits for all of them. The returned (page, items) pairs keep the order of pagesToLoad.
 * A page whose request throws yields an empty item list, so one failure does not fail the whole
 * window.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun CoroutineScope.loadPageWindowResults(
    pagesToLoad: List<Int>,
    model: DiscoverViewModel,
    startPage: Int
): List<Pair<Int, List<Movie>>> {
    return pagesToLoad.map { page ->
        async(AppDispatchers.io) {
            try {
                // If currentCriteria is null, the !! throws here and the catch turns that page
                // into an empty result.
                val queryParams = model.buildQueryParams(model.currentCriteria!!)
                val pageResult = model.movieRepository.discoverContent(
                    model.currentCriteria!!.contentType.apiValue,
                    queryParams,
                    page
                )
                // Set total pages from first response during initial load
                if (page == startPage && model.totalPages == 0) {
                    model.totalPages = pageResult.totalPages
                    AppLogger.log(model.logTag(), "Set total pages from API: ${model.totalPages}")
                }
                Pair(page, pageResult.items)
            } catch (e: Exception) {
                AppLogger.log(model.logTag(), "Error loading page $page: ${e.message}")
                Pair(page, emptyList())
            }
        }
    }.awaitAll()
}
