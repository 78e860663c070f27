/*
 * Loads premiere calendar entries for a span of days from startDate, or from getTodayDate() when
 * it is null, asking for extended "full" data.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object TraktContentManagerGetShowPremieres {

    suspend fun TraktContentManager.getShowPremieres(startDate: String?, days: Int): List<TraktCalendarShowItem?> = withContext(Dispatchers.IO) {
        try {
            val date = startDate ?: getTodayDate()
            val response = traktApi.getPremiereCalendar(clientId, date, days, "full")
            // Failure, an empty body or an exception all give an empty list, which callers can
            // iterate without a null check.
            return@withContext if (response.isSuccessful && response.body() != null) {
                response.body()!!
            } else {
                emptyList()
            }
        } catch (ex: Exception) {
            AppLogger.e(TAG, "Error fetching show premieres: ${ex.message}")
            emptyList()
        }
    }
}
