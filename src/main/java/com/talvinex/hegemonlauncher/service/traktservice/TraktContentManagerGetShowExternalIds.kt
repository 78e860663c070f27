/*
 * Looks up a show by ID through traktApi, on the IO dispatcher, and returns only its ids; a failed
 * call, a missing body or a thrown exception all end as null, so callers need just a null check.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object TraktContentManagerGetShowExternalIds {

    suspend fun TraktContentManager.getShowExternalIds(showId: String): TraktIds? = withContext(Dispatchers.IO) {
        try {
            val response = traktApi.getShow(clientId = clientId, id = showId)
            return@withContext if (response.isSuccessful && response.body() != null) {
                AppLogger.d(TAG, "Retrieved external IDs for show ID: $showId")
                response.body()!!.ids
            } else {
                AppLogger.d(TAG, "No external IDs found for show ID: $showId")
                // Closing the unread error body releases the response's resources.
                response.errorBody()?.close()
                null
            }
        } catch (ex: Exception) {
            AppLogger.e(TAG, "Error fetching external IDs for show ID: $showId: ${ex.message}")
            null
        }
    }
}
