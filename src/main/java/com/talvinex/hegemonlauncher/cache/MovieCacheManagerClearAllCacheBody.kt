package com.talvinex.hegemonlauncher.cache

import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun MovieCacheManager.clearAllCacheBody(): Boolean {
    return try {
        // If the database clear throws, memory caches and retries stay untouched and false is
        // returned.
        movieDao.clearAllCache()
        movieMemoryCache.clear()
        incompleteRetries.clear()
        AppLogger.i({ logTag() }, { "Cache cleared successfully" })
        true
    } catch (e: Exception) {
        w_2.t(this, e, AppLogger)
        false
    }
}
