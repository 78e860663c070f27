package com.talvinex.hegemonlauncher.cache

import a.a_2
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Failures are logged and swallowed here, while updateRowMetaAndWait rethrows after logging.
 */
suspend fun MovieCacheManager.updateRowMeta(metaKey: String, newCacheId: String) {
    try {
        val newVal = a_2.g(newCacheId)
        rowMetaStore.updateEntry(metaKey, null, newVal)
        AppLogger.d(logTag, "updateRowMeta: ✓ Updated meta entry for key=$metaKey id=$newCacheId")
    } catch (e: Exception) {
        AppLogger.e(logTag, e, "updateRowMeta failed for key=$metaKey id=$newCacheId")
    }
}
