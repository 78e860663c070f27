/*
 * Orders cache records by descending accessCount by swapping the operands, so the most-accessed
 * come first.
 */
package com.talvinex.hegemonlauncher.cache

import java.util.Comparator

class TopUsedCacheComparator : Comparator<CacheAnalytics.CacheInfo> {
    override fun compare(cache1: CacheAnalytics.CacheInfo, cache2: CacheAnalytics.CacheInfo): Int {
        return cache2.accessCount.compareTo(cache1.accessCount)
    }
}
