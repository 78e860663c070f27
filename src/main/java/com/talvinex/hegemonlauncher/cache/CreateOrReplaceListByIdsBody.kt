/*
 * Saves the ids under cacheId and listType through slm, then logs the list type, cache id and item
 * count.
 */
package com.talvinex.hegemonlauncher.cache

import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun MovieCacheManager.createOrReplaceListByIdsBody(
    cacheId: String,
    ids: List<String>,
    listType: String
) {
    slm.save(cacheId, listType, ids)
    AppLogger.d(logTag, "Created/Updated $listType: $cacheId with ${ids.size} items")
}
