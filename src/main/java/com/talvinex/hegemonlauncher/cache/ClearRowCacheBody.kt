package com.talvinex.hegemonlauncher.cache

import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.util.AppLogger

private suspend fun MovieCacheManager.clearRowCacheBody(canonical: String, rowId: String) {
    try {
        // An empty id list with a null list type under the canonical key clears the row.
        slm.save(canonical, null, emptyList())
        AppLogger.d(logTag, "Cleared physical cache for row $rowId")
    } catch (e: Exception) {
        // A failure is handed to w_2.t and not rethrown to the caller.
        w_2.t(this, e, AppLogger)
    }
}
