/*
 * Fetches the people listed for a numeric show ID on the IO dispatcher and hands back the whole
 * response object, or null when the call fails, the body is empty or an exception is thrown.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object TraktContentManagerGetShowPeople {

    suspend fun TraktContentManager.getShowPeople(showId: Int): TraktPeopleResponse? = withContext(Dispatchers.IO) {
        try {
            val response = traktApi.getShowPeople(showId)
            // The null check is what lets the !! below hold.
            return@withContext if (response.isSuccessful && response.body() != null) {
                AppLogger.d(TAG, "Retrieved people for show ID: $showId")
                response.body()!!
            } else {
                AppLogger.d(TAG, "No people found for show ID: $showId")
                response.errorBody()?.close()
                null
            }
        } catch (ex: Exception) {
            AppLogger.e(TAG, "Error fetching people for show ID: $showId: ${ex.message}")
            null
        }
    }
}
