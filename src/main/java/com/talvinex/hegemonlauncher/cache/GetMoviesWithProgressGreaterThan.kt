package com.talvinex.hegemonlauncher.cache

import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.database.MovieEntity
import com.talvinex.hegemonlauncher.util.AppLogger

suspend fun MovieCacheManager.getMoviesWithProgressGreaterThan(minProgress: Double): List<MovieEntity> {
    return try {
        // A negative threshold only gets a warning. The query still runs with the same value.
        if (minProgress < 0.0) {
            AppLogger.w(logTag, "Negative progress threshold: $minProgress")
        }
        
        movieDao.getProgressCount(minProgress)
    } catch (e: Exception) {
        w_2.t(this, e, AppLogger)
        // Any exception becomes an empty list, so callers cannot tell a failure from no matches.
        emptyList()
    }
}
