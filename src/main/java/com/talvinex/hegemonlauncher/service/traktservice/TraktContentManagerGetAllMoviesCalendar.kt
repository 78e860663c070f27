package com.talvinex.hegemonlauncher.service.traktservice

suspend fun TraktContentManager.getAllMoviesCalendar(startDate: String?, days: Int): List<TraktCalendarMovieItem> {
    return try {
        // The global calendar is authorised by clientId alone, so it works when signed out.
        val start = startDate ?: getTodayDate()
        val response = traktApi.getAllMovieCalendar(clientId, start, days, "full")
        if (response.isSuccessful) response.body() ?: emptyList() else emptyList()
    } catch (e: Exception) {
        emptyList()
    }
}
