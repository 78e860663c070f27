/*
 * Fetches the full watched-movies list from the Trakt API in pages of 250 through
 * fetchAllWatchedPages, then logs how many items came back.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.util.AppLogger

suspend fun TraktSyncManager.getWatchedMovies(): List<WatchedMovieItem> {
    // A missing token throws TraktApiException here, whereas the watchlist loaders return an empty
    // list instead.
    val token = getAccessToken() ?: throw TraktApiException("Nu există access token pentru /watched/movies")
    return fetchAllWatchedPages(
        type = "movies",
        limit = 250,
        load = { limit, page ->
            traktApi.getWatchedMovies(
                authorization = "Bearer $token",
                page = page,
                limit = limit
            )
        }
    ).also { items ->
        AppLogger.d(tag, "loadWatchedMovies: total=${items.size}")
    }
}
