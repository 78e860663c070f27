/*
 * Fetches the Trakt watchlist and, for each entry with a TMDB id, pushes its title, Trakt id and
 * status through applyShowStatus with creation allowed. If that call reports nothing saved, a
 * plain local calendar entry with no status is stored instead. A mutable set seeded from the
 * stored calendar ids decides whether a show counts as newly imported. An empty watchlist returns
 * 0 straight away, and any exception is logged and also yields 0.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Import from Trakt watchlist.
 * Marks all watchlist shows as followed.
 * Returns the number of newly imported shows.
 */
internal suspend fun importFollowedShowsFromTrakt(repository: TraktCalendarRepository): Int {
    var imported = 0
    return try {
        AppLogger.d("TraktCalendar", "Lazy import: fetching Trakt watchlist...")
        val watchlist = repository.traktService.syncManager.getWatchlistShows()
        if (watchlist.isEmpty()) {
            AppLogger.d("TraktCalendar", "Lazy import: watchlist is empty, nothing to import")
            return 0
        }

        // Shows already in this set are not counted; adding each id as it is seen also means a
        // TMDB id repeated within the watchlist counts once.
        val followedSet = repository.calendarDao.getCalendarIds().toMutableSet()

        for (entry in watchlist) {
            val show = entry.show ?: continue
            val ids = show.ids ?: continue
            // Entries lacking a show, ids or TMDB id are skipped, while a missing Trakt id is
            // passed on as null.
            val tmdbId = ids.tmdb?.toString() ?: continue
            val traktId = ids.trakt?.toString()
            val title = show.title
            val status = show.status

            val wasAlreadyFollowed = !followedSet.add(tmdbId)
            val saved = repository.applyShowStatus(
                showId = tmdbId,
                traktId = traktId,
                title = title,
                status = status,
                createIfMissing = true
            )

            // Already-followed shows still get their status applied but never add to the count.
            if (saved && !wasAlreadyFollowed) {
                imported++
                AppLogger.d("TraktCalendar", "Lazy import: marked '$title' as followed")
            } else if (!saved && !wasAlreadyFollowed) {
                // applyShowStatus did not save the show, so store it locally
                repository.calendarDao.saveCalendarEntry(
                    tmdbId = tmdbId,
                    traktId = traktId,
                    title = title,
                    showStatus = null
                )
                imported++
                AppLogger.d("TraktCalendar", "Lazy import: marked '$title' as followed (localOnly)")
            }
        }

        AppLogger.d("TraktCalendar", "Lazy import: imported $imported new followed show(s)")
        imported
    } catch (e: Exception) {
        AppLogger.e("TraktCalendar", "Lazy import failed: ${e.message}", e)
        0
    }
}
