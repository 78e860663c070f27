/*
 * Keeps named lists of media IDs in SQLite and mirrors each one in memory as a MutableStateFlow,
 * with a cached timestamp per list. At construction, loadAllState fills the flow and timestamp
 * maps from the lists and list_items tables. Writers update the in-memory flow and timestamp
 * first, then hand a database action to dbHelper.operationQueue. Readers use the in-memory maps,
 * except that getLastUpdated and lookupName query the database directly. The companion functions
 * perform the SQL work inside transactions; each takes this manager so it can log under its TAG.
 */
package com.talvinex.hegemonlauncher.slm

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.talvinex.hegemonlauncher.database.FollowedShowUpsert
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap

class SqlSmartListManager(context: Context) : SmartListManager {
    private val dbHelper: SmartListDbHelper
    /**
     * Monitor taken by save, remove, removeList and clearAllLists so their flow, timestamp and
     * enqueue steps do not interleave; the read methods do not take it.
     */
    private val dbLock = Any()

    /**
     * One flow per list ID, emitting null before anything is stored and an empty list once the
     * list has been cleared or removed.
     */
    private val flows = ConcurrentHashMap<String, MutableStateFlow<List<String>?>>()
    /**
     * Caches updated_at values so that exists and getLastUpdated avoid repeated queries; only
     * non-zero values are stored here.
     */
    private val timestamps = ConcurrentHashMap<String, Long>()
    private val TAG = "SqlSmartListManager"

    init {
        dbHelper = SmartListDbHelper(context)

        try {
            // If loading throws, the exception is logged and construction still completes, so the
            // maps may start empty or partly filled.
            dbHelper.operationQueue.execute { db -> loadAllState(this, db) }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Initial state load error", e)
        }
    }

    override fun save(listId: String, type: String?, items: MutableList<String>) {
        synchronized(dbLock) {
            try {
                if (!items.isEmpty()) {
                    AppLogger.DLS(
                        TAG, String.format(
                            "  First 8: %s%s",
                            items.take(8).joinToString(","),
                            (if (items.size > 8) " ..." else "")
                        )
                    )
                }
            } catch (_: Exception) {
            }
            AppLogger.v(TAG, String.format("Saving list %s with %d items", listId, items.size))

            // Both values are read before the flow is replaced, so they describe the list as it
            // was before this save.
            val oldTimestamp = getLastUpdated(listId)
            val exists = exists(listId)
            val oldItems = flows[listId]?.value

            AppLogger.DLS(TAG, "  Table state before save:")
            AppLogger.DLS(TAG, "    oldTs=" + oldTimestamp + " exists=" + exists)

            // The save goes ahead when the TTL check reports the list as expired, when no items
            // were cached yet, or when the new items differ from the cached ones.
            val changed = exists || oldItems == null || oldItems != items

            AppLogger.DLS(TAG, "  Change detected: " + changed)

            if (changed) {
                // The flow is created on the first save so that collectors that subscribe later
                // receive this list.
                val flow = flows.computeIfAbsent(listId) {
                    MutableStateFlow<List<String>?>(
                        null
                    )
                }
                // A copy is published, so later changes the caller makes to items do not reach
                // collectors.
                flow.value = items.toMutableList()
                val newTs = System.currentTimeMillis()
                // The timestamp is cached before the database write is queued, so getLastUpdated
                // returns newTs right away.
                timestamps[listId] = newTs

                try {
                    dbHelper.operationQueue.enqueue(
                        FollowedShowUpsert(
                            listId,
                            items,
                            this,
                            type,
                            newTs
                        )
                    )
                } catch (e: Exception) {
                    AppLogger.e(TAG, "dbSaveListItems failed", e)
                }

                // flow.value was set above within this same lock, so the !! cannot fail here.
                AppLogger.DLS(
                    TAG, "  Updated flow with " + flow.value!!.size + " items"
                )
            } else {
                AppLogger.DLS(TAG, "  No change detected, skipping update")
            }
        }
    }

