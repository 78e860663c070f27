/*
 * Supplies upcoming-release calendar items for TV, anime and movies from three fixed JSON feeds
 * and keeps the last complete result in memory for six hours. getCalendarData serves that cache or
 * calls fetchFromCdn, which requests each feed through fetchOrNull so that a failing feed becomes
 * an empty list instead of an error. getPersonalUpcomingShows builds on getCalendarData: for an
 * authenticated user it collects the show and anime watchlist ids and keeps only the TV and anime
 * items whose id is in that set. The cache is replaced as a whole with no lock, so two callers
 * that find it stale may both fetch.
 */
package com.talvinex.hegemonlauncher.calendar

import android.util.Log
import com.talvinex.hegemonlauncher.api.simkl.SimklApi
import com.talvinex.hegemonlauncher.api.simkl.SimklAuthManager
import com.talvinex.hegemonlauncher.api.simkl.SimklCalendarItem
import com.talvinex.hegemonlauncher.api.simkl.getWatchlistIds
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

@Singleton
class SimklCalendarManager @Inject constructor(
    private val simklApi: SimklApi,
    private val authManager: SimklAuthManager,
) {
    private val TAG = "HegemonStremio:SimklCal"

    /**
     * Read once when the manager is constructed and reused for every watchlist request.
     */
    private val clientId: String = authManager.clientId

    companion object {
        private const val TV_CALENDAR_URL = "https://data.simkl.in/calendar/tv.json"
        private const val ANIME_CALENDAR_URL = "https://data.simkl.in/calendar/anime.json"
        private const val MOVIE_CALENDAR_URL = "https://data.simkl.in/calendar/movie_release.json"
        /**
         * 6 × 60 × 60 × 1000 = 21,600,000 ms, which is six hours.
         */
        private const val CACHE_TTL_MS = 6 * 60 * 60 * 1000L
    }

    data class SimklCalendarData(
        val tvItems: List<SimklCalendarItem>,
        val animeItems: List<SimklCalendarItem>,
        val movieItems: List<SimklCalendarItem>,
        val fetchedAtMs: Long,
    ) {
        fun logItemCounts() {
            Log.d("SimklCalendarData", "SimklCalendarData: tv=${tvItems.size}, anime=${animeItems.size}, movie=${movieItems.size}")
        }
    }

    /**
     * Volatile so that a snapshot written on one IO thread is seen by readers on other threads.
     */
    @Volatile private var cachedData: CalendarCache? = null

    /**
     * timestampMs is set from the same nowMs as data.fetchedAtMs.
     */
    data class CalendarCache(val data: SimklCalendarData, val timestampMs: Long)

    suspend fun getCalendarData(forceRefresh: Boolean = false): SimklCalendarData = withContext(AppDispatchers.IO) {
        val now = System.currentTimeMillis()
        val cached = cachedData

        /**
         * Example: data cached at t and read at t + 5 h is returned; at exactly t + 6 h the age
         * equals the TTL, is not smaller, and a fetch follows. A negative age from a clock set
         * back also counts as fresh.
         */
        if (!forceRefresh && cached != null && (now - cached.timestampMs) < CACHE_TTL_MS) {
            AppLogger.d(TAG, "getCalendarData: returning CDN-cached calendar (${(now - cached.timestampMs) / 1000}s old)")
            return@withContext cached.data
        }

        /**
         * A partial result is returned to the caller, but the previous cache entry stays in place.
         */
        return@withContext fetchFromCdn(now)
    }

    /**
     * The three feeds are fetched one after another. A feed that fails is returned as an empty
     * list, and a result with a failed feed is not cached.
     */
    private suspend fun fetchFromCdn(nowMs: Long): SimklCalendarData {
        val tvResult = fetchOrNull(TV_CALENDAR_URL)
        val animeResult = fetchOrNull(ANIME_CALENDAR_URL)
        val movieResult = fetchOrNull(MOVIE_CALENDAR_URL)
        val tvItems = tvResult.orEmpty()
        val animeItems = animeResult.orEmpty()
        val movieItems = movieResult.orEmpty()

        val data = SimklCalendarData(
            tvItems = tvItems,
            animeItems = animeItems,
            movieItems = movieItems,
            fetchedAtMs = nowMs,
        )
        // Caching only a full result means that a feed failure is retried on the next call instead
        // of an empty list being served for six hours.
        if (tvResult != null && animeResult != null && movieResult != null) {
            cachedData = CalendarCache(data, nowMs)
        }
        AppLogger.d(TAG, "fetchFromCdn: tv=${tvItems.size}, anime=${animeItems.size}, movie=${movieItems.size}")
        return data
    }

    private suspend fun fetchOrNull(url: String): List<SimklCalendarItem>? {
        return try {
            // An empty list returned by the API counts as success and can be cached.
            simklApi.getCalendar(url)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.w(TAG, "fetchOrNull($url) failed: ${e.message}")
            null
        }
    }

    suspend fun getPersonalUpcomingShows(): List<SimklCalendarItem> = withContext(AppDispatchers.IO) {
        // Returns early without touching the cache or the network.
        if (!authManager.isAuthenticated) return@withContext emptyList()

        try {
            val calendarData = getCalendarData(forceRefresh = false)
            val authHeader = authManager.getAuthorizationHeader()
                ?: return@withContext emptyList()

            // Ids prefer simkl over simklId, and entries that have neither are dropped.
            val tvWatchlistIds = simklApi.getWatchlistIds("shows", authHeader, clientId)
                .shows.orEmpty()
                .mapNotNull { it.show.ids.simkl ?: it.show.ids.simklId }
                .toSet()

            val animeWatchlistIds = simklApi.getWatchlistIds("anime", authHeader, clientId)
                .anime.orEmpty()
                .mapNotNull { it.show.ids.simkl ?: it.show.ids.simklId }
                .toSet()

            val userIds = tvWatchlistIds + animeWatchlistIds

            // Movie items are left out, so only shows and anime can match.
            val allItems = calendarData.tvItems + calendarData.animeItems

            val filtered = allItems.filter { item ->
                val showId = item.ids.simkl ?: item.ids.simklId
                showId != null && showId in userIds
            }

            AppLogger.d(TAG, "getPersonalUpcomingShows: ${filtered.size}/${allItems.size} calendar items match user watchlist")
            filtered
        } catch (e: Exception) {
            AppLogger.w(TAG, "getPersonalUpcomingShows failed")
            emptyList()
        }
    }
}
