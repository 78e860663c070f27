package com.talvinex.hegemonlauncher.cache

import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.database.MovieEntity
import com.talvinex.hegemonlauncher.util.AppLogger

suspend fun MovieCacheManager.getProviderListForRow(rowUuid: String): List<MovieEntity>? {
    return try {
        // Row metadata is keyed by row id, e.g. row "abc" uses key "row_meta_abc".
        val cacheKey = "row_meta_$rowUuid"
        AppLogger.d(logTag, "Looking for slmId at key: $cacheKey")
        
        // A failed lookup is treated the same as no keys
        val slmKeys = try {
            getSlmCache().getList(cacheKey)
        } catch (e: Exception) {
            null
        }
        
        if (slmKeys.isNullOrEmpty()) {
            AppLogger.d(logTag, "No keys found at $cacheKey")
            // Null, not an empty list, means this row has no keys.
            return null
        }
        
        // Use the first key for this row
        val slmId = slmKeys.first()
        AppLogger.d(logTag, "Found slmId: $slmId for row: $rowUuid")
        
        val movies = getMovieListFromSlm(slmId = slmId)
        if (movies != null) {
            AppLogger.d(logTag, "Loaded ${movies.size} movies for row: $rowUuid")
        } else {
            AppLogger.d(logTag, "No movies found for slmId: $slmId")
        }
        movies
    } catch (e: Exception) {
        w_2.t(this, e, AppLogger)
        // Errors outside the inner lookup also return null, so null covers both failure and
        // absence.
        null
    }
}