    override fun findList(listId: String): Flow<List<String>?> {
        // getItems can remove an expired list as a side effect before the flow is looked up.
        val current = getItems(listId)
        val initial = current ?: emptyList()

        // An existing flow is returned unchanged; initial is used only when no flow exists yet for
        // listId.
        return flows.computeIfAbsent(listId) {
            MutableStateFlow<List<String>?>(initial)
        }
    }

    override fun getItems(listId: String): List<String>? {
        val flow = flows[listId]
        val items = flow?.value

        // Both null (never loaded) and empty (cleared) return null, so callers cannot tell these
        // two cases apart.
        if (items == null || items.isEmpty()) {
            if (items == null) {
                AppLogger.v(TAG, "  No state")
            } else {
                AppLogger.v(TAG, "  Empty list")
            }
            return null
        } else if (exists(listId)) {
            // spotlight lists are kept even when expired
            if (listId.startsWith("spotlight")) {
                AppLogger.v(TAG, "  SPOTLIGHT PERMANENT")
            } else {
                AppLogger.v(TAG, "  EXPIRED - removing")
                remove(listId)
                return null
            }
        }

        AppLogger.v(TAG, "  Returning " + items.size + " items")
        AppLogger.v(TAG, "  First items: " + items.take(3).toString())

        return items
    }

    override fun exists(listId: String): Boolean {
        try {
            // A result of 0 means no timestamp is cached and no row was found, and that case never
            // counts as expired.
            val ts = getLastUpdated(listId)
            if (ts == 0L) return false

            val expired = ListTTLConfig.isExpired(ts, listId)

            if (expired) {
                val ttl = ListTTLConfig.getTtlHours(listId)
                // Age is in whole hours through integer division, so a timestamp 5.9 hours old
                // (21,240,000 ms) is logged as age=5h.
                val age = (System.currentTimeMillis() - ts) / 3600000
                AppLogger.v(TAG, "  List expired (age=${age}h, ttl=${ttl}h)")
            }

            return expired
        } catch (e: Exception) {
            AppLogger.e(TAG, "exists check error", e)
            return false
        }
    }

    override fun getLastUpdated(listId: String): Long {
        val cached = timestamps[listId]
        // A cached value takes priority over the database; removeList is the only method here that
        // evicts it.
        if (cached != null) return cached

        try {
            val db = dbHelper.readableDatabase
            val cursor = db.query(
                "lists",
                arrayOf<String>("updated_at"),
                "id = ?",
                arrayOf<String>(listId),
                null,
                null,
                null
            )

            // 0 is returned for a missing row, and it is not cached, so lookups for unknown IDs
            // query the database every time.
            val result = if (cursor.moveToFirst()) cursor.getLong(0) else 0L
            cursor.close()

            if (result != 0L) {
                timestamps[listId] = result
            }
            return result
        } catch (_: Exception) {
            return 0L
        }
    }

    override fun getAll(): MutableList<String?> {
        // A LinkedHashSet drops an ID that appears both in memory and in the table, while keeping
        // the in-memory IDs first.
        val result = LinkedHashSet<String?>()

        try {
            result.addAll(flows.keys)
        } catch (_: Exception) {
        }

        try {
            // IDs gathered from the table are added to the set declared above, so any failure here
            // still leaves the in-memory keys in the result.
            dbHelper.operationQueue.execute { db ->
                val cursor = db.rawQuery("SELECT id FROM lists", null)
                try {
                    while (cursor.moveToNext()) {
                        result.add(cursor.getString(0))
                    }
                } finally {
                    try {
                        cursor.close()
                    } catch (_: Exception) {
                    }
                }
            }
        } catch (_: Exception) {
        }

        return result.toMutableList()
    }

