/*
 * Provides a single shared Room database, built lazily on first request, that exposes the location
 * and weather DAOs and is stored at a path resolved through ProfileScope.
 */
package com.talvinex.hegemonlauncher.database

import android.content.Context

import androidx.room.Room
import androidx.room.RoomDatabase

import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.profile.StorageKind

/**
 * Database for weather locations and weather data.
 */
abstract class WeatherDatabase : RoomDatabase() {

    abstract fun locationDao(): LocationDao
    abstract fun weatherDao(): WeatherDao

    companion object {
        private const val DATABASE_NAME = "hegemon_weather.db"

        @Volatile
        private var INSTANCE: WeatherDatabase? = null

        fun getDatabase(context: Context): WeatherDatabase {
            // Uses double-checked locking: the volatile read skips the lock once the database is
            // built, and the second check inside synchronized stops two threads from each building
            // one.
            return INSTANCE ?: synchronized(this) {
                // Uses the application context so no Activity is retained. When the schema version
                // changes without a migration, Room drops all tables and rebuilds them, discarding
                // stored data.
                INSTANCE ?: Room.databaseBuilder(context.applicationContext, WeatherDatabase::class.java, ProfileScope.resolvePath(StorageKind.ROOM_DB, DATABASE_NAME))
                    .fallbackToDestructiveMigration(true)
                    .build()
                    .also { INSTANCE = it }
            }
        }
    }
}
