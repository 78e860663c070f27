package com.talvinex.hegemonlauncher.viewmodel

/** Returns a formatted multi-line summary of memory/db/disk-icon cache state. */
internal fun AppsViewModel.getCacheStats(): String {
    val dbApps = appDbHelper.getAllApps()
    // Icon file stats from the icon manager
    val iconStats = iconManager.getCacheStats()
    // A memory cache that was never loaded or has been cleared counts as 0 apps.
    val cacheMemorySize = memoryCache?.size ?: 0

    return buildString {append("""
            📊 Cache Stats:
            • Memory: $cacheMemorySize apps
            • Database: ${dbApps.size} apps  
            • Icons: ${iconStats.totalFiles} files (${ "%.1f".format(iconStats.totalSizeMb) } MB)
        """.trimIndent())
    }
}
