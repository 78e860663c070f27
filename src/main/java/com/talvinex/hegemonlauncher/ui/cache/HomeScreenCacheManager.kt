package com.talvinex.hegemonlauncher.ui.cache

import android.app.ActivityManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.talvinex.hegemonlauncher.ui.fragments.HomeFragment
import com.talvinex.hegemonlauncher.util.AppLogger
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * # HomeScreenCacheManager
 *
 * Caches the home screen's [HomeFragment] for up to 10 minutes. Caching is skipped when more than
 * 95% of system memory is in use, and the cache is trimmed as memory usage rises.
 *
 * Cache entry structure:
 * ```
 * CachedHomeFragment {
 *   fragmentRef: WeakReference<HomeFragment>  // allows GC if destroyed
 *   cachedAt: Long                            // timestamp (milliseconds)
 *   lastAccessed: Long                        // timestamp (milliseconds)
 *   cacheKey: String                          // cache key ("default_home")
 *   memoryFootprint: Long                     // estimated KB
 * }
 * ```
 *
 * Entries are stored in a ConcurrentHashMap<String, CachedHomeFragment>. An entry whose fragment has
 * been collected, or whose age exceeds the 10 minute TTL, is removed by [isDefaultHomeCached].
 * The cache is cleared when the observed lifecycle reaches ON_DESTROY.
 */
class HomeScreenCacheManager private constructor() : LifecycleObserver {

