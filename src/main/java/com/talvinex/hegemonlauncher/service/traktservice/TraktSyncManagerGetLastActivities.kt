/*
 * Reads the user's last-activity timestamps from the Trakt API on the IO dispatcher. It yields
 * null whenever no access token exists, the response is unsuccessful or the call throws.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches user's last activity timestamps
 */
suspend fun TraktSyncManager.getLastActivities(): LastActivitiesResponse? = withContext(Dispatchers.IO) {
    try {
        val token = getAccessToken() ?: return@withContext null
        val response = traktApi.getLastActivities("Bearer $token")
        // A successful response with an empty body also yields null.
        if (response.isSuccessful) response.body() else null
    } catch (e: Exception) {
        AppLogger.logException(TAG, e, "Failed to fetch last activities")
        null
    }
}
