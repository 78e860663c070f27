/*
 * Immutable counts of preloaded images, cache hits and cache misses, plus a hit rate, with equals,
 * hashCode and toString over all four. Nothing here checks that the rate agrees with the counts.
 */
package com.talvinex.hegemonlauncher.imagepreloader;

import g4.s_2;

import t0.n_2;

/**
 * Statistiky preloaderu
 */
public final class PreloaderStats {
    public static final int $stable = 0;
    private final int preloadedCount;
    private final int cacheHitCount;
    private final int cacheMissCount;
    private final float cacheHitRate;

    /**
     * The rate comes first in the parameter list but last in field order. It is stored as given,
     * so for 3 hits and 1 miss a caller would pass 0.75.
     */
    public PreloaderStats(float cacheHitRate, int preloadedCount, int cacheHitCount, int cacheMissCount) {
        this.preloadedCount = preloadedCount;
        this.cacheHitCount = cacheHitCount;
        this.cacheMissCount = cacheMissCount;
        this.cacheHitRate = cacheHitRate;
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(preloadedCount) * 31;
        // The fields are folded in declaration order from preloadedCount*31, for example 10 gives
        // 310.
        int withHits = n_2.d(cacheHitCount, result, 31);
        int withMisses = n_2.d(cacheMissCount, withHits, 31);
        // Float.hashCode is built on floatToIntBits, so it matches the Float.compare check in
        // equals.
        return Float.hashCode(cacheHitRate) + withMisses;
    }

    @Override
    public final String toString() {
        return s_2.k(new StringBuilder("PreloaderStats(preloadedCount=").append(preloadedCount)
                .append(", cacheHitCount=").append(cacheHitCount).append(", cacheMissCount=").append(cacheMissCount)
                .append(", cacheHitRate="), cacheHitRate, ')');
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PreloaderStats)) {
            return false;
        }
        PreloaderStats stats = (PreloaderStats) o;
        if (preloadedCount != stats.preloadedCount) {
            return false;
        }
        if (cacheHitCount != stats.cacheHitCount) {
            return false;
        }
        if (cacheMissCount != stats.cacheMissCount) {
            return false;
        }
        // Float.compare treats two NaN rates as equal and 0.0 and -0.0 as different, which ==
        // would not. This keeps equals consistent with hashCode.
        return Float.compare(cacheHitRate, stats.cacheHitRate) == 0;
    }
}
