/*
 * Keeps one Room database per process for share connections, roots and scanned files. Its file
 * location comes from ProfileScope for the ROOM_DB storage kind.
 */
package com.talvinex.hegemonlauncher.fileshare.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.profile.StorageKind

abstract class ShareDatabase : RoomDatabase() {
    abstract fun connectionDao(): ShareConnectionDao
    abstract fun rootDao(): ShareRootDao
    abstract fun fileDao(): ShareFileDao

    companion object {
        private const val DATABASE_NAME = "shares.db"

        @Volatile private var instance: ShareDatabase? = null

        /**
         * This uses double-checked locking: the volatile read skips the lock once the database is
         * set, and the second check inside synchronized stops two threads from both building one.
         */
        fun getDatabase(context: Context): ShareDatabase =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    ShareDatabase::class.java,
                    ProfileScope.resolvePath(StorageKind.ROOM_DB, DATABASE_NAME),
                ).build().also { instance = it }
            }
    }
}
