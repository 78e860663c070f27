/*
 * Holds cache records keyed by id in insertion order and lists the ids that count as expired or
 * idle by comparing each lastUpdate with the current time.
 */
package com.talvinex.hegemonlauncher.cache

data class CacheAnalytics(
    private val cacheInfos: MutableMap<String, CacheInfo> = LinkedHashMap(),
) {
    /**
     * addCache leaves hitRate and accessCount at 0, so the access-count comparators rank such
     * records as equal.
     */
    data class CacheInfo(
        val cacheId: String,
        val isActive: Boolean,
        val lastUpdate: Long,
        val size: Int,
        val hitRate: Float = 0f,
        val accessCount: Int = 0,
    )

    /** Ids of caches that are inactive or were not updated within the last day. */
    fun getExpiredCacheIds(): ArrayList<String> {
        val currentTime = System.currentTimeMillis()
        val expired = ArrayList<CacheInfo>()

        for (cache in cacheInfos.values) {
            if (!cache.isActive) {
                expired.add(cache)
                continue
            }

            val timeSinceUpdate = currentTime - cache.lastUpdate
            // A day is 86,400,000 ms; a record updated 86,400,001 ms ago is expired, and one
            // updated exactly a day ago is not.
            if (timeSinceUpdate > 24 * 60 * 60 * 1000) {
                expired.add(cache)
            }
        }

        return ArrayList(expired.map { it.cacheId })
    }

    fun getIdleCacheIds(idleThreshold: Long): ArrayList<String> {
        val currentTime = System.currentTimeMillis()
        val idle = ArrayList<CacheInfo>()
        for (cache in cacheInfos.values) {
            // Inactive records are never idle; the comparison is strict, so an age equal to
            // idleThreshold does not count.
            if (cache.isActive && currentTime - cache.lastUpdate > idleThreshold) {
                idle.add(cache)
            }
        }
        return ArrayList(idle.map { it.cacheId })
    }

    fun checkActiveCaches() {
        val activeCaches = cacheInfos.values.count { it.isActive }
        cacheInfos.size - activeCaches
        for (cache in cacheInfos.values) {
            cache.cacheId
        }
    }

    fun addCache(size: Int, lastUpdate: Long, cacheId: String, isActive: Boolean) {
        // A repeated id replaces the earlier record and keeps its original map position.
        cacheInfos.put(cacheId, CacheInfo(cacheId, isActive, lastUpdate, size))
    }
}
