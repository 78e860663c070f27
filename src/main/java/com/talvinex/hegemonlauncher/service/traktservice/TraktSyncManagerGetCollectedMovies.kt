/*
 * Fetches the user's Trakt movie collection, returning an empty list when no token exists, the
 * response fails, its body is null, or an exception is thrown.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Fetch movies from the Trakt collection.
 */
suspend fun TraktSyncManager.getCollectedMovies(): List<Any> {
    val empty = emptyList<Any>()
    return try {
        // A null token returns the empty list before any request is made.
        val token = getAccessToken() ?: return empty
        val response = traktApi.getCollectedMovies("Bearer $token", "full")
        if (response.isSuccessful) response.body() ?: empty else empty
    } catch (e: Exception) {
        AppLogger.e("Error getting collected movies: ${e.message}")
        empty
    }
}
