/*
 * Keeps a queue of pending Trakt sync entries as one JSON array string under a single key in the
 * preferences file that profilePrefs returns. addPendingItem and removePendingItem each read the
 * whole list through loadPendingItems, change it in memory and write the full array back. They run
 * inside synchronized(this), so two calls in one process cannot interleave their read and write.
 * pendingItemToJson and pendingItemFromJson are the write and read halves of one record format.
 * Errors are logged and not rethrown, and a failed load yields an empty list.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import android.content.Context
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.util.AppLogger
import org.json.JSONArray
import org.json.JSONObject

private const val PREFS_NAME = "trakt_pending_sync"

/**
 * loadPendingItems reads this key through the literal "pending_items", so renaming it here also
 * means changing that call.
 */
private const val KEY_PENDING_ITEMS = "pending_items"

private const val TAG = "TraktPendingSync"




object TraktPendingSyncManager {
    /**
     * Equality covers all eight fields, including progress, watchStatus and timestamp.
     * addPendingItem instead matches entries only by itemId, itemType, season, episode and
     * syncType. So removal needs the exact stored instance's values, while adding replaces any
     * entry for the same target.
     */
    class PendingItem(
        val itemId: String,
        val itemType: String,
        val season: Int?,
        val episode: Int?,
        val syncType: String,
        val progress: Double?,
        val watchStatus: String?,
        val timestamp: Long,
    ) {
        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is PendingItem) return false
            if (this.itemId != o.itemId) return false
            if (this.itemType != o.itemType) return false
            if (this.season != o.season) return false
            if (this.episode != o.episode) return false
            if (this.syncType != o.syncType) return false
            if (this.progress != o.progress) return false
            if (this.watchStatus != o.watchStatus) return false
            return this.timestamp == o.timestamp
        }

        override fun hashCode(): Int {
            var result = this.itemId.hashCode()
            result = 31 * result + this.itemType.hashCode()
            result = 31 * result + (this.season?.hashCode() ?: 0)
            result = 31 * result + (this.episode?.hashCode() ?: 0)
            result = 31 * result + this.syncType.hashCode()
            result = 31 * result + (this.progress?.hashCode() ?: 0)
            result = 31 * result + (this.watchStatus?.hashCode() ?: 0)
            result = 31 * result + this.timestamp.hashCode()
            return result
        }

        override fun toString(): String {
            return "PendingItem(itemId=${this.itemId}, itemType=${this.itemType}, season=${this.season}, episode=${this.episode}, syncType=${this.syncType}, progress=${this.progress}, watchStatus=${this.watchStatus}, timestamp=${this.timestamp})"
        }
    }

    /**
     * Example: the queue holds item "x", movie, null season and episode, syncType "progress",
     * progress 0.3 at time t1. Adding the same target with 0.6 at t2 drops the old entry and
     * appends the new one. The size stays the same and the new entry moves to the end.
     */
    fun addPendingItem(context: Context, item: PendingItem) {
        synchronized(this) {
            try {
                val prefs = context.profilePrefs(PREFS_NAME)
                val list = loadPendingItems(context).toMutableList()
                // Drop any queued entry for the same target before queueing the new one
                list.removeAll {
                    it.itemId == item.itemId && it.itemType == item.itemType && it.season == item.season &&
                        it.episode == item.episode && it.syncType == item.syncType
                }
                list.add(item)
                val json = JSONArray()
                val i = list.iterator()
                while (i.hasNext()) {
                    json.put(pendingItemToJson(i.next()))
                }
                // apply() writes to disk in the background, but the in-memory preferences value
                // changes at once. A later loadPendingItems in this process therefore sees the new
                // list.
                prefs.edit().putString(KEY_PENDING_ITEMS, json.toString()).apply()
                AppLogger.i(TAG, "Added pending item, total=${list.size}")
            } catch (e: Exception) {
                AppLogger.e(TAG, "addPendingItem error: ${e.message}")
            }
        }
    }

    fun removePendingItem(context: Context, item: PendingItem) {
        synchronized(this) {
            try {
                val prefs = context.profilePrefs(PREFS_NAME)
                val list = loadPendingItems(context).toMutableList()
                // Because timestamp and progress are part of equality, an item already replaced by
                // a newer addPendingItem for the same target no longer matches. In that case
                // nothing is written and only the "not found" message is logged.
                val removed = list.removeAll { it == item }
                if (removed) {
                    val json = JSONArray()
                    val i = list.iterator()
                    while (i.hasNext()) {
                        json.put(pendingItemToJson(i.next()))
                    }
                    prefs.edit().putString(KEY_PENDING_ITEMS, json.toString()).apply()
                    AppLogger.i(TAG, "Removed pending item, total=${list.size}")
                } else {
                    AppLogger.i(TAG, "Pending item not found for removal")
                }
            } catch (e: Exception) {
                AppLogger.e(TAG, "removePendingItem error: ${e.message}")
            }
        }
    }

    /**
     * This method is not synchronized itself; add and remove call it while holding the lock. A
     * missing key parses as an empty array. If any single stored object fails pendingItemFromJson,
     * the whole result is an empty list, not just that entry.
     */
    fun loadPendingItems(context: Context): List<PendingItem> {
        return try {
            val json = context.profilePrefs(PREFS_NAME)
                .getString("pending_items", "[]") ?: "[]"
            val arr = JSONArray(json)
            (0 until arr.length()).map { i ->
                pendingItemFromJson(arr.getJSONObject(i))
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "loadPendingItems error: ${e.message}")
            emptyList()
        }
    }

    /**
     * Null optional fields are written as JSONObject.NULL, so the key stays present and
     * pendingItemFromJson's isNull check turns it back into null. The timestamp is stored as a
     * JSON number.
     */
    fun pendingItemToJson(item: PendingItem): JSONObject {
        return JSONObject().apply {
            put("itemId", item.itemId)
            put("itemType", item.itemType)
            put("season", item.season ?: JSONObject.NULL)
            put("episode", item.episode ?: JSONObject.NULL)
            put("syncType", item.syncType)
            put("progress", item.progress ?: JSONObject.NULL)
            put("watchStatus", item.watchStatus ?: JSONObject.NULL)
            put("timestamp", item.timestamp)
        }
    }

    /**
     * isNull is also true for a key that is absent, so older records without an optional field
     * still load. A missing itemId, itemType, syncType or timestamp makes getString or getLong
     * throw JSONException, which loadPendingItems catches.
     */
    fun pendingItemFromJson(obj: JSONObject): PendingItem {
        return PendingItem(
            itemId = obj.getString("itemId"),
            itemType = obj.getString("itemType"),
            season = if (obj.isNull("season")) null else obj.getInt("season"),
            episode = if (obj.isNull("episode")) null else obj.getInt("episode"),
            syncType = obj.getString("syncType"),
            progress = if (obj.isNull("progress")) null else obj.getDouble("progress"),
            watchStatus = if (obj.isNull("watchStatus")) null else obj.getString("watchStatus"),
            timestamp = obj.getLong("timestamp"),
        )
    }
}
