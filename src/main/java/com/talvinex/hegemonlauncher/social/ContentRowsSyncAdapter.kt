/*
 * Serialises the repository's content rows for device sync and merges incoming rows back into it.
 * readAll emits each syncable row as JSON under "item:" plus its wire id, and adds an "__order__"
 * entry that lists the wire ids in display order. apply overlays or removes incoming rows on top
 * of the local syncable ones, then rebuilds the row order. It then re-inserts the local-only rows
 * near their old indices and writes the renumbered list through replaceAllRows.
 */
package com.talvinex.hegemonlauncher.social

import android.content.Context
import com.google.gson.Gson
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRows
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.p2p.sync.SyncAdapter
import com.talvinex.hegemonlauncher.repository.ContentRowRepository
import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.UUID

/**
 * Syncs content rows across devices.
 *
 * Two sync-specific behaviours layered on top of the common ContentRow model:
 *
 * 1. ANDROID_CHANNEL rows other than the `android_channel_watch_next_hegemon`
 *    row, and media server rows, stay local and are not synced. On apply they
 *    are put back at their local positions.
 *
 * 2. The watch_next row uses a fixed wire-id ([WN_WIRE_ID]). On apply it takes
 *    the id of the local watch_next row, or a fresh random UUID if there is none.
 */
class ContentRowsSyncAdapter(context: Context) : SyncAdapter {

    private val repo: ContentRowRepository = ContentRowRepository.getOrCreate(context)
    private val gson = Gson()

    override val section: String = SECTION

    override suspend fun readAll(): Map<String, ByteArray> {
        val all = filterNonSyncableRows(repo.contentRows.value.sortedBy { it.position })
        val out = LinkedHashMap<String, ByteArray>()
        for (row in all) {
            // The id becomes the wire id, so the watch_next row always leaves under WN_WIRE_ID;
            // position is zeroed because order travels only in the order entry.
            out["$ITEM_PREFIX${getRowId(row)}"] = gson.toJson(
                row.copy(id = getRowId(row), position = 0),
            ).toByteArray(Charsets.UTF_8)
        }
        out[ORDER_WIRE_KEY] = all.joinToString("\n") { getRowId(it) }.toByteArray(Charsets.UTF_8)
        return out
    }

    override suspend fun apply(items: Map<String, ByteArray?>) {
        val local = repo.contentRows.value.sortedBy { it.position }
        val preservedNonSyncable = mutableListOf<ContentRow>()
        for (row in local) {
            if (isNonSyncableRow(row)) {
                preservedNonSyncable.add(row)
            }
        }

        val localWatchNext = local.find { it.sourceId == WN_SOURCE_ID }
        // Keyed by wire id, so a local watch_next row sits under WN_WIRE_ID and an incoming
        // watch_next entry overwrites it instead of adding a second row.
        val syncableLocal = filterNonSyncableRows(local).associateBy { getRowId(it) }
        val merged: MutableMap<String, ContentRow> = syncableLocal.toMutableMap()
        var remoteOrder: List<String>? = null

        for ((key, value) in items) {
            when {
                key == ORDER_WIRE_KEY -> {
                    // A null order value leaves remoteOrder null, which makes the local order the
                    // base for sorting below.
                    remoteOrder = value?.toString(Charsets.UTF_8)
                        ?.split("\n")
                        ?.filter { it.isNotEmpty() }
                }
                key.startsWith(ITEM_PREFIX) -> {
                    val id = key.removePrefix(ITEM_PREFIX)
                    if (value == null) {
                        // Removing the watch_next wire id is ignored, so the local watch_next row
                        // survives a remote deletion.
                        if (id != WN_WIRE_ID) merged.remove(id)
                        continue
                    }
                    val parsed = try {
                        gson.fromJson(value.toString(Charsets.UTF_8), ContentRow::class.java)
                    } catch (e: Exception) {
                        AppLogger.e(TAG, "parse row failed: ${e.message}")
                        null
                    } ?: continue
                    // Entries whose JSON id differs from the key are skipped; readAll always
                    // writes the two equal.
                    if (parsed.id != id) continue
                    if (id == WN_WIRE_ID && parsed.sourceId == WN_SOURCE_ID) {
                        // The row keeps the local watch_next row's id; if there is no local one, a
                        // new random id is used.
                        val freshId = localWatchNext?.id ?: UUID.randomUUID().toString()
                        merged[id] = parsed.copy(id = freshId)
                        continue
                    }
                    // Other incoming Android-channel rows and media-server rows are dropped, so
                    // they never replace local ones.
                    if (parsed.source == ContentSource.ANDROID_CHANNEL || isNonSyncableRow(parsed)) continue
                    merged[id] = parsed
                }
            }
        }

        val localSyncableIdList = filterNonSyncableRows(local).map { getRowId(it) }
        val mergedKeys = merged.keys
        val sourceOrder = remoteOrder ?: localSyncableIdList
        // Example: merged keys {a,b,c,d}, remote order [b,x,a] and local order [a,c] give
        // fromRemote [b,a] (x has no row), fromLocal [c] and a sorted tail [d], so the final order
        // is b,a,c,d.
        val fromRemote = sourceOrder.filter { it in mergedKeys }.distinct()
        val remoteSet = fromRemote.toHashSet()
        val fromLocal = localSyncableIdList.filter { it in mergedKeys && it !in remoteSet }.distinct()
        val placed = remoteSet + fromLocal
        val tail = mergedKeys.filter { it !in placed }.sorted()

        val finalOrder = fromRemote + fromLocal + tail
        val mergedList = mutableListOf<ContentRow>().apply {
            for (id in finalOrder) {
                merged[id]?.let { add(it) }
            }
        }
        for (row in preservedNonSyncable) {
            // Local rows are visited in ascending position, so each one returns to its old index
            // when enough rows come before it; for example, a row at local index 3 with only 2
            // merged rows is clamped to index 2, the end.
            val pos = local.indexOfFirst { it.id == row.id }
            mergedList.add(pos.coerceIn(0, mergedList.size), row)
        }
        repo.replaceAllRows(ArrayList(mergedList.mapIndexed { idx, row -> row.copy(position = idx) }), force = false)
    }

    override fun isEnabled(): Boolean = true

    companion object {
        const val SECTION = "rows"
        private const val ITEM_PREFIX = "item:"
        private const val ORDER_WIRE_KEY = "__order__"
        private const val WN_SOURCE_ID = "android_channel_watch_next_hegemon"
        private const val WN_WIRE_ID = "watch_next_hegemon_row"
        private const val TAG = "ContentRowsSync"

        /** Rows that stay device-local: ANDROID_CHANNEL rows other than watch_next, and media server rows. */
        fun isNonSyncableRow(row: ContentRow): Boolean {
            // Every Android-channel row except watch_next falls through to return true; all other
            // rows, watch_next included, stay local only when their sourceList or sourceId is a
            // media server list id.
            if (row.source != ContentSource.ANDROID_CHANNEL || row.sourceId == WN_SOURCE_ID) {
                return MediaServerRows.isServerListId(row.sourceList) || MediaServerRows.isServerListId(row.sourceId)
            }
            return true
        }

        fun filterNonSyncableRows(rows: List<ContentRow>): MutableList<ContentRow> {
            val result = mutableListOf<ContentRow>()
            for (row in rows) {
                if (isNonSyncableRow(row)) {
                    continue
                }
                result.add(row)
            }
            return result
        }

        fun getRowId(row: ContentRow): String =
            if (row.sourceId == WN_SOURCE_ID) WN_WIRE_ID else row.id
    }
}