    companion object {
        private const val TAG = "HomeScreenCacheManager"
        private const val HOME_CACHE_DURATION_MS = 600_000L // 10 minutes in milliseconds
        private const val MEMORY_PRESSURE_THRESHOLD = 0.95f // Don't cache if > 95% memory used

        @Volatile
        private var INSTANCE: HomeScreenCacheManager? = null

        fun getInstance(): HomeScreenCacheManager {
            // Double-checked locking. INSTANCE is @Volatile, so a thread that skips the lock still
            // sees a fully built instance, and the second check stops two threads that both saw
            // null from each creating one.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: HomeScreenCacheManager().also { INSTANCE = it }
            }
        }
    }

    /**
     * Cache entry wrapping a HomeFragment with metadata
     */
    data class CachedHomeFragment(
        val fragmentRef: WeakReference<HomeFragment>,
        val cachedAt: Long,
        private val lastAccessed: Long,
        private val cacheKey: String,
        private val memoryFootprint: Long = 2048 // Estimate 2MB inactive fragment
    )

    // Thread-safe in-memory cache
    private val homeFragmentCache = ConcurrentHashMap<String, CachedHomeFragment>()

    // Memory pressure state from the last check
    private var isMemoryPressure = false

    // Handler for delayed expiry and memory checks
    private val handler = Handler(Looper.getMainLooper())

    // Pending periodic memory check, if one is scheduled
    private var memoryCheckRunnable: Runnable? = null

    /**
     * Update memory pressure state based on system memory info.
     * @return true if there is no memory pressure and caching is allowed
     */
    fun updateMemoryPressure(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)

        val availableMemory = memoryInfo.availMem
        val totalMemory = memoryInfo.totalMem
        // Fraction of RAM in use. For example, totalMem 4_000_000_000 and availMem 200_000_000
        // give 0.95, which is not above the 0.95 threshold, so caching is still allowed.
        val memoryUsage = (totalMemory - availableMemory).toFloat() / totalMemory

        isMemoryPressure = memoryUsage > MEMORY_PRESSURE_THRESHOLD
        AppLogger.d(TAG, "Memory pressure state updated: $isMemoryPressure (${(memoryUsage * 100).toInt()}% used)")
        return !isMemoryPressure
    }

    /**
     * Whether the default home fragment is cached and still valid
     */
    fun isDefaultHomeCached(): Boolean {
        // This key must match the one written by cacheHomeFragment. Only this single entry is ever
        // read here.
        val cached = homeFragmentCache["default_home"]
        return cached?.let {
            val ref = it.fragmentRef.get()
            if (ref == null) {
                AppLogger.d(TAG, "Cached HomeFragment was destroyed, removing from cache")
                // The fragment was collected through the WeakReference, so the entry is useless
                // and is dropped whatever its age.
                homeFragmentCache.remove("default_home")
                false
            } else {
                val age = System.currentTimeMillis() - it.cachedAt
                // Inclusive limit: an entry cached exactly 600_000 ms ago is still valid.
                val isValid = age <= HOME_CACHE_DURATION_MS

                if (!isValid) {
                    AppLogger.d(TAG, "Cached HomeFragment expired (age: ${age / 1000}s), removing")
                    homeFragmentCache.remove("default_home")
                } else {
                    AppLogger.d(TAG, "Cached HomeFragment valid (age: ${age / 1000}s)")
                }

                isValid
            }
        } ?: run {
            AppLogger.d(TAG, "No cached HomeFragment")
            false
        }
    }

    /**
     * Cache the default home fragment
     */
    fun cacheHomeFragment(context: Context, fragment: HomeFragment) {
        // This call also refreshes isMemoryPressure. It returns false when more than 95% of memory
        // is in use.
        if (!updateMemoryPressure(context)) {
            AppLogger.d(TAG, "Skipping home fragment cache due to memory pressure")
            return
        }

        val now = System.currentTimeMillis()
        val cacheEntry = CachedHomeFragment(
            fragmentRef = WeakReference(fragment),
            cachedAt = now,
            lastAccessed = now,
            cacheKey = "default_home"
        )

        // Replaces any existing entry, so at most one home fragment is cached and its age restarts
        // from now.
        homeFragmentCache["default_home"] = cacheEntry

        // Schedule expiration check
        handler.postDelayed({
            // Every call posts a new check. The check reads whatever entry holds the key when it
            // runs and recomputes its age, so an entry stored by a later call is not removed by an
            // earlier call's timer.
            removeExpiredFragment("default_home")
        }, HOME_CACHE_DURATION_MS)
        AppLogger.i(TAG, "Cached home fragment for 10 minutes")
    }

    /**
     * Remove expired fragment from cache
     */
    private fun removeExpiredFragment(key: String) {
        val cached = homeFragmentCache[key] ?: return
        val age = System.currentTimeMillis() - cached.cachedAt

        // Strictly greater, so an entry is kept at exactly the TTL. This matches
        // isDefaultHomeCached, which accepts an age equal to the TTL.
        if (age > HOME_CACHE_DURATION_MS) {
            homeFragmentCache.remove(key)
            AppLogger.d(TAG, "Removed expired cache entry: $key (age: ${age / 1000}s)")
        }
    }

    /**
     * Clear all cached fragments (optional, for cleanup)
     */
    fun clearCache() {
        val count = homeFragmentCache.size
        homeFragmentCache.clear()
        AppLogger.d(TAG, "Cleared all $count cached fragments")
    }

    /**
     * Remove fragments older than specified duration
     * @param maxAgeMs Maximum age in milliseconds
     * @return Number of fragments removed
     */
    fun evictFragmentsOlderThan(maxAgeMs: Long): Int {
        val now = System.currentTimeMillis()
        // filter copies the matches into a separate map, so the removals below do not change the
        // collection being iterated.
        val toRemove = homeFragmentCache.filter { now - it.value.cachedAt > maxAgeMs }
        toRemove.forEach { homeFragmentCache.remove(it.key) }

        AppLogger.d(TAG, "Evicted ${toRemove.size} fragments older than ${maxAgeMs / 1000}s")
        return toRemove.size
    }

    /**
     * Monitor for memory pressure conditions and trigger memory check
     */
    fun scheduleMemoryCheck(context: Context) {
        AppLogger.d(TAG, "Scheduling periodic memory pressure checks")
        val appContext = context.applicationContext
        memoryCheckRunnable?.let { handler.removeCallbacks(it) }
        val runnable = Runnable {
            updateMemoryPressure(appContext)
            // Each run posts the next one on the main looper. Only one chain is kept, and it is
            // stopped when the observed lifecycle reaches ON_DESTROY.
            scheduleMemoryCheck(appContext) // Reschedule
        }
        memoryCheckRunnable = runnable
        handler.postDelayed(runnable, 5000) // Check every 5 seconds
    }

    /**
     * Clear all cached fragments on app destruction
     */
    fun clearCacheOnDestroy() {
        val count = homeFragmentCache.size
        homeFragmentCache.clear()
        AppLogger.i(TAG, "Cleared $count cached fragments on app destruction")
    }

    /**
     * Clear cache when app is destroyed
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onApplicationDestroy() {
        // Called when an observed lifecycle reaches ON_DESTROY. The map is cleared and the
        // periodic memory check is stopped here.
        memoryCheckRunnable?.let { handler.removeCallbacks(it) }
        memoryCheckRunnable = null
        clearCacheOnDestroy()
    }

    data class CacheStats(
        val totalCachedFragments: Int,
        val activeFragments: Int,
        val expiredFragments: Int,
        val totalMemoryKB: Long,
        val isMemoryPressure: Boolean
    )

    /**
     * Trim cache memory footprint according to current memory usage
     * @return Pressure level: 0 none, 1 moderate, 2 high, 3 critical
     */
    fun trimCacheByPressure(context: Context): Int {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)

        val totalMemory = memoryInfo.totalMem
        val availableMemory = memoryInfo.availMem
        val memoryUsage = (totalMemory - availableMemory).toFloat() / totalMemory

        /**
         * Branch order matters: usage above 0.90 also passes the 0.80 and 0.70 tests, so the
         * highest threshold must be checked first.
         */
        return when {
            memoryUsage > 0.90f -> {
                // Critical: clear all cache
                AppLogger.w(TAG, "Critical memory pressure, clearing all cache")
                clearCache()
                3
            }
            memoryUsage > 0.80f -> {
                // High: keep only entries cached within the last 5 min
                AppLogger.w(TAG, "High memory pressure, evicting fragments older than 5 min")
                // 300_000 ms is 5 minutes, half the cache TTL.
                evictFragmentsOlderThan(300_000)
                2
            }
            memoryUsage > 0.70f -> {
                // Moderate: remove expired fragments
                AppLogger.d(TAG, "Moderate memory pressure, evicting expired fragments")
                // Same limit as the TTL, so only entries already past expiry are removed.
                evictFragmentsOlderThan(HOME_CACHE_DURATION_MS)
                1
            }
            else -> {
                // No cleanup needed
                AppLogger.d(TAG, "No memory pressure, cache left as is")
                0
            }
        }
    }
}
