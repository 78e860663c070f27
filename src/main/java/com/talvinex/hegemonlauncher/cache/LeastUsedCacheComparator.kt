/*
 * Orders cache records by ascending accessCount, so sorting puts the least-accessed first.
 */
package com.talvinex.hegemonlauncher.cache

import java.util.Comparator

class LeastUsedCacheComparator : Comparator<CacheAnalytics.CacheInfo> {
    override fun compare(cache1: CacheAnalytics.CacheInfo, cache2: CacheAnalytics.CacheInfo): Int {
        return cache1.accessCount.compareTo(cache2.accessCount)
    }
}
