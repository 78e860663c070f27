/*
 * Opens the single Room database that indexes cached screensaver images, one instance per process.
 * getDatabase builds it on the first call, at the path ProfileScope resolves for ROOM_DB storage,
 * and returns that same object on every later call.
 */
package com.talvinex.hegemonlauncher.screensaver.store

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.profile.StorageKind

/** Index of the cached screensaver images (screensaver.db, shared by all profiles). */
@Database(entities = [ScreensaverImageEntity::class], version = 1, exportSchema = false)
abstract class ScreensaverDatabase : RoomDatabase() {

    abstract fun imageDao(): ScreensaverImageDao

    companion object {
        private const val DATABASE_NAME = "screensaver.db"

        @Volatile
        private var INSTANCE: ScreensaverDatabase? = null

        fun getDatabase(context: Context): ScreensaverDatabase {
            // The check is repeated under the lock so that two threads which both saw null build
            // only one database; the inner return hands back the instance the first thread stored.
            return INSTANCE ?: synchronized(this) {
                INSTANCE?.let { return it }
                val dbPath = ProfileScope.resolvePath(StorageKind.ROOM_DB, DATABASE_NAME)
                // Only a cache: a schema change just rebuilds it.
                val instance = Room.databaseBuilder(context.applicationContext, ScreensaverDatabase::class.java, dbPath)
                    .fallbackToDestructiveMigration(true)
                    .build()
                INSTANCE = instance
                instance
            }
        }
    }
}
