/*
 * Loads the whole show watchlist with extended=full, 500 per page, following
 * X-Pagination-Page-Count until the last page. Missing tokens yield an empty list, and failures
 * return whatever pages already arrived instead of throwing.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.util.AppLogger

suspend fun TraktSyncManager.getWatchlistShows(): List<WatchlistShowItem> {
    // The list lives outside try so that pages fetched before an exception survive into the catch
    // result.
    val collected = mutableListOf<WatchlistShowItem>()
    return try {
        val token = getAccessToken() ?: return emptyList()
        var page = 1
        val limit = 500
        var response = traktApi.getWatchlistShows(
            authorization = "Bearer $token",
            extended = "full",
            page = page,
            limit = limit
        )
        while (response.isSuccessful) {
            // A null body stops paging and keeps the pages already added.
            val data = response.body() ?: break
            collected += data
            val pageCount = response.headers()["X-Pagination-Page-Count"]?.toIntOrNull() ?: 1
            // With a header value of 3, pages 1, 2 and 3 are requested and the loop breaks once
            // page equals 3.
            if (page >= pageCount) break
            page += 1
            response = traktApi.getWatchlistShows(
                authorization = "Bearer $token",
                extended = "full",
                page = page,
                limit = limit
            )
        }
        collected
    } catch (error: Exception) {
        // Keep whatever pages were already collected
        AppLogger.e(tag, "Watchlist request failed: ${error.message}")
        collected
    }
}
