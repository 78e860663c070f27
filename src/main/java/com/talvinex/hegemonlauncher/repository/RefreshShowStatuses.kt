/*
 * Re-applies Trakt status to watched shows already in the calendar table, without creating rows.
 * Returns how many applyShowStatus calls reported a change.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.util.AppLogger

suspend fun TraktCalendarRepository.refreshShowStatuses(): Int {
    var updated = 0
    try {
        val dbIds = calendarDao.getCalendarIds().toSet()
        if (dbIds.isEmpty()) return 0
        val shows = traktService.syncManager.getWatchedShows()
        for (item in shows) {
            val show = item.show ?: continue
            val ids = show.ids ?: continue
            val tmdbId = ids.tmdb?.toString() ?: continue
            // Shows that are not already stored are ignored.
            if (tmdbId !in dbIds) continue
            val traktId = ids.trakt?.toString()
            if (applyShowStatus(tmdbId, traktId, show.title, show.status, createIfMissing = false)) {
                updated++
            }
        }
    } catch (e: Exception) {
        AppLogger.w("TraktCalendarRepository", "Show status refresh failed", e)
        // On failure, the count reached so far is returned after logging.
        return updated
    }
    return updated
}