    /**
     * Returns the stored list type for a list ID, or null if it is unknown.
     */
    override fun lookupName(listId: String): String? {
        try {
            val db = dbHelper.readableDatabase
            val cursor = db.query(
                "lists",
                arrayOf<String>("list_type"),
                "id = ?",
                arrayOf<String>(listId),
                null,
                null,
                null
            )
            val result = if (cursor.moveToFirst()) cursor.getString(0) else null
            cursor.close()
            return result
        } catch (e: Exception) {
            return null
        }
    }

    override fun remove(listId: String) {
        synchronized(dbLock) {
            try {
                AppLogger.DLS(TAG, "remove ($listId)")

                // The flow is kept, or created, and set to empty rather than dropped, so current
                // collectors observe the clear.
                val flow = flows.computeIfAbsent(listId) {
                    MutableStateFlow<List<String>?>(
                        null
                    )
                }
                flow.value = emptyList()

                dbHelper.operationQueue.enqueue(SqlSmartListManagerKeyedAction(listId, this, 1))
            } catch (e: Exception) {
                AppLogger.e(TAG, "remove(listId) failed", e)
            }
        }
    }

    fun removeList(listId: String) {
        synchronized(dbLock) {
            AppLogger.DLS(TAG, "removeList: $listId")

            // Dropping the flow means existing collectors keep the old flow object and receive no
            // more updates, while a later findList or save creates a new one.
            flows.remove(listId)
            timestamps.remove(listId)

            try {
                dbHelper.operationQueue.enqueue(SqlSmartListManagerKeyedAction(listId, this, 0))
            } catch (e: Exception) {
                AppLogger.e(TAG, "dbRemoveList error", e)
            }
        }
    }

    fun clearAllLists() {
        synchronized(dbLock) {
            AppLogger.DLS(TAG, "clearAllLists")

            try {
                // Every in-memory list becomes empty, but the cached timestamps stay in place.
                for (entry in flows.entries) {
                    entry.value.value = emptyList()
                }

                dbHelper.operationQueue.enqueue(SqlSmartListManagerSetup(this, 1))
            } catch (e: Exception) {
                AppLogger.e(TAG, "clearAllLists error", e)
            }
        }
    }

    fun resetStorage() {
        try {
            // Only the list_items rows are deleted; lists rows, in-memory flows and timestamps are
            // left unchanged, and dbLock is not taken.
            dbHelper.operationQueue.execute { db ->
                db.delete("list_items", null, null)
            }
            AppLogger.v(TAG, "Storage reset complete")
        } catch (e: Exception) {
            AppLogger.e(TAG, "resetStorage failed", e)
        }
    }

