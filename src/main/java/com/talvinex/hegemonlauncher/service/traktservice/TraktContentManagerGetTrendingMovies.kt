/*
 * Fetches one page of trending movies with extended "full" data on the IO dispatcher; limit and
 * page go to traktApi unchanged, and a failure, a missing body or an exception gives an empty list
 * rather than null.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object TraktContentManagerGetTrendingMovies {

    suspend fun TraktContentManager.getTrendingMovies(limit: Int, page: Int): List<TraktTrendingMovie?> = withContext(Dispatchers.IO) {
        try {
            val response = traktApi.getTrendingMovies(clientId = clientId, limit = limit, page = page, extended = "full")
            return@withContext if (response.isSuccessful && response.body() != null) {
                AppLogger.d(TAG, "Retrieved ${response.body()!!.size} trending movies")
                response.body()!!
            } else {
                AppLogger.d(TAG, "No trending movies found")
                // The error body is closed because nothing else reads it.
                response.errorBody()?.close()
                emptyList()
            }
        } catch (ex: Exception) {
            AppLogger.e(TAG, "Error fetching trending movies: ${ex.message}")
            emptyList()
        }
    }
}
