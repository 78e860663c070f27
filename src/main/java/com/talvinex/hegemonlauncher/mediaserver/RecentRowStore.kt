package com.talvinex.hegemonlauncher.mediaserver

import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerItemEntity

/**
 * Where home rows of media servers are kept: item metadata, the stored server items and the
 * ordered item keys of each row.
 */
interface RecentRowStore {
    /** True when the item behind [itemKey] is known locally or could be fetched. */
    suspend fun loadRecentRows(itemKey: String, kind: RecentKind, tmdbId: Int): Boolean

    /** Ordered item keys stored under the row [listId]; runs on the caller's thread. */
    fun listRecentRows(listId: String): List<*>?

    suspend fun saveRecentRows(serverUid: String, rows: List<MediaServerItemEntity>)

    /** Writes [rows] as the row's item keys; runs on the caller's thread. */
    fun clearRecentRows(listId: String, rows: List<*>)
}
