package com.talvinex.hegemonlauncher.cache

import a.a_2
import com.talvinex.hegemonlauncher.util.AppLogger

suspend fun MovieCacheManager.updateRowMetaAndWait(metaKey: String, newCacheId: String) {
    try {
        val newVal = a_2.g(newCacheId)
        rowMetaStore.updateEntry(metaKey, null, newVal)
        AppLogger.d(logTag, "updateRowMetaAndWait: ✓ Updated meta entry for key=$metaKey id=$newCacheId")
    } catch (e: Exception) {
        AppLogger.e(logTag, e, "updateRowMetaAndWait failed for key=$metaKey id=$newCacheId")
        // Rethrown after logging so the caller sees the failure; updateRowMeta swallows it
        // instead.
        throw e
    }
}
