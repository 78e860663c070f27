package com.talvinex.hegemonlauncher.cache

import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.util.AppLogger

private suspend fun MovieCacheManager.forceCleanAllCachesForRowBody(canonical: String, rowUuid: String) {
    try {
        // Same empty write as the row clear, and failures are likewise not rethrown.
        slm.save(canonical, null, emptyList())
        AppLogger.d(logTag, "Forced physical cache clear for row $rowUuid (canonical: $canonical)")
    } catch (e: Exception) {
        w_2.t(this, e, AppLogger)
    }
}
