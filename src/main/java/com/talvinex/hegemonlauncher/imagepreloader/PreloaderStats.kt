package com.talvinex.hegemonlauncher.imagepreloader

/**
 * Statistiky preloaderu. cacheHitRate is stored as given and is never derived from the counts.
 */
data class PreloaderStats(
    val preloadedCount: Int,
    val cacheHitCount: Int,
    val cacheMissCount: Int,
    val cacheHitRate: Float,
)
