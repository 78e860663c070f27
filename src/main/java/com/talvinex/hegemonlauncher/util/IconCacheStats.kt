/*
 * Summarises an icon cache's file count and its total size in megabytes.
 */
package com.talvinex.hegemonlauncher.util

data class IconCacheStats(
    val totalFiles: Int,
    private val totalSizeBytes: Long,
    private val cacheDir: String
) {
    /**
     * For example, 3,145,728 bytes divided by 1,048,576 gives 3.0.
     */
    val totalSizeMb: Double
        get() = totalSizeBytes / (1024.0 * 1024.0)
}
