package com.talvinex.hegemonlauncher.ui.components.movierow

import androidx.compose.runtime.mutableStateMapOf
import com.talvinex.hegemonlauncher.model.WatchStatus

/**
 * Caches [WatchStatus] per movie id in a snapshot state map, so composables
 * reading a status are recomposed when it changes.
 */
class WatchStatusHolder {
    private val map = mutableStateMapOf<String, WatchStatus>()

    /**
     * Ids never cached read as NOT_STARTED, so an unknown id and a not-started movie look the
     * same.
     */
    fun getStatus(movieId: String): WatchStatus = map[movieId] ?: WatchStatus.NOT_STARTED

    /** Drops cached entries whose movie id is not in [movieIds]. */
    fun retainOnly(movieIds: Set<String>) {
        // On an empty map there is nothing to drop, so the key set is left untouched.
        if (map.isNotEmpty()) map.keys.retainAll(movieIds)
    }

    /**
     * Merges [statuses] into the cache. Skips writes when the value is
     * already identical.
     *
     * NOTE: this is a merge, not a full replace -- ids absent from
     * [statuses] keep their previously cached status.
     */
    fun putAll(statuses: Map<String, WatchStatus>) {
        for ((id, status) in statuses) {
            if (map[id] != status) map[id] = status
        }
    }

}
