/*
 * Defines the process-wide Room database over the notifications and apps tables, and exposes only
 * notificationDao. getDatabase opens it once at a ROOM_DB path resolved by ProfileScope, using a
 * double-checked lock on INSTANCE. It attaches DatabaseCallback and registers the migration from
 * version 1 to 2. The migration creates the notifications table, and the callback adds the indexes
 * on apps.
 */
package com.talvinex.hegemonlauncher.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.profile.StorageKind

@Database(
    entities = [
        NotificationEntity::class,
        AppEntity::class,
    ],
    version = 2,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun notificationDao(): NotificationDao

    companion object {
        private const val DATABASE_NAME = "hegemon_apps.db"

        @Volatile
        private var INSTANCE: AppDatabase? = null

        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // IF NOT EXISTS lets this statement run even when a notifications table is already
                // present. Every column except id is nullable here.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS notifications (\n" +
                    "    id TEXT PRIMARY KEY NOT NULL,\n" +
                    "    packageName TEXT,\n" +
                    "    appName TEXT,\n" +
                    "    title TEXT,\n" +
                    "    content TEXT,\n" +
                    "    timestamp INTEGER,\n" +
                    "    smallIcon TEXT,\n" +
                    "    isOngoing INTEGER,\n" +
                    "    tag TEXT,\n" +
                    "    notificationId INTEGER,\n" +
                    "    isRead INTEGER,\n" +
                    "    isDismissed INTEGER,\n" +
                    "    persistedAt INTEGER\n" +
                    ")"
                )
            }
        }

        fun getDatabase(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                // Re-reads under the lock so that a thread that waited reuses the instance built
                // by the thread that held the lock first.
                INSTANCE?.let { return it }
                val dbPath = ProfileScope.resolvePath(StorageKind.ROOM_DB, DATABASE_NAME)
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    dbPath
                )
                    .addCallback(DatabaseCallback())
                    .addMigrations(MIGRATION_1_2)
                    .build()

                INSTANCE = instance
                instance
            }
        }

        class DatabaseCallback : RoomDatabase.Callback() {
            /**
             * Room calls onCreate only when the database file is first created, so a file upgraded
             * through MIGRATION_1_2 does not get these indexes from here.
             */
            override fun onCreate(db: SupportSQLiteDatabase) {
                // Create indexes on the apps table
                db.execSQL("""
                    CREATE INDEX IF NOT EXISTS idx_apps_relevance 
                    ON apps(usageCount DESC, lastUsed DESC, name ASC)
                """)

                // Composite index over the three TV-related flag columns, in this column order.
                db.execSQL("""
                    CREATE INDEX IF NOT EXISTS idx_apps_tv_compatible 
                    ON apps(hasLeanbackSupport, isValid, isEnabled)
                """)

                // Partial index: only rows with lastUsed above 0 are indexed, so apps with no
                // recorded use add no entries.
                db.execSQL("""
                    CREATE INDEX IF NOT EXISTS idx_apps_recent 
                    ON apps(lastUsed DESC) WHERE lastUsed > 0
                """)
            }
        }
    }
}
