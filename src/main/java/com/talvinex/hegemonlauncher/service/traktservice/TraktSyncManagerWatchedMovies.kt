package com.talvinex.hegemonlauncher.service.traktservice

/**
 * Cererea unei pagini de filme vizionate, folosită la paginarea din getWatchedMovies.
 */
internal suspend fun TraktSyncManager.fetchWatchedMoviesPage(
    accessToken: String,
    page: Int,
    limit: Int
) = traktApi.getWatchedMovies("Bearer $accessToken", null, page, limit)
