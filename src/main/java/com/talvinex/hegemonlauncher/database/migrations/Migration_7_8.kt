/*
 * Upgrades the Room database from schema 7 to 8 by adding a table that holds Trakt sync state as
 * one row. migrate first creates the table if it is missing, then inserts the single row with id
 * 1. It marks that row as needing a full sync and stamps it with the current time. The
 * per-activity timestamp columns are nullable TEXT and start as null, so code that reads them has
 * to treat null as "never recorded".
 */
package com.talvinex.hegemonlauncher.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Migration from version 7 to version 8
 * - Adds trakt_sync_state table for tracking Trakt.tv sync timestamps
 *
 * Table structure:
 * - Stores per-activity-type timestamps (movies_watched_at, episodes_collected_at, etc.)
 * - Stores sync metadata (last full sync, last sync, whether a full sync is required)
 */
val MIGRATION_7_8 = object : Migration(7, 8) {
    // The id defaults to 1 and the insert below writes only id 1, so the table is meant to hold
    // exactly one row. Created_at and updated_at are NOT NULL with no default, so every insert has
    // to supply both. Last_full_sync_at and last_sync_at default to 0, which means no sync has
    // happened yet.
    override fun migrate(database: SupportSQLiteDatabase) {
        // Create trakt_sync_state table for tracking sync timestamps
        database.execSQL("""
            CREATE TABLE IF NOT EXISTS `trakt_sync_state` (
                `id` INTEGER PRIMARY KEY NOT NULL DEFAULT 1,
                
                -- Movies timestamps
                `movies_watched_at` TEXT,
                `movies_collected_at` TEXT,
                `movies_rated_at` TEXT,
                `movies_watchlisted_at` TEXT,
                `movies_recommendations_at` TEXT,
                `movies_paused_at` TEXT,
                `movies_hidden_at` TEXT,
                
                -- Episodes timestamps
                `episodes_watched_at` TEXT,
                `episodes_collected_at` TEXT,
                `episodes_rated_at` TEXT,
                `episodes_watchlisted_at` TEXT,
                `episodes_paused_at` TEXT,
                
                -- Shows timestamps
                `shows_rated_at` TEXT,
                `shows_watchlisted_at` TEXT,
                `shows_recommendations_at` TEXT,
                `shows_hidden_at` TEXT,
                
                -- Seasons timestamps
                `seasons_rated_at` TEXT,
                `seasons_watchlisted_at` TEXT,
                `seasons_hidden_at` TEXT,
                
                -- Comments timestamps
                `comments_liked_at` TEXT,
                
                -- Lists timestamps
                `lists_updated_at` TEXT,
                `lists_liked_at` TEXT,
                
                -- Watchlist timestamp
                `watchlist_updated_at` TEXT,
                
                -- Recommendations timestamp
                `recommendations_updated_at` TEXT,
                
                -- Account timestamp
                `account_settings_at` TEXT,
                
                -- Sync metadata
                `last_full_sync_at` INTEGER NOT NULL DEFAULT 0,
                `last_sync_at` INTEGER NOT NULL DEFAULT 0,
                `last_activities_hash` TEXT,
                `full_sync_required` INTEGER NOT NULL DEFAULT 1,
                `sync_version` INTEGER NOT NULL DEFAULT 1,
                `all_activities_at` TEXT,
                `created_at` INTEGER NOT NULL,
                `updated_at` INTEGER NOT NULL
            )
        """.trimIndent())

        // Initialize with default row
        val now = System.currentTimeMillis()
        // The current time in epoch milliseconds is written into the SQL as a literal, for example
        // VALUES (1, 1, 0, 1700000000000, 1700000000000). Full_sync_required = 1 makes the first
        // sync a full one. A plain INSERT needs id 1 to be free: if a row with that key already
        // exists, SQLite raises a constraint error.
        database.execSQL("""
            INSERT INTO trakt_sync_state (id, full_sync_required, last_sync_at, created_at, updated_at)
            VALUES (1, 1, 0, $now, $now)
        """.trimIndent())
    }
}
