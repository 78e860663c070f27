package com.talvinex.hegemonlauncher.social

import android.content.Context
import com.google.gson.Gson
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.p2p.sync.SyncAdapter
import com.talvinex.hegemonlauncher.repository.ContentRowRepository
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.service.FavoriteListManager
import com.talvinex.hegemonlauncher.slm.ListTTLConfig
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.slm.SqlSmartListManager
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * Sync adapter for local smart lists — concrete [SyncAdapter] implementation
 * over the smart list manager + Gson.
 *
 * ## What syncs
 * Three families of list:
 *  - **Custom lists**: `custom_*` ids.
 *  - **P2P rows**: `source == LOCAL` rows with a non-blank `sourceList`
 *    link a row to its storage list.
 *  - **Default list**: [FavoriteListManager.getDefaultListId].
 *
 * Explicitly skipped:
 *  - Lists with a TTL in [ListTTLConfig] (caches).
 *  - `row_meta_*` bookkeeping lists.
 */
class LocalListsSyncAdapter(
    private val context: Context,
) : SyncAdapter {

    override val section: String = SECTION

    private val gson = Gson()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun isEnabled(): Boolean = SmartListManagerProvider.isInitialized

    override suspend fun readAll(): Map<String, ByteArray> {
        val manager = SmartListManagerProvider.getInstance()
        val result = HashMap<String, ByteArray>()
        // The target ids come back as a set, so a list that belongs to
        // several families syncs once, not twice.
        for (listId in buildTargetListIds()) {
            // A list whose items come back null is left out of the result entirely.
            val items = manager.getItems(listId) ?: continue
            val dto = ListDto(
                type = manager.lookupName(listId),
                ids = items,
            )
            // Payload is UTF-8 JSON, e.g. {"v":1,"type":"x","ids":["a","b"]}. Gson omits "type"
            // when it is null.
            result[listId] = gson.toJson(dto).toByteArray(Charsets.UTF_8)
        }
        return result
    }

    override suspend fun apply(changes: Map<String, ByteArray?>) {
        val manager = SmartListManagerProvider.getInstance()
        // Track received ids so we can kick off a hydration refresh
        // only for the changed lists.
        val touched = mutableSetOf<String>()
        for ((listId, bytes) in changes) {
            // Incoming ids are filtered the same way as outgoing ones in buildTargetListIds, so a
            // remote peer cannot overwrite TTL cache lists or row_meta_ lists.
            if (ListTTLConfig.getTtlHours(listId) != null) continue
            if (listId.startsWith("row_meta_")) continue
            // Ids that are blank or longer than 200 characters are dropped before any local write.
            if (listId.isBlank() || listId.length > 200) continue

            if (bytes == null) {
                // Remote signalled "list deleted/cleared" — remove locally.
                // For managers other than SqlSmartListManager, an empty item
                // set stands in for removal.
                if (manager is SqlSmartListManager) {
                    manager.removeList(listId)
                } else {
                    manager.save(listId, null, emptyList())
                }
                continue
            }

            val dto = try {
                gson.fromJson(String(bytes, Charsets.UTF_8), ListDto::class.java)
            } catch (e: Exception) {
                AppLogger.w(TAG, "pushChanges: failed to decode $listId: ${e.message}")
                null
            } ?: continue

            // Replace the local list with the remote one.
            manager.save(listId, dto.type, dto.ids)
            // Collects item ids, not list ids, from every list that decoded.
            touched += dto.ids
        }
        // Bumped whenever the batch is non-empty, even if every entry was skipped or failed to
        // decode.
        if (changes.isNotEmpty()) {
            // Sync writes bypass FavoriteListManager's add/remove wrappers,
            // so bump the change tick manually.
            FavoriteListManager.bumpChangeTick()
        }
        // Hydrate the local cache for ids the remote synced. Bounded:
        // CONCURRENCY concurrent fetches, at most MAX_HYDRATE per batch.
        if (touched.isNotEmpty()) {
            val targetIds = touched.toList()
            // Runs detached, so pushChanges returns without waiting for hydration.
            scope.launch {
                try {
                    val cacheManager = MovieCacheManager.getInstance(context)
                    val existing = cacheManager.getMoviesByIdFromRoom(targetIds)
                    // Cap before fan-out; the Semaphore further bounds concurrency.
                    val missing = targetIds
                        .filter { !existing.containsKey(it) }
                        .take(MAX_HYDRATE)
                    if (missing.isEmpty()) return@launch
                    AppLogger.d(TAG, "pushChanges: hydration fetch for ${missing.size} ids")
                    val repo = MovieRepository(context)
                    // Up to MAX_HYDRATE coroutines are created, but at most CONCURRENCY (3) loads
                    // run at once.
                    val sem = Semaphore(CONCURRENCY)
                    for (id in missing) {
                        launch(AppDispatchers.IO) {
                            sem.withPermit {
                                // Failures are ignored; the item stays unhydrated.
                                runCatching {
                                    // Ids with the "tv_" prefix load as TV; all other ids load as
                                    // movies.
                                    val isMovie = !id.startsWith("tv_")
                                    repo.getMovieDetail(
                                        movieId = id, isMovie = isMovie,
                                    )
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    AppLogger.w(TAG, "pushChanges hydration scan failed: ${e.message}")
                }
            }
        }
    }

    private fun buildTargetListIds(): Set<String> {
        val manager = SmartListManagerProvider.getInstance()
        val ids = mutableSetOf<String>()

        // Custom lists.
        for (listId in manager.getAll()) {
            if (listId.startsWith(CUSTOM_PREFIX)) ids.add(listId)
        }

        // Every list that a local ContentRow points at via `sourceList`,
        // even if the list has not been created locally yet.
        val rowMetaFeed = ContentRowRepository.getOrCreate(context)
        for (row in rowMetaFeed.contentRows.value) {
            if (row.source == ContentSource.LOCAL && !row.sourceList.isNullOrBlank()) {
                ids.add(row.sourceList)
            }
        }
        FavoriteListManager.defaultListId(context)?.let { ids.add(it) }
        // Applied after every family has been added, so row-linked and default lists that have a
        // TTL are excluded too.
        ids.removeAll { ListTTLConfig.getTtlHours(it) != null }
        // Exclude row_meta_ bookkeeping lists.
        ids.removeAll { it.startsWith("row_meta_") }
        return ids
    }

    class ListDto(type: String?, ids: List<String>) {
        /**
         * Written as 1 into every payload. Nothing here reads it back.
         */
        private val v: Int = 1
        val type: String? = type
        val ids: List<String> = ids

        /**
         * Gson uses this constructor, so a payload without "ids" decodes to an empty list.
         */
        constructor() : this(null, emptyList())
    }

    companion object {
        /** Section slug. */
        const val SECTION = "lists"
        private const val TAG = "LocalListsSync"
        private const val CUSTOM_PREFIX = "custom_"
        /** Bounded parallelism for post-sync hydration. */
        private const val CONCURRENCY = 3
        // Hydration cap per pushChanges batch.
        private const val MAX_HYDRATE = 300
    }
}
