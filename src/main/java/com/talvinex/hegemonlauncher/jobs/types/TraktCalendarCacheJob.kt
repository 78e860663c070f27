/*
 * Runs one of four operations on a Trakt calendar cache that the whole process shares. Fetched
 * results are kept in one map, keyed by calendar type, start date and day count, and the time of
 * each fetch is kept in a second map. execute switches to the IO dispatcher and runs the chosen
 * operation. It then copies both maps into a TraktCalendarCache, publishes that copy on cacheState
 * and passes it to onCacheUpdated. Preload, refresh and warmup fetch through TraktCalendarJob and
 * store the data and the time for a key together, while cleanup removes entries by age and then by
 * count.
 */
package com.talvinex.hegemonlauncher.jobs.types

import android.content.Context

import com.talvinex.hegemonlauncher.calendar.TraktCalendarNotificationService
import com.talvinex.hegemonlauncher.jobs.Job
import com.talvinex.hegemonlauncher.jobs.JobPriority
import com.talvinex.hegemonlauncher.jobs.JobType
import com.talvinex.hegemonlauncher.jobs.types.TraktCalendarJob.CalendarType
import com.talvinex.hegemonlauncher.jobs.types.TraktCalendarJob.TraktCalendarData
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

/**
 * Background job for managing Trakt calendar cache
 * Handles pre-loading, refreshing, and cleanup of calendar data
 */
