/*
 * Fetches the token holder's movie calendar with full detail using a Bearer header, returning an
 * empty list on any failure.
 */
package com.talvinex.hegemonlauncher.service.traktservice

suspend fun TraktContentManager.getMyMoviesCalendar(startDate: String?, days: Int): List<TraktCalendarMovieItem> {
    return try {
        val token = getAuthToken() ?: return emptyList()
        // A null startDate falls back to getTodayDate().
        val start = startDate ?: getTodayDate()
        val api = traktApi
        val response = api.getMyMovieCalendar("Bearer $token", start, days, "full")
        if (response.isSuccessful) response.body() ?: emptyList() else emptyList()
    } catch (e: Exception) {
        logTag
        e.message
        emptyList()
    }
}
