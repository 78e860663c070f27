package com.talvinex.hegemonlauncher.cache

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Specific list cache clearing - clears only the specified list. */
suspend fun clearMovieList(manager: MovieCacheManager, cacheId: String): Unit = withContext(Dispatchers.IO) {
    try {
        // Clear from SimpleListManager
        manager.slm.save(cacheId, null, emptyList())

        AppLogger.i("${manager.logTag}: Cleared specific list: $cacheId")
    } catch (e: Exception) {
        AppLogger.e("${manager.logTag}: Error in clearMovieList($cacheId): ${e.message}")
    }
}
