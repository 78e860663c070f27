package com.talvinex.hegemonlauncher.cache

import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.util.AppLogger
import parsing.ListFactory

/**
 * Persists row metadata in SLM under its own metaKey.
 */
internal fun MovieCacheManager.storeRowMeta(metaKey: String, raw: String) {
    try {
        // A parse failure reaches the outer catch, so nothing is saved.
        val section = ListFactory.parse(raw)
        slm.save(metaKey, null, section)
        // Read back only for the log line; a failed read logs null.
        val items = try {
            SmartListManagerProvider.getInstance().getItems(metaKey)
        } catch (e: Exception) {
            null
        }
        AppLogger.d(TAG, "ROW_META SLM save: key=$metaKey section=$section items=${items?.joinToString()}")
    } catch (e: Exception) {
        AppLogger.e(TAG, "ROW_META SLM save exception: ${e.message}")
    }
}
