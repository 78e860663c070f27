package com.talvinex.hegemonlauncher.mediaserver

import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerItemEntity
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * Keeps one home row in the store: the recent items of a server, of one of
 * its libraries, or of one of its shelves.
 *
 * Items without a TMDB id are skipped. The rest are resolved one by one
 * through the store, and the row's ordered item keys are only rewritten
 * when they changed.
 */
class RecentRowWriter(
    private val store: RecentRowStore,
    private val limit: Int = 30,
    private val clock: () -> Long = System::currentTimeMillis,
) {
    /** Result of [refresh]. */
    sealed interface Outcome {
        /** The row's membership changed; [count] items are in it now. */
        data class Written(val count: Int) : Outcome

        /** Resolved cleanly but identical to what was already stored. */
        data class Unchanged(val count: Int) : Outcome

        /**
         * Nothing could be fetched or resolved; the stored row is left
         * untouched.
         */
        object Failed : Outcome
    }

    /**
     * Fetches the recent items for [serverUid] - or for [libraryId], or for
     * [shelfId] - stores those that resolve, and saves the row's ordered
     * item keys.
     */
    suspend fun refresh(
        serverUid: String,
        source: MediaServerSource,
        libraryId: String? = null,
        shelfId: String? = null,
    ): Outcome {
        // shelfId wins over libraryId. The row key below uses the same precedence, so it matches
        // the source fetched.
        val net = when {
            shelfId != null -> ServerShelves.fetch(source, shelfId, limit)
            libraryId == null -> source.recentlyAdded(limit)
            else -> source.recentlyAddedIn(limit, libraryId)
        }
        val fetched = when (net) {
            is Net.Err -> return Outcome.Failed
            is Net.Ok -> net.value
        }
        // A TMDB id of zero or below counts as missing.
        val identified = fetched.filter { it.tmdbId > 0 }
        val gate = Semaphore(8)

        // awaitAll keeps the fetch order, so the row keeps the server's order. If any lookup
        // throws, the others are cancelled and the exception leaves refresh instead of returning
        // Failed.
        val resolved = coroutineScope {
            identified.map { item ->
                async {
                    // The key is built from the item's kind and TMDB id.
                    val recentItemKey = MediaServerRows.itemId(item.kind, item.tmdbId)
                    // At most eight store lookups run at once.
                    gate.withPermit {
                        if (store.loadRecentRows(recentItemKey, item.kind, item.tmdbId)) {
                            item to recentItemKey
                        } else {
                            null
                        }
                    }
                }
            }.awaitAll().filterNotNull()
        }
        // Items that share a key make one tile, not two.
        val deduped = resolved.distinctBy { (_, itemKey) -> itemKey }

        // Every identified item failed to resolve: keep the stored row.
        if (identified.isNotEmpty() && deduped.isEmpty()) {
            // An empty fetch, or one with no item that has a TMDB id, does not land here; it goes
            // on and stores an empty row.
            return Outcome.Failed
        }

        // All entities from one refresh share this timestamp.
        val cachedAt = clock()
        val rowKey = when {
            shelfId != null -> MediaServerRows.shelfListId(serverUid, shelfId)
            libraryId == null -> MediaServerRows.recentListId(serverUid)
            else -> MediaServerRows.libraryListId(serverUid, libraryId)
        }
        // distinctBy keeps the first item for each key.
        val rows = deduped.map { (item, _) ->
            MediaServerItemEntity(
                serverUid,
                item.remoteId,
                item.kind.name,
                item.tmdbId,
                item.imdbId,
                item.title,
                cachedAt,
            )
        }

        // Entities are saved even when membership is unchanged, which renews their cachedAt.
        store.saveRecentRows(serverUid, rows)

        // The row's membership is only rewritten when it changed.
        val listId = deduped.map { (_, itemKey) -> itemKey }
        // This compares whole lists, so a change of order alone counts as a change.
        if (store.listRecentRows(rowKey) == listId) {
            return Outcome.Unchanged(listId.size)
        }

        store.clearRecentRows(rowKey, listId)
        return Outcome.Written(listId.size)
    }
}
