package com.talvinex.hegemonlauncher.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Migration from version 5 to version 6.
 *
 * Adds season/episode number columns to movies table.
 */
val MIGRATION_5_6 = object : Migration(5, 6) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Both columns are nullable with no default, so existing rows read NULL.
        database.execSQL("ALTER TABLE movies ADD COLUMN season_number INTEGER")
        database.execSQL("ALTER TABLE movies ADD COLUMN episode_number INTEGER")
    }
}