    companion object {
        @JvmStatic
        fun writeListItems(
            listId: String,
            items: List<String>,
            manager: SqlSmartListManager,
            listType: String?,
            updatedAt: Long,
            db: SQLiteDatabase
        ) {
            // The delete, the row replacement and the item inserts are all in one transaction, so
            // readers never see a half-written list.
            db.beginTransaction()
            try {
                val listValues = ContentValues()
                listValues.put("id", listId)
                listValues.put("list_type", listType)
                listValues.put("updated_at", updatedAt)

                try {
                    // Old items are deleted first so that a shorter new list leaves no stale rows
                    // behind at higher indexes.
                    db.delete("list_items", "list_id = ?", arrayOf<String>(listId))

                    db.insertWithOnConflict(
                        "lists", null, listValues, SQLiteDatabase.CONFLICT_REPLACE
                    )

                    // Indexes start at 0 and follow the iteration order, so [a, b, c] is stored as
                    // (0,a), (1,b), (2,c); readListItems sorts by item_index to rebuild that
                    // order.
                    var idx = 0
                    for (item in items) {
                        val itemValues = ContentValues()
                        itemValues.put("list_id", listId)
                        itemValues.put("item_index", idx++)
                        itemValues.put("media_id", item)

                        db.insertWithOnConflict(
                            "list_items", null, itemValues, SQLiteDatabase.CONFLICT_REPLACE
                        )
                    }
                } catch (e: Exception) {
                    AppLogger.e(manager.TAG, "dbSaveListItems error", e)
                    // The exception is rethrown so that setTransactionSuccessful is skipped and
                    // endTransaction rolls back the whole write; the outer catch only logs it.
                    throw e
                }
                db.setTransactionSuccessful()
            } catch (e: Exception) {
                AppLogger.e(manager.TAG, "dbSaveListItems transaction error", e)
            } finally {
                try {
                    db.endTransaction()
                } catch (e: Exception) {
                }
            }
        }

        @JvmStatic
        fun deleteList(listId: String, manager: SqlSmartListManager, db: SQLiteDatabase) {
            db.beginTransaction()
            try {
                // Items are deleted before the parent row, and both deletes commit together or not
                // at all.
                db.delete("list_items", "list_id = ?", arrayOf<String>(listId))
                db.delete("lists", "id = ?", arrayOf<String>(listId))
                AppLogger.v(manager.TAG, "  dbRemoveList($listId): cleared")
                db.setTransactionSuccessful()
            } catch (e: Exception) {
                AppLogger.e(manager.TAG, "dbRemoveList error", e)
            } finally {
                try {
                    db.endTransaction()
                } catch (_: Exception) {
                }
            }
        }

        @JvmStatic
        fun deleteListItems(
            listId: String,
            manager: SqlSmartListManager,
            db: SQLiteDatabase
        ) {
            db.beginTransaction()
            try {
                // Only the item rows are deleted; the lists row and its updated_at stay in place.
                db.delete("list_items", "list_id = ?", arrayOf<String>(listId))
                AppLogger.v(manager.TAG, "  dbClearList($listId): cleared")
                db.setTransactionSuccessful()
            } catch (e: Exception) {
                AppLogger.e(manager.TAG, "dbClearList error", e)
            } finally {
                try {
                    db.endTransaction()
                } catch (_: Exception) {
                }
            }
        }

        @JvmStatic
        fun clearAllItems(manager: SqlSmartListManager, db: SQLiteDatabase) {
            db.beginTransaction()
            try {
                db.delete("list_items", null, null)
                AppLogger.v(manager.TAG, "  dbClearAllLists: cleared")
                db.setTransactionSuccessful()
            } catch (e: Exception) {
                AppLogger.e(manager.TAG, "dbClearAllLists error", e)
            } finally {
                try {
                    db.endTransaction()
                } catch (_: Exception) {
                }
            }
        }

        @JvmStatic
        fun loadAllState(manager: SqlSmartListManager, db: SQLiteDatabase) {
            try {
                AppLogger.DLS(
                    manager.TAG,
                    "Loading state from: " + db.getPath()
                )
            } catch (e: Exception) {
            }

            // Each list ID gets its timestamp and its items; an existing flow for that ID is
            // replaced rather than updated.
            val cursor = db.rawQuery("SELECT id, updated_at FROM lists", null)
            try {
                while (cursor.moveToNext()) {
                    val id = cursor.getString(0)
                    val updatedAt = cursor.getLong(1)
                    manager.timestamps[id] = updatedAt

                    val items = readListItems(db, id)
                    // A list row with no items produces an empty list here, not null, so getItems
                    // reports it as "Empty list".
                    manager.flows[id] = MutableStateFlow<List<String>?>(items)
                }
            } finally {
                try {
                    cursor.close()
                } catch (e: Exception) {
                }
            }
        }

        @JvmStatic
        fun readListItems(db: SQLiteDatabase, listId: String): MutableList<String> {
            val items: MutableList<String> = ArrayList<String>()
            // item_index is selected but not read; only media_id, at column 1, is collected, in
            // ascending index order.
            val itemQuery = db.query(
                "list_items",
                arrayOf<String>("item_index", "media_id"),
                "list_id = ?",
                arrayOf<String>(listId),
                null,
                null,
                "item_index ASC"
            )
            while (itemQuery.moveToNext()) {
                items.add(itemQuery.getString(1))
            }
            itemQuery.close()
            return items
        }
    }
}
