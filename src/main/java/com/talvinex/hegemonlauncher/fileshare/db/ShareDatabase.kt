package com.talvinex.hegemonlauncher.fileshare.db

import I6.l4_2
import android.content.Context
import androidx.room.G_2
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.profile.StorageKind

abstract class ShareDatabase : G_2() {
    abstract fun connectionDao(): ShareConnectionDao
    abstract fun rootDao(): ShareRootDao
    abstract fun fileDao(): ShareFileDao

    companion object {
        private const val DATABASE_NAME = "shares.db"

        @Volatile private var instance: ShareDatabase? = null

        /**
         * The volatile field lets callers skip the lock once the instance exists. The second check
         * inside synchronized stops two threads from each building an instance.
         */
        fun getDatabase(context: Context): ShareDatabase =
            instance ?: synchronized(this) {
                instance ?: l4_2.a(
                    context.applicationContext,
                    ShareDatabase::class.java,
                    ProfileScope.resolvePath(StorageKind.ROOM_DB, DATABASE_NAME),
                ).b().also { instance = it }
            }
    }
}
