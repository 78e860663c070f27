/*
 * Provides one process-wide Room database that holds StremioAddon rows, reached through
 * stremioAddonDao. getDatabase builds it on the first call and caches it in INSTANCE. The file
 * location comes from ProfileScope for StorageKind.ROOM_DB, not from a bare name. Two migrations
 * upgrade older files one step at a time to schema version 3.
 */
package com.talvinex.hegemonlauncher.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.talvinex.hegemonlauncher.data.addon.StremioAddon
import com.talvinex.hegemonlauncher.data.addon.StremioAddonDao
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.profile.StorageKind

/**
 * Room database for Stremio addons.
 */
@Database(entities = [StremioAddon::class], version = 3, exportSchema = false)
abstract class AddonDatabase : RoomDatabase() {

    abstract fun stremioAddonDao(): StremioAddonDao

    companion object {
        private const val DATABASE_NAME = "stremio_addons.db"

        /**
         * Volatile, so a thread taking the unlocked fast path in getDatabase sees an instance that
         * another thread has published.
         */
        @Volatile
        private var INSTANCE: AddonDatabase? = null

        // Migration from version 1 to 2: adds sortOrder
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite only accepts a NOT NULL column added by ALTER TABLE if it has a default,
                // so existing rows get sortOrder 0.
                database.execSQL("ALTER TABLE stremio_addons ADD COLUMN sortOrder INTEGER NOT NULL DEFAULT 0")
            }
        }

        // Migration from version 2 to 3: adds manifestJson
        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE stremio_addons ADD COLUMN manifestJson TEXT NOT NULL DEFAULT ''")
            }
        }

        fun getDatabase(context: Context): AddonDatabase {
            return INSTANCE ?: synchronized(this) {
                // Second check under the lock. A thread that waited here returns the instance
                // built by the thread ahead of it instead of opening a second database.
                INSTANCE?.let { return it }
                val dbPath = ProfileScope.resolvePath(StorageKind.ROOM_DB, DATABASE_NAME)
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    AddonDatabase::class.java,
                    dbPath
                )
                    .addMigrations(MIGRATION_1_2, MIGRATION_2_3)
                    .build()
                INSTANCE = instance
                instance
            }
        }
    }
}
