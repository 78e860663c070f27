/*
 * Fetches the token holder's show calendar with full detail; a missing token, HTTP failure, null
 * body or exception each return an empty list.
 */
package com.talvinex.hegemonlauncher.service.traktservice

suspend fun TraktContentManager.getMyShowsCalendar(startDate: String?, days: Int): List<TraktCalendarShowItem> {
    return try {
        val token = getAuthToken() ?: return emptyList()
        // A null startDate falls back to getTodayDate().
        val start = startDate ?: getTodayDate()
        val api = traktApi
        val response = api.getMyShowCalendar("Bearer $token", start, days, "full")
        if (response.isSuccessful) response.body() ?: emptyList() else emptyList()
    } catch (e: Exception) {
        logTag
        e.message
        emptyList()
    }
}
