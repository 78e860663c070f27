package com.talvinex.hegemonlauncher.cache

import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.util.AppLogger

suspend fun MovieCacheManager.getProgressFromColumn(movieId: String): Double? {
    return try {
        movieDao.getMovieByTmdbId(movieId)
    } catch (e: Exception) {
        w_2.t(this, e, AppLogger)
        // Any exception returns null, the same result as a missing movie.
        null
    }
}
