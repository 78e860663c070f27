/*
 * Keeps a SQLite table of launcher apps, one row per package, and maps AppInfo objects to and from
 * its columns. Every read and write is handed as a lambda to a DbOperationQueue built over this
 * helper. Each public method catches exceptions and turns them into a fallback value such as
 * false, 0, -1, null or an empty list, so callers never see the error. Removal is two-step:
 * deleteApp marks a row invalid and stamps last_scanned, and pruneStale later deletes invalid rows
 * scanned before a cutoff. appValues and readApp must stay in step with the column list in
 * onCreate.
 */
package com.talvinex.hegemonlauncher.cache

import android.app.Application
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.talvinex.hegemonlauncher.model.AppCategory
import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.profile.StorageKind

/**
 * The file name goes through ProfileScope.resolvePath with StorageKind.ROOM_DB, so where apps.db
 * lives depends on that resolver; DATABASE_VERSION decides whether onUpgrade runs.
 */
class AppDbHelper(context: Application) : SQLiteOpenHelper(
    context,
    ProfileScope.resolvePath(StorageKind.ROOM_DB, DATABASE_NAME),
    null,
    DATABASE_VERSION,
) {

    /**
     * All database work in this class is routed through this one queue, which is given this
     * helper.
     */
    private val operationQueue = DbOperationQueue(this)

    override fun onCreate(db: SQLiteDatabase) {
        // Runs only when no database file exists yet. is_hidden is declared here as well as added
        // by the version-2 upgrade, so new and upgraded databases end up with the same columns.
        val sql = """
            CREATE TABLE $TABLE_APPS (
                $COLUMN_PACKAGE_NAME TEXT PRIMARY KEY,
                $COLUMN_NAME TEXT NOT NULL,
                $COLUMN_CLASS_NAME TEXT,
                $COLUMN_VERSION_NAME TEXT,
                $COLUMN_VERSION_CODE INTEGER DEFAULT 0,
                $COLUMN_ICON_PATH TEXT,
                $COLUMN_BANNER_PATH TEXT,
                $COLUMN_LOGO_PATH TEXT,
                $COLUMN_CATEGORY_ID INTEGER DEFAULT 99,
                $COLUMN_IS_SYSTEM_APP INTEGER DEFAULT 0,
                $COLUMN_INSTALL_TIME INTEGER DEFAULT 0,
                $COLUMN_LAST_UPDATE_TIME INTEGER DEFAULT 0,
                $COLUMN_LAST_USED INTEGER DEFAULT 0,
                $COLUMN_USAGE_COUNT INTEGER DEFAULT 0,
                $COLUMN_IS_ENABLED INTEGER DEFAULT 1,
                $COLUMN_HAS_LEANBACK_SUPPORT INTEGER DEFAULT 0,
                $COLUMN_LAST_SCANNED INTEGER DEFAULT 0,
                $COLUMN_IS_VALID INTEGER DEFAULT 1,
                $COLUMN_IS_HIDDEN INTEGER DEFAULT 0,
                $COLUMN_ORDER_INDEX INTEGER DEFAULT 0
            )
        """.trimIndent()

        db.execSQL(sql)
        db.execSQL("CREATE INDEX idx_apps_name ON $TABLE_APPS($COLUMN_NAME)")
        db.execSQL("CREATE INDEX idx_apps_category ON $TABLE_APPS($COLUMN_CATEGORY_ID)")
        db.execSQL("CREATE INDEX idx_apps_usage ON $TABLE_APPS($COLUMN_USAGE_COUNT DESC)")
    }

    override fun onUpgrade(
        db: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        // Only databases older than version 2 get the is_hidden column. A failing ALTER, such as
        // one on a column that already exists, is swallowed so the upgrade still completes.
        if (oldVersion < 2) {
            try {
                db.execSQL(
                    "ALTER TABLE $TABLE_APPS ADD COLUMN $COLUMN_IS_HIDDEN INTEGER DEFAULT 0",
                )
            } catch (e: Exception) {
                e.message
            }
        }
    }

    /**
     * Writes every app into the apps table in one transaction (replacing rows with the same
     * package). Returns false when an insert fails; the batch is then rolled back.
     */
    fun insertApps(apps: List<AppInfo>): Boolean {
        return try {
            // The lambda's value comes back from the queue untyped; a null result is treated as
            // success.
            val result = operationQueue.execute { database ->
                var success = true
                database.beginTransaction()
                try {
                    // CONFLICT_REPLACE swaps out the whole stored row, so usage count, last used,
                    // hidden flag and order index all take the AppInfo's values.
                    for (info in apps) {
                        // Only -1 counts as failure; breaking leaves the transaction unmarked, so
                        // ending it rolls back earlier inserts.
                        if (database.insertWithOnConflict(TABLE_APPS, null, appValues(info), SQLiteDatabase.CONFLICT_REPLACE) == -1L) {
                            success = false
                            break
                        }
                    }
                    if (success) database.setTransactionSuccessful()
                } finally {
                    try {
                        // If ending the transaction throws, the result reports failure even when
                        // every insert succeeded.
                        database.endTransaction()
                    } catch (e: Exception) {
                        success = false
                    }
                }
                success
            } as Boolean?
            result ?: true
        } catch (e: Exception) {
            e.message
            false
        }
    }

    /** Adds one launch: usage_count + 1 and last_used now. A missing package changes nothing. */
    fun recordUsage(packageName: String) {
        try {
            // The timestamp is bound as a string, but the INTEGER affinity of last_used stores it
            // as a number, so getUserPrefs can read it with getLong.
            operationQueue.execute { db ->
                db.execSQL(
                    "UPDATE apps SET usage_count = usage_count + 1, last_used = ? WHERE package_name = ?",
                    arrayOf<Any?>(System.currentTimeMillis().toString(), packageName)
                )
            }
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * Sets is_hidden to 1 or 0 for one package; an unknown package updates zero rows and nothing
     * reports it.
     */
    fun updateAppHidden(packageName: String, hidden: Boolean) {
        try {
            operationQueue.execute { db ->
                val values = ContentValues()
                values.put(COLUMN_IS_HIDDEN, if (hidden) 1 else 0)
                db.update(TABLE_APPS, values, "$COLUMN_PACKAGE_NAME = ?", arrayOf(packageName))
            }
        } catch (e: Exception) {
            e.message
        }
    }

    /** Removes invalid rows last scanned before the timestamp; returns the deleted-row count. */
    fun pruneStale(timestamp: Long): Int {
        // Only rows already marked invalid are candidates. With timestamp 1000, a row with
        // is_valid 0 and last_scanned 999 is deleted, while a row with last_scanned 1000 or
        // is_valid 1 stays.
        return try {
            operationQueue.execute { db ->
                db.delete(TABLE_APPS, "$COLUMN_IS_VALID = 0 AND $COLUMN_LAST_SCANNED < ?", arrayOf(timestamp.toString()))
            } as Int
        } catch (e: Exception) {
            e.message
            0
        }
    }

    /**
     * Empties the table but keeps the schema and indexes; a failure is swallowed, so callers
     * cannot tell whether rows remain.
     */
    fun deleteAllApps() {
        try {
            operationQueue.execute { db -> db.delete(TABLE_APPS, null, null) }
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * Highest stored order index; -1 for an empty table or a failed query.
     */
    fun count(): Int {
        // MAX over an empty table yields one row holding NULL, which the isNull check maps to -1.
        // Stored indexes 0, 3 and 7 give 7.
        return try {
            (operationQueue.executeForResult { db ->
                db.rawQuery("SELECT MAX($COLUMN_ORDER_INDEX) FROM $TABLE_APPS", null).use { cursor ->
                    if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getInt(0) else -1
                }
            } as Number).toInt()
        } catch (e: Exception) {
            e.message
            -1
        }
    }

    /**
     * Valid, enabled apps in ascending order_index. On failure this returns an empty list, which a
     * caller cannot tell apart from an empty table.
     */
    @Suppress("UNCHECKED_CAST")
    fun getAllApps(): List<AppInfo> {
        return try {
            // The filter binds the string "1" for is_valid and is_enabled. Rows marked invalid by
            // deleteApp and disabled apps are skipped, but hidden apps are still returned.
            operationQueue.executeForResult { db ->
                val apps = ArrayList<AppInfo>()
                db.query(TABLE_APPS, null, "$COLUMN_IS_VALID = ? AND $COLUMN_IS_ENABLED = ?", arrayOf("1", "1"), null, null, "$COLUMN_ORDER_INDEX ASC").use { cursor ->
                    while (cursor.moveToNext()) apps.add(readApp(cursor))
                }
                apps
            } as List<AppInfo>
        } catch (e: Exception) {
            e.message
            ArrayList()
        }
    }

    /** Marks the package invalid (uninstalled) and stamps last_scanned; pruneStale removes it later. */
    fun deleteApp(packageName: String) {
        // The row stays in place, so getUserPrefs can still read its values until pruneStale runs
        // with a timestamp later than the stamp written here.
        try {
            operationQueue.execute { db ->
                val values = ContentValues()
                values.put(COLUMN_IS_VALID, 0)
                values.put(COLUMN_LAST_SCANNED, System.currentTimeMillis())
                db.update(TABLE_APPS, values, "$COLUMN_PACKAGE_NAME = ?", arrayOf(packageName))
            }
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * Single-row form of insertApps with no transaction. The returned row id, or -1, is dropped,
     * so a failed insert goes unreported.
     */
    fun insertApp(info: AppInfo) {
        try {
            operationQueue.execute { db ->
                db.insertWithOnConflict(TABLE_APPS, null, appValues(info), SQLiteDatabase.CONFLICT_REPLACE)
            }
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * Returns null on failure as well as when the package has no row.
     */
    fun getUserPrefs(packageName: String): AppUserPrefs? {
        return try {
            // The four values are passed by position as order index, usage count, last used and
            // hidden, and that order must match the AppUserPrefs constructor. Rows marked invalid
            // still return prefs.
            operationQueue.executeForResult { db ->
                db.query(TABLE_APPS, arrayOf(COLUMN_IS_HIDDEN, COLUMN_ORDER_INDEX, COLUMN_USAGE_COUNT, COLUMN_LAST_USED),
                    "$COLUMN_PACKAGE_NAME = ?", arrayOf(packageName), null, null, null).use { cursor ->
                    if (cursor.moveToFirst()) {
                        AppUserPrefs(
                            cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ORDER_INDEX)),
                            cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_USAGE_COUNT)),
                            cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_LAST_USED)),
                            cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_IS_HIDDEN)) == 1
                        )
                    } else null
                }
            } as AppUserPrefs?
        } catch (e: Exception) {
            e.message
            null
        }
    }

    /**
     * Stores new icon and banner paths for a package. True only when a row was updated; an
     * exception reads as no match.
     */
    fun upsertApp(packageName: String, iconPath: String?, bannerPath: String?): Boolean {
        // Only updates; a package with no row gets no insert and returns false. last_scanned is
        // refreshed along with the paths, and a null path clears the stored one.
        return try {
            val count = (
                operationQueue.executeForResult { db ->
                    val values = ContentValues()
                    values.put(COLUMN_ICON_PATH, iconPath)
                    values.put(COLUMN_BANNER_PATH, bannerPath)
                    values.put(COLUMN_LAST_SCANNED, System.currentTimeMillis())
                    db.update(TABLE_APPS, values, "$COLUMN_PACKAGE_NAME = ?", arrayOf(packageName))
                } as Number
                ).toInt()
            count > 0
        } catch (e: Exception) {
            e.message
            false
        }
    }

    /** Writes each (package name, index) pair's order index in one transaction. */
    fun saveAppOrder(orders: List<Pair<String, Int>>): Boolean {
        // An empty list succeeds without touching the queue. Otherwise a null result also counts
        // as success, as in insertApps.
        if (orders.isEmpty()) return true

        return try {
            val result = operationQueue.execute { db ->
                db.beginTransaction()
                try {
                    // package_name is the primary key, so each pair updates at most one row. A
                    // package with no row matches nothing and still counts as success.
                    for ((packageName, orderIndex) in orders) {
                        val values = ContentValues()
                        values.put(COLUMN_ORDER_INDEX, orderIndex)
                        db.update(TABLE_APPS, values, "$COLUMN_PACKAGE_NAME = ?", arrayOf(packageName))
                    }
                    // Commits even when some packages matched no row; only an exception skips this
                    // line, and then every update in the batch is rolled back.
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
                true
            } as Boolean?
            result ?: true
        } catch (e: Exception) {
            orders.size
            e.message
            false
        }
    }

    /**
     * A null orderIndex is written as 0, so such apps sort together with index 0 in getAllApps.
     */
    private fun appValues(info: AppInfo): ContentValues = ContentValues().apply {
        put(COLUMN_PACKAGE_NAME, info.packageName)
        put(COLUMN_NAME, info.name)
        put(COLUMN_CLASS_NAME, info.className)
        put(COLUMN_VERSION_NAME, info.versionName)
        put(COLUMN_VERSION_CODE, info.versionCode)
        put(COLUMN_ICON_PATH, info.iconPath)
        put(COLUMN_BANNER_PATH, info.bannerPath)
        put(COLUMN_LOGO_PATH, info.logoPath)
        put(COLUMN_CATEGORY_ID, info.category.id)
        put(COLUMN_IS_SYSTEM_APP, if (info.isSystemApp) 1 else 0)
        put(COLUMN_INSTALL_TIME, info.installTime)
        put(COLUMN_LAST_UPDATE_TIME, info.lastUpdateTime)
        put(COLUMN_LAST_USED, info.lastUsed)
        put(COLUMN_USAGE_COUNT, info.usageCount)
        put(COLUMN_IS_ENABLED, if (info.isEnabled) 1 else 0)
        put(COLUMN_HAS_LEANBACK_SUPPORT, if (info.hasLeanbackSupport) 1 else 0)
        put(COLUMN_LAST_SCANNED, info.lastScanned)
        put(COLUMN_IS_VALID, if (info.isValid) 1 else 0)
        put(COLUMN_IS_HIDDEN, if (info.isHidden) 1 else 0)
        put(COLUMN_ORDER_INDEX, info.orderIndex ?: 0)
    }

    /**
     * Columns are looked up by name, which suits the full-row query in getAllApps; packageName and
     * name are asserted non-null, and name is NOT NULL in the schema.
     */
    private fun readApp(cursor: Cursor): AppInfo {
        fun int(column: String) = cursor.getInt(cursor.getColumnIndexOrThrow(column))
        fun long(column: String) = cursor.getLong(cursor.getColumnIndexOrThrow(column))
        fun text(column: String): String? = cursor.getString(cursor.getColumnIndexOrThrow(column))
        val categoryId = int(COLUMN_CATEGORY_ID)
        // An unknown category_id falls back to OTHER; integer flags are true only when exactly 1.
        return AppInfo(
            packageName = text(COLUMN_PACKAGE_NAME)!!,
            name = text(COLUMN_NAME)!!,
            className = text(COLUMN_CLASS_NAME),
            versionName = text(COLUMN_VERSION_NAME),
            versionCode = int(COLUMN_VERSION_CODE),
            iconPath = text(COLUMN_ICON_PATH),
            bannerPath = text(COLUMN_BANNER_PATH),
            logoPath = text(COLUMN_LOGO_PATH),
            category = AppCategory.values().firstOrNull { it.id == categoryId } ?: AppCategory.OTHER,
            isSystemApp = int(COLUMN_IS_SYSTEM_APP) == 1,
            installTime = long(COLUMN_INSTALL_TIME),
            lastUpdateTime = long(COLUMN_LAST_UPDATE_TIME),
            lastUsed = long(COLUMN_LAST_USED),
            usageCount = int(COLUMN_USAGE_COUNT),
            hasLeanbackSupport = int(COLUMN_HAS_LEANBACK_SUPPORT) == 1,
            isEnabled = int(COLUMN_IS_ENABLED) == 1,
            isHidden = int(COLUMN_IS_HIDDEN) == 1,
            lastScanned = long(COLUMN_LAST_SCANNED),
            isValid = int(COLUMN_IS_VALID) == 1,
            orderIndex = int(COLUMN_ORDER_INDEX)
        )
    }

    /**
     * These names are shared by onCreate, the queries, appValues and readApp. The SQL in
     * recordUsage spells apps, usage_count, last_used and package_name out literally, so renaming
     * a constant does not reach it.
     */
    companion object {
        private const val DATABASE_NAME = "apps.db"
        /**
         * Raising this needs a matching branch in onUpgrade, which handles only oldVersion below
         * 2.
         */
        private const val DATABASE_VERSION = 2

        private const val TABLE_APPS = "apps"
        private const val COLUMN_PACKAGE_NAME = "package_name"
        private const val COLUMN_NAME = "name"
        private const val COLUMN_CLASS_NAME = "class_name"
        private const val COLUMN_VERSION_NAME = "version_name"
        private const val COLUMN_VERSION_CODE = "version_code"
        private const val COLUMN_ICON_PATH = "icon_path"
        private const val COLUMN_BANNER_PATH = "banner_path"
        private const val COLUMN_LOGO_PATH = "logo_path"
        private const val COLUMN_CATEGORY_ID = "category_id"
        private const val COLUMN_IS_SYSTEM_APP = "is_system_app"
        private const val COLUMN_INSTALL_TIME = "install_time"
        private const val COLUMN_LAST_UPDATE_TIME = "last_update_time"
        private const val COLUMN_LAST_USED = "last_used"
        private const val COLUMN_USAGE_COUNT = "usage_count"
        private const val COLUMN_IS_ENABLED = "is_enabled"
        private const val COLUMN_HAS_LEANBACK_SUPPORT = "has_leanback_support"
        private const val COLUMN_LAST_SCANNED = "last_scanned"
        private const val COLUMN_IS_VALID = "is_valid"
        private const val COLUMN_IS_HIDDEN = "is_hidden"
        private const val COLUMN_ORDER_INDEX = "order_index"
    }
}
