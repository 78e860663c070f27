/*
 * Fetches a page of trending shows the same way as the trending-movies call, passing limit and
 * page straight to traktApi and returning an empty list on failure, a missing body or an
 * exception.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object TraktContentManagerGetTrendingShows {

    suspend fun TraktContentManager.getTrendingShows(limit: Int, page: Int): List<TraktTrendingShow?> = withContext(Dispatchers.IO) {
        try {
            val response = traktApi.getTrendingShows(clientId = clientId, limit = limit, page = page, extended = "full")
            return@withContext if (response.isSuccessful && response.body() != null) {
                // Each element of the returned list is nullable, so callers still check items one
                // by one.
                AppLogger.d(TAG, "Retrieved ${response.body()!!.size} trending shows")
                response.body()!!
            } else {
                AppLogger.d(TAG, "No trending shows found")
                response.errorBody()?.close()
                emptyList()
            }
        } catch (ex: Exception) {
            AppLogger.e(TAG, "Error fetching trending shows: ${ex.message}")
            emptyList()
        }
    }
}
