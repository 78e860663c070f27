/*
 * Fetches a show's stats on the IO dispatcher, returning null on a failed call or an exception.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object TraktContentManagerGetShowStats {

    suspend fun TraktContentManager.getShowStats(showId: String): TraktStats? = withContext(Dispatchers.IO) {
        try {
            val response = traktApi.getShowStats(showId)
            // Only the status is checked, so a successful response without a body also gives null
            // through body().
            return@withContext if (response.isSuccessful) {
                response.body()
            } else {
                null
            }
        } catch (ex: Exception) {
            AppLogger.e(TAG, "Error fetching show stats for $showId: ${ex.message}")
            null
        }
    }
}
