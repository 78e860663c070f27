/*
 * Declares the Room database that stores media servers, accounts, cached library items,
 * per-library crawl progress and JSON snapshots, and hands out one shared instance of it.
 * getOrCreate builds the database lazily at a path from ProfileScope and registers a chain of
 * migrations. Each migration raises the schema by one version, so an older file is upgraded step
 * by step to version 8. Every DAO is reached through the shared instance's abstract getters, which
 * Room implements.
 */
package com.talvinex.hegemonlauncher.mediaserver.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.talvinex.hegemonlauncher.mediaserver.common.TitleNorm
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.profile.StorageKind
import java.util.ArrayList

/**
 * The version must equal the end of the last registered migration; a database at version 5, for
 * example, is walked through MIGRATION_5_6, MIGRATION_6_7 and MIGRATION_7_8 in that order.
 */
@Database(
    entities = [
        MediaServerEntity::class,
        MediaAccountEntity::class,
        MediaServerItemEntity::class,
        MediaServerCrawlEntity::class,
        MediaServerSnapshotEntity::class,
    ],
    version = 8,
    exportSchema = false,
)
abstract class MediaServerDatabase : RoomDatabase() {
    abstract fun mediaServerDao(): MediaServerDao
    abstract fun mediaAccountDao(): MediaAccountDao
    abstract fun mediaServerItemDao(): MediaServerItemDao
    abstract fun mediaServerCrawlDao(): MediaServerCrawlDao
    abstract fun mediaServerSnapshotDao(): MediaServerSnapshotDao

