package com.talvinex.hegemonlauncher.cache

import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.util.AppLogger

private suspend fun MovieCacheManager.clearSeasonEpisodesBody(listId: String) {
    try {
        // Writes an empty id list under type "TV"; a failure goes to w_2.t instead of being
        // thrown.
        slm.save(listId, "TV", emptyList())
        AppLogger.d(logTag, "Cleared episodes for season: $listId")
    } catch (e: Exception) {
        w_2.t(this, e, AppLogger)
    }
}
