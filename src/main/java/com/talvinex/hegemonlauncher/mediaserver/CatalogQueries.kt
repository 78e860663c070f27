package com.talvinex.hegemonlauncher.mediaserver

import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerItemEntity

/** Reads of one server's local catalog, in pages. */
interface CatalogQueries {
    /** Highest rated titles of [kinds], [limit] from [offset]. */
    suspend fun searchCatalog(limit: Int, offset: Int, serverUid: String, kinds: List<String>): List<MediaServerItemEntity>

    /** Most recently updated titles of [kinds], [limit] from [offset]. */
    suspend fun queryTitles(serverUid: String, kinds: List<String>, limit: Int, offset: Int): List<MediaServerItemEntity>

    /** The server's titles of [kind] among [tmdbIds]. */
    suspend fun lookupCatalogItem(serverUid: String, kind: String, tmdbIds: List<Int>): List<MediaServerItemEntity>
}
