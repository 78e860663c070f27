package com.talvinex.hegemonlauncher.cache

import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Builds a snapshot over a fixed list of names; any failure yields an empty CacheAnalytics rather
 * than throwing.
 */
suspend fun MovieCacheManager.getCacheAnalytics(): CacheAnalytics {
    return try {
        val analytics = CacheAnalytics()
        val listNames = listOf("spotlight", "now_playing", "trending_movies", "trending_series", "trending_movies_day", "trending_series_day", "spotlight_trakt", "trakt_watched", "trakt_collection", "trakt_watchlist", "trakt_popular", "trakt_anticipated", "trakt_trending", "user_lists", "user_favorites", "user_watch_later")
        for (listName in listNames) {
            val count = countSlmListItems(listName)
            val timestamp = getSlmTimestamp(listName)
            // A list counts as populated only when it holds at least one item.
            analytics.addCache(count, timestamp, listName, count > 0)
        }
        AppLogger.d(logTag(), analytics.getDetailedReport())
        analytics
    } catch (e: Exception) {
        AppLogger.e(logTag(), "Error generating analytics: ${e.message}")
        CacheAnalytics()
    }
}
