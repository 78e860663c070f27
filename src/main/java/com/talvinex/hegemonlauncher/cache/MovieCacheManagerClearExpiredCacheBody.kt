package com.talvinex.hegemonlauncher.cache

import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun MovieCacheManager.clearExpiredCacheBody() {
    try {
        // Cutoff is now minus detailsCacheDuration; 86,400,000 ms puts it one day back.
        val cutoffTime = System.currentTimeMillis() - detailsCacheDuration
        movieDao.clearExpiredCache(cutoffTime)
        AppLogger.i({ logTag() }, { "Expired cache cleared" })
    } catch (e: Exception) {
        w_2.t(this, e, AppLogger)
    }
}
