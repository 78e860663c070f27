package com.talvinex.hegemonlauncher.cache

import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.util.AppLogger

suspend fun MovieCacheManager.markFanartAttempted(movieId: String, timestamp: Long) {
    try {
        // Exceptions are not rethrown, so a failed write is invisible to callers.
        movieDao.updateTimestamp(movieId, timestamp)
    } catch (e: Exception) {
        w_2.t(this, e, AppLogger)
    }
}
