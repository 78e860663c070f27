package com.talvinex.hegemonlauncher.service.traktservice

suspend fun TraktContentManager.getAllShowsCalendar(startDate: String?, days: Int): List<TraktCalendarShowItem> {
    return try {
        // The global calendar is authorised by clientId alone, so it works when signed out.
        val start = startDate ?: getTodayDate()
        val response = traktApi.getAllShowCalendar(clientId, start, days, "full")
        if (response.isSuccessful) response.body() ?: emptyList() else emptyList()
    } catch (e: Exception) {
        emptyList()
    }
}
