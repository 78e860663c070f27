/*
 * Fetches every watched show with extended=progress in pages of 100 through fetchAllWatchedPages,
 * then logs the total.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.util.AppLogger

suspend fun TraktSyncManager.getWatchedShows(): List<WatchedShowItem> {
    val token = getAccessToken() ?: throw TraktApiException("Nu există access token pentru /watched/shows")
    // load takes the limit and a page number from fetchAllWatchedPages; this page size of 100 is
    // smaller than the 250 used for movies and the status variant.
    return fetchAllWatchedPages(
        type = "shows",
        limit = 100,
        load = { limit, page ->
            traktApi.getWatchedShows(
                authorization = "Bearer $token",
                extended = "progress",
                page = page,
                limit = limit
            )
        }
    ).also { items ->
        AppLogger.d(tag, "loadWatchedShows: total=${items.size}")
    }
}
