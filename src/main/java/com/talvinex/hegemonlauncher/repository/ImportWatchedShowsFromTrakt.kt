/*
 * Imports the user's Trakt watched shows into the calendar table and returns the pair (inserted,
 * updated). Shows already stored only get their status re-applied. New shows are either replaced
 * or saved, depending on isEndedStatus. Any change invalidates the cache.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.util.AppLogger

suspend fun TraktCalendarRepository.importWatchedShowsFromTrakt(): Pair<Int, Int> {
    var inserted = 0
    var updated = 0
    try {
        val shows = traktService.syncManager.getWatchedShows()
        if (shows.isEmpty()) return Pair(0, 0)
        // Kept mutable because add() marks each tmdb ID as seen, so a repeated ID within the same
        // batch takes the existing-show path.
        val existingIds = calendarDao.getCalendarIds().toMutableSet()
        for (item in shows) {
            val show = item.show ?: continue
            val ids = show.ids ?: continue
            // The TMDB ID is the value compared against getCalendarIds, so shows without one are
            // skipped.
            val tmdbId = ids.tmdb?.toString() ?: continue
            val traktId = ids.trakt?.toString()
            val title = show.title
            val status = show.status?.lowercase()
            val wasNew = existingIds.add(tmdbId)
            // Existing shows are not counted in either total.
            if (!wasNew) {
                applyShowStatus(tmdbId, traktId, title, status, createIfMissing = false)
                continue
            }
            // Ended shows count as updated, not inserted.
            if (isEndedStatus(status)) {
                calendarDao.replaceCalendarEntry(tmdbId, traktId, title, status)
                updated++
            } else {
                calendarDao.saveCalendarEntry(tmdbId, traktId, title, status)
                // The entry counts as inserted even when its progress cannot be fetched
                try {
                    traktService.traktApi.getShowWatchedProgress(
                        "Bearer ${traktService.syncManager.getAccessToken()}", traktId ?: tmdbId, false, false, false
                    )
                } catch (e: Exception) {
                }
                inserted++
            }
        }
        if (inserted > 0 || updated > 0) invalidateCache()
    } catch (e: Exception) {
        AppLogger.w("TraktCalendarRepository", "Importing watched shows failed", e)
        // Rows written before the failure still invalidate the cache and are reported in the
        // partial counts.
        if (inserted > 0 || updated > 0) invalidateCache()
        return Pair(inserted, updated)
    }
    return Pair(inserted, updated)
}
