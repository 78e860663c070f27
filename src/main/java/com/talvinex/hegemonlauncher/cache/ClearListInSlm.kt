/*
 * Removes one list from manager.slm by its id on the IO dispatcher; exceptions are logged and
 * swallowed, so callers get no failure signal.
 */
package com.talvinex.hegemonlauncher.cache

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Clears a list in the SimpleListManager. */
suspend fun clearListInSLM(manager: MovieCacheManager, cacheId: String): Unit = withContext(Dispatchers.IO) {
    try {
        AppLogger.i("Clearing SimpleListManager list: $cacheId")
        // This calls remove, whereas clearMovieList saves an empty list under the id.
        manager.slm.remove(cacheId)
        AppLogger.i("${manager.logTag}: Cleared SimpleListManager list: $cacheId")
    } catch (e: Exception) {
        AppLogger.e("${manager.logTag}: Error in clearListInSLM($cacheId): ${e.message}")
    }
}
