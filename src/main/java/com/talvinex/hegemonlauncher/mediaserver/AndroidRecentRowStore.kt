/*
 * Connects RecentRowStore to the app's storage. Availability checks try the local movie database
 * first and then RecsGlue. List reads and writes go through the smart-list manager. Crawled server
 * items are upserted into the media-server database, and then that server's old entries are
 * pruned.
 */
package com.talvinex.hegemonlauncher.mediaserver

import android.content.Context
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerDatabase
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerItemEntity
import com.talvinex.hegemonlauncher.p2p.rec.MediaType
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.social.RecsGlue

internal class AndroidRecentRowStore(
        private val context: Context,
) : RecentRowStore {

    /** True when the movie is cached locally or could be fetched through [RecsGlue]. */
    override suspend fun loadRecentRows(itemKey: String, kind: RecentKind, tmdbId: Int): Boolean {
        // A database failure counts as a miss, so the check falls back to RecsGlue instead of
        // throwing.
        val cached =
                runCatching { MovieDatabase.getDatabase(context).movieDao().getMovie(itemKey) }
                        .getOrNull()
        if (cached != null) return true
        // SHOW maps to TV and every other kind maps to MOVIE when the reference is built from
        // tmdbId.
        return RecsGlue.movieOf(
                context,
                MovieRef(tmdbId, if (kind == RecentKind.SHOW) MediaType.TV else MediaType.MOVIE)
        ) != null
    }

    override fun listRecentRows(listId: String): List<*>? =
            SmartListManagerProvider.getInstance().getItems(listId)

    override fun clearRecentRows(listId: String, rows: List<*>) {
        // Each row is stored as its toString text under the MIXED type, whatever its runtime
        // class.
        SmartListManagerProvider.getInstance().save(listId, "MIXED", rows.map { it.toString() })
    }

    override suspend fun saveRecentRows(serverUid: String, rows: List<MediaServerItemEntity>) {
        val dao = MediaServerDatabase.getOrCreate(context).mediaServerItemDao()
        // The upsert runs first, so the prune below also sees the rows that were just written.
        dao.upsertPreservingCatalog(rows)
        // Items not crawled within the last 14 days are dropped.
        val stale = System.currentTimeMillis() - 14L * 24 * 60 * 60 * 1000
        dao.deleteCrawledBefore(serverUid, stale)
    }
}
