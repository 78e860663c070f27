package com.talvinex.hegemonlauncher.cache

import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Any save error is only logged. Callers get no signal when the ID list is not stored.
 */
internal fun MovieCacheManager.saveSlmList(cacheId: String, listType: String, ids: List<*>) {
    try {
        slm.save(cacheId, listType, ids)
        AppLogger.i(logTag) { "Saved $listType 'slm:$cacheId:all_ids': ${ids.size} canonical IDs" }
    } catch (e: Exception) {
        AppLogger.e(logTag, e) { "Failed to save $listType 'slm:$cacheId:all_ids' to database" }
    }
}
