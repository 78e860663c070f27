package com.talvinex.hegemonlauncher.cache

import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun MovieCacheManager.appendListItemsToSLMBody(cacheId: String, newIds: List<String>) {
    try {
        AppLogger.d(
            { logTag() },
            { "appendToSLM start: cacheId=$cacheId, newIds=${newIds.size}" },
        )
        val current = slm.getIds(cacheId) ?: emptyList()
        val currentSet = current.toSet()
        // Existing order is kept and only ids not already stored are appended; e.g. stored [a, b]
        // plus newIds [b, c] writes [a, b, c].
        val toAppend = newIds.filter { it !in currentSet }
        AppLogger.d(
            { logTag() },
            { "appendToSLM current: size=${current.size}, appending=${toAppend.size}, newIds=${newIds.size}" },
        )
        // Skips the write when nothing is new, so the stored list stays untouched.
        if (toAppend.isEmpty()) {
            AppLogger.v({ logTag() }, { "appendToSLM: no new items to append (all ${newIds.size} already in SLM)" })
            return
        }
        val merged = current + toAppend
        slm.putIds(key = cacheId, index = null, keys = merged)
        AppLogger.d(
            { logTag() },
            { "appendToSLM done: appended ${toAppend.size}, total=${merged.size}/${merged.size} keys" },
        )
    } catch (e: Exception) {
        w_2.t(this, e, AppLogger)
    }
}
