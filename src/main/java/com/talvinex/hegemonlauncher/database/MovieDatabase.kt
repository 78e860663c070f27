/*
 * Defines the app's single Room database over fourteen entity tables and hands out one shared
 * instance through getDatabase. Callers reach tables only through the nine abstract DAO accessors,
 * which Room implements. Only the 19 to 20 upgrade has a registered migration. Any other version
 * step falls back to dropping and recreating every table, and the destructive-migration callback
 * then clears smart list state and the stored trakt list metadata so that neither still refers to
 * data that no longer exists.
 */
package com.talvinex.hegemonlauncher.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.profile.StorageKind
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.slm.SqlSmartListManager
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Raising version without a matching migration for the new step means existing installs are wiped
 * on open by the destructive fallback below; exportSchema writes each version's schema to JSON
 * when Room's schema location is configured.
 */
@Database(
    entities = [
        MovieEntity::class,
        MovieDetailEntity::class,
        TraktLastActivitiesEntity::class,
        TraktFetchStateEntity::class,
        TraktSyncStateEntity::class,
        SimklSyncStateEntity::class,
        PlayerStateEntity::class,
        FollowedShowEntity::class,
        TraktCalendarEpisodeEntity::class,
        TraktCalendarSyncStateEntity::class,
        EpisodeEntity::class,
        SeasonEntity::class,
        ServiceMembershipEntity::class,
        WatchNextEntity::class
    ],
    version = 21,
    exportSchema = true
)
/**
 * Room generates the concrete subclass and the DAO implementations, so instances come only from
 * getDatabase.
 */
abstract class MovieDatabase : RoomDatabase() {
    abstract fun traktDao(): TraktDao
    abstract fun movieDao(): MovieDao
    abstract fun seasonDao(): SeasonDao
    abstract fun episodeDao(): EpisodeDao
    abstract fun playerStateDao(): PlayerStateDao
    abstract fun traktCalendarDao(): TraktCalendarDao
    abstract fun simklDao(): SimklDao
    abstract fun serviceMembershipDao(): ServiceMembershipDao
    abstract fun watchNextDao(): WatchNextDao

    companion object {
        private const val DATABASE_NAME = "movies.db"
        /**
         * Volatile lets the unlocked first read in getDatabase see an instance published by
         * another thread.
         */
        @Volatile private var INSTANCE: MovieDatabase? = null

        /**
         * Adds the watch_next table without touching existing data. The column types, nullability,
         * primary key and index names must match what Room derives from WatchNextEntity, or schema
         * validation fails when the database opens after the upgrade.
         */
        private val MIGRATION_19_20 = object : Migration(19, 20) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("""
                    CREATE TABLE IF NOT EXISTS `watch_next` (
                        `movie_id` TEXT NOT NULL,
                        `season` INTEGER,
                        `episode` INTEGER,
                        `progress` REAL NOT NULL,
                        `sorted_at` INTEGER NOT NULL,
                        `owner` TEXT NOT NULL,
                        `remote_updated_at` INTEGER NOT NULL,
                        PRIMARY KEY(`movie_id`)
                    )
                """.trimIndent())
                // IF NOT EXISTS on the table and both indexes lets the statements run again
                // without error if the objects already exist.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_watch_next_sorted_at` ON `watch_next` (`sorted_at`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_watch_next_owner` ON `watch_next` (`owner`)")
                AppLogger.i("MovieDatabase", "Created watch_next table in v20")
            }
        }

        /**
         * Double-checked locking means the unsynchronized read covers the common case, and the
         * second check inside the lock stops two threads that both saw null from building two
         * databases.
         */
        fun getDatabase(context: Context): MovieDatabase {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: run {
                    // The application context is captured by the singleton and its callback for
                    // the life of the process, so an Activity passed in is never kept alive.
                    val ctx = context.applicationContext
                    val builder = Room.databaseBuilder(ctx, MovieDatabase::class.java, ProfileScope.resolvePath(StorageKind.ROOM_DB, DATABASE_NAME))
                    builder.addMigrations(MIGRATION_19_20)
                    // Passing true drops all tables, including ones Room does not manage, before
                    // recreating the schema.
                    builder.fallbackToDestructiveMigration(true)
                    
                    // Reset dependent state whenever Room rebuilds the schema destructively
                    builder.addCallback(object : RoomDatabase.Callback() {
                        override fun onDestructiveMigration(db: SupportSQLiteDatabase) {
                            // The wiped tables no longer match the stored list state, so reset it
                            try {
                                val smartListManager = SmartListManagerProvider.getInstance()
                                // Lists are cleared only when the provider returns the SQL-backed
                                // implementation; any other implementation is left unchanged.
                                if (smartListManager is SqlSmartListManager) {
                                    smartListManager.clearAllLists()
                                    AppLogger.i("MovieDatabase", "Cleared SmartListManager hashes after destructive migration")
                                }
                            } catch (e: Exception) {
                                AppLogger.e("MovieDatabase", "Failed to clear SmartListManager hashes: ${e.message}")
                            }
                            // Each cleanup has its own try block, so a failure in the first still
                            // lets the second run, and no exception escapes to abort opening the
                            // database.
                            try {
                                MovieCacheManager.getInstance(ctx).clearTraktListMeta()
                                AppLogger.i("MovieDatabase", "Cleared trakt_list_meta ETag store after destructive migration")
                            } catch (e: Exception) {
                                AppLogger.e("MovieDatabase", "Failed to clear trakt_list_meta: ${e.message}")
                            }
                        }
                    })
                    
                    builder.build().also { INSTANCE = it }
                }
            }
        }
    }
}
