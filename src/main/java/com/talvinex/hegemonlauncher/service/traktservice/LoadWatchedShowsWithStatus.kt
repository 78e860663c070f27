/*
 * Runs the same watched-shows fetch as getWatchedShows, but with extended=full, pages of 250 and
 * the type label shows(status).
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.util.AppLogger

suspend fun TraktSyncManager.getWatchedShowsWithStatus(): List<WatchedShowItem> {
    // As in the other watched loaders, a missing token throws rather than giving an empty list.
    val token = getAccessToken() ?: throw TraktApiException("Nu există access token pentru /watched/shows")
    return fetchAllWatchedPages(
        type = "shows(status)",
        limit = 250,
        load = { limit, page ->
            traktApi.getWatchedShows(
                authorization = "Bearer $token",
                extended = "full",
                page = page,
                limit = limit
            )
        }
    ).also { items ->
        AppLogger.d(tag, "loadWatchedShowsWithStatus: total=${items.size}")
    }
}
