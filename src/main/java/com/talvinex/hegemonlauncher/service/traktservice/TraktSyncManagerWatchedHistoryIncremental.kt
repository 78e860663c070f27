/*
 * Returns only the history entries newer than a stored marker id, and falls back to the full
 * history when it can't work that out. Without a marker it fetches everything. Otherwise it reads
 * page 1 alone and collects entries until it reaches the marker.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.concurrent.CancellationException

internal suspend fun TraktSyncManager.getWatchedHistoryIncremental(
    limit: Int,
    type: String,
    markerEpisodeId: String?
): List<TraktHistoryItem> {
    try {
        // Prima rulare: fără marker se face full fetch
        if (markerEpisodeId.isNullOrEmpty()) {
            AppLogger.d(tag, "Sync incremental: fără marker, fallback la full fetch")
            return getWatchedHistory(type, limit, page = 1)
        }

        // Fetch PAGE 1 from Trakt
        AppLogger.d(tag, "Sync incremental: fetching page 1...")
        val recentPage = getWatchedHistory(type, limit, page = 1, fetchAllPages = false)

        if (recentPage.isEmpty()) {
            AppLogger.d(tag, "Sync incremental: page1 gol, nimic de făcut")
            return emptyList()
        }

        // Find marker in page 1 (compare episodeIdStr)
        val deltaItems = mutableListOf<TraktHistoryItem>()
        for (item in recentPage) {
            // The id is the episode's Trakt id, else the movie's, else an empty string. The marker
            // is non-empty here, so an entry with neither id never matches.
            val episodeIdStr = item.episode?.ids?.trakt?.toString()
                ?: item.movie?.ids?.trakt?.toString()
                ?: ""
            // Example: page 1 holds ids 9, 8, 7 and the marker is 8; only the entry with id 9 is
            // returned. A marker in first position returns an empty list.
            if (episodeIdStr == markerEpisodeId) {
                AppLogger.d(tag, "Sync incremental: marker GĂSIT! delta=${deltaItems.size} elemente noi")
                if (deltaItems.isEmpty()) {
                    AppLogger.d(tag, "Sync incremental: nimic nou")
                    return emptyList()
                }
                AppLogger.d(tag, "Sync incremental: ${deltaItems.size} elemente noi")
                return deltaItems
            }
            deltaItems.add(item)
        }

        // Markerul nu e în pagina 1: se reia istoricul complet
        AppLogger.d(tag, "Sync incremental: marker NU e în page1, full fetch...")
        return getWatchedHistory(type, limit, page = 1, fetchAllPages = true)
    } catch (e: CancellationException) {
        // Rethrown so that cancellation is not caught below and turned into a full fetch.
        throw e
    } catch (e: Exception) {
        AppLogger.w(tag, "Sync incremental a eșuat, fallback la full fetch", e)
        // The fallback is not wrapped, so its own exceptions reach the caller.
        return getWatchedHistory(type, limit, page = 1)
    }
}