class TraktCalendarCacheJob(
    override val fragment: String = "",
    private val traktService: TraktService,
    private val cacheOperation: CacheOperation,
    private val calendarType: CalendarType? = null,
    private val startDate: String? = null,
    private val days: Int = 7,
    private val enableNotifications: Boolean = false,
    private val context: Context? = null,
    private val onCacheUpdated: (TraktCalendarCache) -> Unit = {},
    private val onError: (String) -> Unit = {}
) : Job() {

    // These maps and the state flow live in the companion object, so every instance of this job
    // reads and writes one shared cache, and a stored key always has its data written before its
    // timestamp.
    companion object {
        /**
         * Equals 1,800,000 ms. Preload counts an entry of exactly this age as expired, but cleanup
         * only removes entries older than this.
         */
        private const val CACHE_EXPIRY_MS = 30 * 60 * 1000L // 30 minutes
        /**
         * Only performCleanup enforces this limit, so other operations can leave more entries than
         * this until a cleanup runs.
         */
        private const val MAX_CACHE_ENTRIES = 50
        /**
         * Preload keys carry this day count, for example ending in "_14d".
         */
        private const val PRELOAD_DAYS_AHEAD = 14
        
        private val calendarCache = ConcurrentHashMap<String, TraktCalendarData>()
        private val cacheTimestamps = ConcurrentHashMap<String, Long>()
        /**
         * Starts with empty maps and is replaced only at the end of a successful execute.
         */
        private val _cacheState = MutableStateFlow(TraktCalendarCache())
        
        // Public cache state for UI observation
        val cacheState: StateFlow<TraktCalendarCache> = _cacheState.asStateFlow()
        
        /**
         * Generate cache key for calendar requests
         */
        fun buildCacheKey(type: CalendarType, startDate: String, days: Int): String {
            // For example, SHOW_PREMIERES with start date D and 14 days gives
            // "SHOW_PREMIERES_D_14d". Because the day count is part of the key, warmup's 7-day
            // entry and preload's 14-day entry for the same type and date are stored separately.
            return "${type.name}_${startDate}_${days}d"
        }
    }
    
    private val TAG = "TraktCalendarCacheJob"
    
    enum class CacheOperation {
        PRELOAD,      // Pre-load calendar data for common date ranges
        REFRESH,      // Refresh specific cached data
        WARMUP,       // Warm up cache for immediate access
        CLEANUP       // Clean up expired cache entries
    }
    
    // Holds read-only copies of the two cache maps taken at one moment, so later changes to the
    // cache do not alter a snapshot that has already been published.
    data class TraktCalendarCache(
        val entries: Map<String, TraktCalendarData> = emptyMap(),
        val timestamps: Map<String, Long> = emptyMap(),
        val lastUpdated: Long = System.currentTimeMillis()
    )
    
    override val type = JobType.TRAKT_CALENDAR
    // WARMUP is the only operation that runs at MEDIUM priority; all others run at LOW.
    override val priority = when (cacheOperation) {
        CacheOperation.PRELOAD -> JobPriority.LOW
        CacheOperation.REFRESH -> JobPriority.LOW
        CacheOperation.WARMUP -> JobPriority.MEDIUM
        CacheOperation.CLEANUP -> JobPriority.LOW
    }
    override val canBeCancelled = true
    override val canBePaused = true
    override val label: String
        get() = "TraktCalendarCache($cacheOperation)"
    
    // If the operation throws, the message goes to onError and the exception is rethrown. In that
    // case, neither cacheState nor onCacheUpdated receives a new snapshot.
    override suspend fun execute(): Any = withContext(AppDispatchers.IO) {
        try {
            throwIfCancelled()
            
            AppLogger.d(TAG, "Starting Trakt calendar cache operation: $cacheOperation")
            
            when (cacheOperation) {
                CacheOperation.PRELOAD -> performPreload()
                CacheOperation.REFRESH -> performRefresh()
                CacheOperation.WARMUP -> performWarmup()
                CacheOperation.CLEANUP -> performCleanup()
            }
            
            // Both maps are copied with toMap, so this snapshot is fixed even if other jobs change
            // the cache afterwards.
            val currentCache = TraktCalendarCache(
                entries = calendarCache.toMap(),
                timestamps = cacheTimestamps.toMap(),
                lastUpdated = System.currentTimeMillis()
            )
            
            _cacheState.value = currentCache
            
            // Notification setup runs only for REFRESH, and only when the flag is on and a context
            // is present. A failure here is logged and absorbed, so the snapshot is still
            // delivered.
            if (enableNotifications && context != null && cacheOperation == CacheOperation.REFRESH) {
                try {
                    TraktCalendarNotificationService(context)
                } catch (e: Exception) {
                    AppLogger.e(TAG, "Failed to set up calendar notifications: ${e.message}")
                }
            }
            
            // This runs after _cacheState is set, so anything observing cacheState already has the
            // same snapshot.
            onCacheUpdated.invoke(currentCache)
            
            AppLogger.d(TAG, "Calendar cache operation completed. Cache size: ${calendarCache.size} entries")
            
            currentCache
            
        } catch (e: Exception) {
            AppLogger.e(TAG, "Calendar cache operation failed: ${e.message}")
            onError.invoke(e.message ?: "Unknown cache error")
            throw e
        }
    }
    
    /**
     * Pre-load calendar data for fast access
     */
    private suspend fun performPreload() {
        throwIfCancelled()
        checkPause()
        
        AppLogger.d(TAG, "Pre-loading calendar data")
        
        val currentDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        // Authorized users get their personal calendar preloaded; otherwise two public calendars
        // are preloaded instead.
        val calendarTypes = if (traktService.isAuthorized()) {
            listOf(CalendarType.COMBINED_PERSONAL, CalendarType.SHOW_PREMIERES)
        } else {
            listOf(CalendarType.SHOW_PREMIERES, CalendarType.ALL_SHOWS)
        }
        
        for (calendarType in calendarTypes) {
            throwIfCancelled()
            checkPause()
            
            // The key uses today's date in US-locale yyyy-MM-dd form. On a new day the keys
            // change, and the previous day's entries stay in the cache until cleanup removes them.
            val cacheKey = buildCacheKey(calendarType, currentDate, PRELOAD_DAYS_AHEAD)
            
            // Drop the cached entry if it is missing a timestamp or has expired
            var cachedData = calendarCache[cacheKey]
            val cachedAt = cacheTimestamps[cacheKey]
            // An entry fetched 29 minutes ago is kept and not fetched again. At 30 minutes, or if
            // it has data but no timestamp, both map entries are removed and it is fetched again.
            if (cachedData == null || cachedAt == null || System.currentTimeMillis() - cachedAt >= CACHE_EXPIRY_MS) {
                calendarCache.remove(cacheKey)
                cacheTimestamps.remove(cacheKey)
                cachedData = null
            }
            
            if (cachedData == null) {
                try {
                    val calendarJob = TraktCalendarJob(
                        fragmentId = fragment,
                        traktService = traktService,
                        calendarType = calendarType,
                        startDate = currentDate,
                        days = PRELOAD_DAYS_AHEAD,
                        enableNotifications = enableNotifications,
                        context = context
                    )
                    
                    // If this fetch fails, nothing is stored for that type, and the loop moves on
                    // to the remaining types instead of failing the whole job.
                    val calendarData = calendarJob.execute()
                    calendarCache[cacheKey] = calendarData
                    cacheTimestamps[cacheKey] = System.currentTimeMillis()
                    AppLogger.d(TAG, "Pre-loaded ${calendarType.name} calendar: ${calendarData.getTotalCount()} items")
                } catch (e: Exception) {
                    AppLogger.e(TAG, "Failed to pre-load ${calendarType.name}: ${e.message}")
                }
            }
        }
    }
    
    /**
     * Refresh specific cached data
     */
    private suspend fun performRefresh() {
        throwIfCancelled()
        checkPause()
        
        // These local copies of the properties let the null check below narrow their types to
        // non-null.
        val calendarType = calendarType
        val startDate = startDate
        // A missing type or date is not treated as an error, so execute still publishes a snapshot
        // and calls onCacheUpdated.
        if (calendarType == null || startDate == null) {
            AppLogger.d(TAG, "Skipping calendar cache refresh: calendar type or start date missing")
            return
        }
        
        val cacheKey = buildCacheKey(calendarType, startDate, days)
        AppLogger.d(TAG, "Refreshing calendar cache for: $cacheKey")
        
        try {
            val calendarJob = TraktCalendarJob(
                fragmentId = fragment,
                traktService = traktService,
                calendarType = calendarType,
                startDate = startDate,
                days = days,
                enableNotifications = enableNotifications,
                context = context
            )
            
            // Unlike preload, this overwrites the entry whatever its age. A failure is rethrown,
            // so execute reports it through onError.
            val calendarData = calendarJob.execute()
            calendarCache[cacheKey] = calendarData
            cacheTimestamps[cacheKey] = System.currentTimeMillis()
            AppLogger.d(TAG, "Refreshed calendar cache: ${calendarData.getTotalCount()} items")
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to refresh calendar cache: ${e.message}")
            throw e
        }
    }
    
    /**
     * Warm up cache for immediate access
     */
    private suspend fun performWarmup() {
        throwIfCancelled()
        checkPause()
        
        AppLogger.d(TAG, "Warming up calendar cache")
        
        val currentDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        val priorityTypes = if (traktService.isAuthorized()) {
            listOf(CalendarType.COMBINED_PERSONAL)
        } else {
            listOf(CalendarType.SHOW_PREMIERES)
        }
        
        for (calendarType in priorityTypes) {
            throwIfCancelled()
            checkPause()
            
            // Always uses 7 days, whatever days was passed in, and fetches with notifications
            // turned off.
            val cacheKey = buildCacheKey(calendarType, currentDate, 7) // 1 week
            
            try {
                val calendarJob = TraktCalendarJob(
                    fragmentId = fragment,
                    traktService = traktService,
                    calendarType = calendarType,
                    startDate = currentDate,
                    days = 7,
                    enableNotifications = false,
                    context = null
                )
                
                // Fetches even when a fresh entry already exists for this key.
                val calendarData = calendarJob.execute()
                calendarCache[cacheKey] = calendarData
                cacheTimestamps[cacheKey] = System.currentTimeMillis()
                AppLogger.d(TAG, "Warmed up ${calendarType.name} calendar")
            } catch (e: Exception) {
                AppLogger.e(TAG, "Failed to warm up ${calendarType.name}: ${e.message}")
            }
        }
    }
    
    /**
     * Clean up expired cache entries
     */
    private fun performCleanup() {
        // This method is not a suspend function, so it does not call checkPause the way the other
        // operations do.
        throwIfCancelled()
        
        AppLogger.d(TAG, "Cleaning up calendar cache")
        
        val currentTime = System.currentTimeMillis()
        val expiredKeys = mutableListOf<String>()
        
        // Find expired entries
        for ((key, timestamp) in cacheTimestamps.entries) {
            // The comparison is strict, so an entry exactly 1,800,000 ms old survives cleanup,
            // although preload would fetch it again.
            if (currentTime - timestamp > CACHE_EXPIRY_MS) {
                expiredKeys.add(key)
            }
        }
        
        // Remove expired entries
        for (key in expiredKeys) {
            calendarCache.remove(key)
            cacheTimestamps.remove(key)
        }
        
        // If cache is still too large, remove oldest entries
        if (calendarCache.size > MAX_CACHE_ENTRIES) {
            val sortedEntries = cacheTimestamps.toList().sortedBy { it.second }
            val toRemove = sortedEntries.take(calendarCache.size - MAX_CACHE_ENTRIES)
            
            for ((key, _) in toRemove) {
                calendarCache.remove(key)
                cacheTimestamps.remove(key)
            }
        }
        
        // The number removed in this message counts only expired entries, not those removed to
        // bring the cache down to the size limit.
        AppLogger.d(TAG, "Cache cleanup completed. Removed ${expiredKeys.size} expired entries. Size: ${calendarCache.size}")
    }
    
}
