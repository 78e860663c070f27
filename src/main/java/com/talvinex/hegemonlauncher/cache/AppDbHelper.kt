package com.talvinex.hegemonlauncher.cache

import actions.AppInsertAction
import android.app.Application
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.profile.StorageKind
import app.cache.queries.MultiActionFunction1
import app.cache.queries.QueryLambda
import app.cache.queries.ValueMapper
import app.database.query.MediaQueryTask

/**
 * The database file path is resolved through ProfileScope for ROOM_DB storage instead of being a
 * fixed name.
 */
class AppDbHelper(context: Application) : SQLiteOpenHelper(
    context,
    ProfileScope.resolvePath(StorageKind.ROOM_DB, DATABASE_NAME),
    null,
    DATABASE_VERSION,
) {

    /**
     * Every read and write in this class goes through this queue rather than calling the database
     * directly.
     */
    private val operationQueue = DbOperationQueue(this)

    /**
     * Fresh installs get the full version-2 schema, including is_hidden, so onUpgrade does not run
     * for them.
     */
    override fun onCreate(db: SQLiteDatabase) {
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
        // Indexes support lookups by name and category, and ordering by usage count descending.
        db.execSQL("CREATE INDEX idx_apps_name ON $TABLE_APPS($COLUMN_NAME)")
        db.execSQL("CREATE INDEX idx_apps_category ON $TABLE_APPS($COLUMN_CATEGORY_ID)")
        db.execSQL("CREATE INDEX idx_apps_usage ON $TABLE_APPS($COLUMN_USAGE_COUNT DESC)")
    }

    override fun onUpgrade(
        db: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        // Only version-1 databases lack is_hidden, and existing rows get 0. Any exception from the
        // ALTER is caught, so the stored version still advances to 2.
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
     * Returns true when the queue yields true or null. Returns false only on an explicit false or
     * an exception.
     */
    fun saveAppsBatch(apps: ArrayList<*>): Boolean {
        return try {
            val result = operationQueue.execute(
                MultiActionFunction1(2, apps),
            ) as Boolean?
            result ?: true
        } catch (e: Exception) {
            e.message
            false
        }
    }

    fun removePackage(packageName: String) {
        try {
            operationQueue.execute(MediaQueryTask(packageName, 5))
        } catch (e: Exception) {
            e.message
        }
    }

    fun setPackageHidden(packageName: String, hidden: Boolean) {
        try {
            operationQueue.execute(FlagUpdateAction(packageName, hidden))
        } catch (e: Exception) {
            e.message
        }
    }

    fun deleteScannedBefore(timestamp: Long) {
        try {
            operationQueue.execute(QueryLambda(3, timestamp))
        } catch (e: Exception) {
            e.message
        }
    }

    fun clearApps() {
        try {
            operationQueue.execute(ValueMapper(23))
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * -1 marks a failed query, which keeps it apart from an empty table's 0.
     */
    fun getAppCount(): Int {
        return try {
            (operationQueue.executeForResult(ValueMapper(22)) as Number).toInt()
        } catch (e: Exception) {
            e.message
            -1
        }
    }

    /**
     * On failure this returns an empty list, which a caller cannot tell apart from an empty table.
     */
    fun getAllApps(): List<*> {
        return try {
            operationQueue.executeForResult(ValueMapper(24)) as List<*>
        } catch (e: Exception) {
            e.message
            ArrayList<Any?>()
        }
    }

    fun markAsUninstalled(packageName: String) {
        try {
            operationQueue.execute(MediaQueryTask(packageName, 4))
        } catch (e: Exception) {
            e.message
        }
    }

    fun insertApp(info: AppInfo) {
        try {
            operationQueue.execute(AppInsertAction(26, info))
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * Returns null on failure as well as whenever the query itself yields null.
     */
    fun getUserPrefs(packageName: String): AppUserPrefs? {
        return try {
            operationQueue.executeForResult(
                MediaQueryTask(packageName, 3),
            ) as AppUserPrefs?
        } catch (e: Exception) {
            e.message
            null
        }
    }

    /**
     * True only when the count is at least 1. An exception reads as no match.
     */
    fun hasMatchingApp(packageName: String, name: String?, className: String?): Boolean {
        return try {
            val count = (
                operationQueue.executeForResult(
                    ServiceMembershipAction(packageName, name, 0, className),
                ) as Number
                ).toInt()
            count > 0
        } catch (e: Exception) {
            e.message
            false
        }
    }

    fun updateOrder(orders: List<*>): Boolean {
        // An empty list succeeds without touching the queue. Otherwise a null result also counts
        // as success, as in saveAppsBatch.
        if (orders.isEmpty()) return true

        return try {
            val result = operationQueue.execute(
                ListActionFunction(orders, 0),
            ) as Boolean?
            result ?: true
        } catch (e: Exception) {
            orders.size
            e.message
            false
        }
    }

    companion object {
        private const val DATABASE_NAME = "apps.db"
        /**
         * Raising this needs a matching step in onUpgrade, and onCreate must keep creating the
         * latest schema.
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
