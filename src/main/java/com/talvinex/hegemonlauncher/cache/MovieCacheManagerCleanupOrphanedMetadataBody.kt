package com.talvinex.hegemonlauncher.cache

import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun MovieCacheManager.cleanupOrphanedMetadataBody(activeListIds: Set<String>) {
    try {
        val metaPrefix = "trakt_list_meta_"
        // A key is orphaned when its suffix after the prefix is not an active list id; an empty
        // set orphans all of them.
        val keysToRemove = metadataPrefs.all.keys.filter { key ->
            key.startsWith(metaPrefix) && key.removePrefix(metaPrefix) !in activeListIds
        }

        // At most this many keys are removed per run
        val batchSize = 100
        val toRemove = keysToRemove.take(batchSize)

        if (toRemove.isNotEmpty()) {
            // One editor batches every removal; apply writes asynchronously.
            metadataPrefs.edit().apply {
                toRemove.forEach { remove(it) }
                apply()
            }
            AppLogger.d(
                { logTag() },
                {
                    "Cleaned up ${toRemove.size} orphaned keys"
                },
            )
        }
    } catch (e: Exception) {
        w_2.t(this, e, AppLogger)
    }
}
