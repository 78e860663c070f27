package com.talvinex.hegemonlauncher.mediaserver

import android.content.Context
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerDatabase
import com.talvinex.hegemonlauncher.p2p.rec.MediaType
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import com.talvinex.hegemonlauncher.p2p.rec.OriginServerType
import com.talvinex.hegemonlauncher.p2p.rec.PostOrigin
import com.talvinex.hegemonlauncher.repository.ContentRowRepository
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.withContext

/**
 * Derives the [PostOrigin] for a row item tapped while its row is server-linked. Null for every
 * other case: rows that are not server lists, an unparseable movie id, the item not being in the
 * row's list, or the caller not having a linked server entry for it.
 *
 * [cardFocusId] is the rendered tile's focus id (`content_row_{rowPosition}_item_{itemIndex}`), so
 * the derivation resolves the row by that position among the enabled rows.
 */
object MediaServerOrigins {
    private const val TAG = "MediaServerOrigins"

    private val CARD_FOCUS_ID = Regex("^content_row_(\\d+)_item_\\d+$")

    /** "content_row_2_item_5" → 2; anything else (or null) → null. */
    internal fun parseCardFocusIndex(cardFocusId: String?): Int? {
        // The match is anchored, so extra prefixes or suffixes fail. A digit run too large for Int
        // also yields null.
        val rowPos = CARD_FOCUS_ID.find(cardFocusId ?: return null)?.groupValues?.get(1) ?: return null
        return rowPos.toIntOrNull()
    }

    /** The row's server id, if the movie is in that row's list. */
    private fun serverIdFor(sourceList: String?, movieId: String, listMovieIds: List<String>?): String? {
        val serverId = sourceList?.let { MediaServerRows.listKeyOf(it) } ?: return null
        // Both must hold: the list key has to resolve and the movie has to be in the list. Either
        // one missing gives null.
        if (listMovieIds == null || !listMovieIds.contains(movieId)) return null
        return serverId
    }

    suspend fun originFor(ctx: Context, movieId: String, cardFocusId: String?): PostOrigin? =
        withContext(AppDispatchers.IO) {
            try {
                // The cheap string checks run first, so malformed input never reaches the
                // repository or the database.
                val rowPos = parseCardFocusIndex(cardFocusId) ?: return@withContext null
                val ref = MovieRef.parse(movieId) ?: return@withContext null
                val appCtx = ctx.applicationContext
                // Enabled rows, one per id, in display order: the positions the focus id refers to.
                val enabledRows = ContentRowRepository.getOrCreate(appCtx)
                    .contentRows
                    .value
                    .filter { it.enabled }
                    .distinctBy { it.id }
                    .sortedBy { it.position }
                // A position past the enabled rows, e.g. 5 when three rows are enabled, gives no
                // origin.
                val row = enabledRows.getOrNull(rowPos) ?: return@withContext null
                if (!MediaServerRows.isServerListId(row.sourceList)) return@withContext null
                // Until the list manager is initialized, the membership check cannot pass, so no
                // origin is derived.
                val listMovieIds = if (SmartListManagerProvider.isInitialized) {
                    SmartListManagerProvider.getInstance().getItems(row.sourceList)
                } else {
                    null
                }
                // Membership compares the raw movieId string, not the parsed ref.
                val listKey = serverIdFor(row.sourceList, movieId, listMovieIds)
                if (listKey == null) {
                    AppLogger.d(TAG, "no server entry for row item")
                    return@withContext null
                }
                val db = MediaServerDatabase.getOrCreate(appCtx)
                // TV maps to SHOW and every other type to MOVIE. The DAO is queried by the enum
                // name.
                val kind = if (ref.type == MediaType.TV) RecentKind.SHOW else RecentKind.MOVIE
                val item = db.mediaServerItemDao().findByTmdbId(listKey, ref.tmdbId, kind.name).firstOrNull() ?: return@withContext null
                val server = db.mediaServerDao().getServerFlow(listKey) ?: return@withContext null
                // Matches enum names case-sensitively, so an unrecognised stored type yields no
                // origin.
                val originType = parseServerType(server.type) ?: return@withContext null
                PostOrigin.create(
                    type = originType,
                    serverUid = listKey,
                    nameHint = server.name,
                    remoteId = item.remoteId,
                )
            } catch (e: Throwable) {
                // The origin is optional; any failure yields none.
                AppLogger.w(TAG, "origin derivation failed", e)
                null
            }
        }

    internal fun parseServerType(serverType: String): OriginServerType? =
        OriginServerType.values().find { it.name == serverType }
}
