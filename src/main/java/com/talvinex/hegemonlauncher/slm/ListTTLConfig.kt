/*
 * Gives list ids a time-to-live in hours and checks whether a save time has passed it.
 */
package com.talvinex.hegemonlauncher.slm

object ListTTLConfig {

    private val TTL_HOURS = mapOf(
        "trending_movies_day" to 24,
        "trending_series_day" to 24,
        "now_playing" to 24,
        "airing_today_tv" to 24,
        "popular_movies" to 72,
        "popular_tv" to 72,
        "trending_movies" to 168,
        "trending_series" to 168,
        "top_rated_movies" to 168,
        "top_rated_tv" to 168,
        "upcoming_movies" to 168,
        "on_the_air_tv" to 168,
        "spotlight" to 24,
        "spotlight_trakt" to 24
    )

    fun getTtlHours(listId: String): Int? {
        // Exact ids in the map win; otherwise the checks run in order, so "discovery_popular" gets
        // 24, not 72, and "trending_movies_week" falls through to 168.
        return TTL_HOURS[listId] ?: when {
            listId.startsWith("discovery_") -> 24
            listId.contains("trending") -> 168
            listId.contains("popular") -> 72
            listId.contains("now_playing") -> 24
            listId.contains("airing_today") -> 24
            listId.contains("spotlight") -> 24
            else -> null
        }
    }

    fun isExpired(lastUpdated: Long, listId: String): Boolean {
        // Ids with no TTL never expire. With 24 hours, ttlMs is 86,400,000; the strict > means an
        // age of exactly that is still fresh.
        val ttlHours = getTtlHours(listId) ?: return false
        val ttlMs = ttlHours * 60 * 60 * 1000L
        return System.currentTimeMillis() - lastUpdated > ttlMs
    }
}
