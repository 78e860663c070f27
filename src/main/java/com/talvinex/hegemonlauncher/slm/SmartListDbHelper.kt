/*
 * Opens a per-profile SQLite file for smart lists at schema version 1. It has a lists table and a
 * list_items table keyed by list id and item index. It also exposes a DbOperationQueue built on
 * this helper.
 */
package com.talvinex.hegemonlauncher.slm

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.talvinex.hegemonlauncher.cache.DbOperationQueue
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.profile.StorageKind

class SmartListDbHelper(context: Context) : SQLiteOpenHelper(
    context,
    ProfileScope.resolvePath(StorageKind.ROOM_DB, "smartlists.db"),
    null,
    1
) {
    val operationQueue = DbOperationQueue(this)

    override fun onConfigure(db: SQLiteDatabase) {
        super.onConfigure(db)
        // Placed in onConfigure so write-ahead logging is set before onCreate or onUpgrade touch
        // the database.
        db.enableWriteAheadLogging()
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("""
            CREATE TABLE lists (
                id TEXT PRIMARY KEY,
                list_type TEXT,
                updated_at INTEGER
            )
        """.trimIndent())
        db.execSQL("""
            CREATE TABLE list_items (
                list_id TEXT,
                item_index INTEGER,
                media_id TEXT,
                PRIMARY KEY(list_id, item_index),
                FOREIGN KEY(list_id) REFERENCES lists(id) ON DELETE CASCADE
            )
        """.trimIndent())
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Any version change drops all stored lists; list_items goes first because it references
        // lists.
        db.execSQL("DROP TABLE IF EXISTS list_items")
        db.execSQL("DROP TABLE IF EXISTS lists")
        onCreate(db)
    }
}