    companion object {
        private const val DATABASE_NAME = "mediaserver.db"

        /**
         * Volatile so that a thread reading INSTANCE outside the lock sees an instance fully
         * published by another thread.
         */
        @Volatile
        private var INSTANCE: MediaServerDatabase? = null

        /**
         * Every migration must leave its tables matching the entities' columns, types, nullability
         * and keys, because Room validates the schema after upgrading and throws on a mismatch.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `mediaserver_items` (" +
                            "`serverUid` TEXT NOT NULL, " +
                            "`remoteId` TEXT NOT NULL, " +
                            "`kind` TEXT NOT NULL, " +
                            "`tmdbId` INTEGER NOT NULL, " +
                            "`imdbId` TEXT, " +
                            "`title` TEXT NOT NULL, " +
                            "`updatedAt` INTEGER NOT NULL, " +
                            "PRIMARY KEY(`serverUid`, `remoteId`)" +
                            ")"
                )
                db.execSQL(
                    "CREATE INDEX IF NOT EXISTS `index_mediaserver_items_serverUid_tmdbId_kind` " +
                            "ON `mediaserver_items` (`serverUid`, `tmdbId`, `kind`)"
                )
            }
        }

        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `media_accounts` (" +
                            "`id` TEXT NOT NULL, " +
                            "`type` TEXT NOT NULL, " +
                            "`name` TEXT NOT NULL, " +
                            "`createdAt` INTEGER NOT NULL, " +
                            "`lastScanAt` INTEGER NOT NULL, " +
                            "`needsReauth` INTEGER NOT NULL, " +
                            "`pendingUids` TEXT NOT NULL, " +
                            "`notifiedUids` TEXT NOT NULL, " +
                            "PRIMARY KEY(`id`)" +
                            ")"
                )
                // Both columns are nullable with no default, so existing server rows read back
                // with null accountId and status, which MediaServerEntity treats as not revoked.
                db.execSQL("ALTER TABLE `media_servers` ADD COLUMN `accountId` TEXT")
                db.execSQL("ALTER TABLE `media_servers` ADD COLUMN `status` TEXT")
            }
        }

        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // SQLite requires a DEFAULT when adding a NOT NULL column to a table that may have
                // rows; existing servers get 0, which Room reads as syncPlayback = false.
                db.execSQL("ALTER TABLE `media_servers` ADD COLUMN `syncPlayback` INTEGER NOT NULL DEFAULT 0")
            }
        }

        private val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `mediaserver_snapshots` (" +
                            "`serverUid` TEXT NOT NULL, " +
                            "`json` TEXT NOT NULL, " +
                            "`savedAt` INTEGER NOT NULL, " +
                            "PRIMARY KEY(`serverUid`)" +
                            ")"
                )
            }
        }

        private val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Existing items get null in the nullable columns and 0 in addedAt, is4k and
                // crawledAt.
                db.execSQL("ALTER TABLE `mediaserver_items` ADD COLUMN `year` INTEGER")
                db.execSQL("ALTER TABLE `mediaserver_items` ADD COLUMN `addedAt` INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE `mediaserver_items` ADD COLUMN `rating` REAL")
                db.execSQL("ALTER TABLE `mediaserver_items` ADD COLUMN `is4k` INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE `mediaserver_items` ADD COLUMN `poster` TEXT")
                db.execSQL("ALTER TABLE `mediaserver_items` ADD COLUMN `backdrop` TEXT")
                db.execSQL("ALTER TABLE `mediaserver_items` ADD COLUMN `logo` TEXT")
                db.execSQL("ALTER TABLE `mediaserver_items` ADD COLUMN `libraryId` TEXT")
                db.execSQL("ALTER TABLE `mediaserver_items` ADD COLUMN `crawledAt` INTEGER NOT NULL DEFAULT 0")
                db.execSQL(
                    "CREATE INDEX IF NOT EXISTS `index_mediaserver_items_serverUid_libraryId` " +
                            "ON `mediaserver_items` (`serverUid`, `libraryId`)"
                )
                // Crawl state is keyed by server and library, so each library of a server keeps
                // its own row of progress fields.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `mediaserver_crawl` (" +
                            "`serverUid` TEXT NOT NULL, " +
                            "`libraryId` TEXT NOT NULL, " +
                            "`nextStart` INTEGER NOT NULL, " +
                            "`passStartedAt` INTEGER NOT NULL, " +
                            "`isFull` INTEGER NOT NULL, " +
                            "`lastFullAt` INTEGER NOT NULL, " +
                            "`lastRunAt` INTEGER NOT NULL, " +
                            "`inProgress` INTEGER NOT NULL, " +
                            "PRIMARY KEY(`serverUid`, `libraryId`)" +
                            ")"
                )
            }
        }

        private val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // 新增规范化标题列，并为已有行回填
                db.execSQL("ALTER TABLE `mediaserver_items` ADD COLUMN `titleNorm` TEXT NOT NULL DEFAULT ''")
                // All rows are read into memory first, so the UPDATE statements run only after the
                // cursor over the same table is closed. Room runs the migration inside a
                // transaction, so a failure leaves the database at version 6.
                val batch = ArrayList<Triple<String, String, String>>()
                db.query("SELECT `serverUid`, `remoteId`, `title` FROM `mediaserver_items`").use { cur ->
                    while (cur.moveToNext()) {
                        // title is declared NOT NULL, so getString(2) yields a value for every
                        // row.
                        batch.add(Triple(cur.getString(0), cur.getString(1), cur.getString(2)))
                    }
                }
                for ((serverUid, remoteId, title) in batch) {
                    // Each UPDATE matches the composite primary key, so it changes exactly one
                    // row; an empty table gives an empty batch, and the migration then only adds
                    // the column.
                    db.execSQL(
                        "UPDATE `mediaserver_items` SET `titleNorm` = ? " +
                                "WHERE `serverUid` = ? AND `remoteId` = ?",
                        arrayOf(TitleNorm.normalize(title), serverUid, remoteId),
                    )
                }
            }
        }

        private val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `mediaserver_items` ADD COLUMN `tech` TEXT")
            }
        }

        /**
         * Returns the shared instance and builds it on the first call. build() does not open the
         * file, so pending migrations run on the first query.
         */
        fun getOrCreate(context: Context): MediaServerDatabase {
            // Double-checked locking: the unlocked read serves the common case. The second read
            // inside the lock stops two threads that both saw null from each building a database.
            return INSTANCE ?: synchronized(this) {
                // The application context keeps the singleton from holding an Activity. The path
                // is resolved only on the first build; later calls return the cached instance
                // whatever resolvePath would now give.
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    MediaServerDatabase::class.java,
                    ProfileScope.resolvePath(StorageKind.ROOM_DB, DATABASE_NAME),
                )
                    .addMigrations(
                        MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4,
                        MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7,
                        MIGRATION_7_8,
                    )
                    .build()
                    .also { INSTANCE = it }
            }
        }
    }
}
