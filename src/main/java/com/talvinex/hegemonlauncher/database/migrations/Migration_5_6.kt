package com.talvinex.hegemonlauncher.database.migrations

import O3.a_2

/**
 * Migration from version 5 to version 6.
 *
 * Adds season/episode number columns to movies table.
 */
val MIGRATION_5_6 = object : a_2(5, 6) {
    override fun a(database: W3.a_2) {
        // Both columns are nullable with no default, so existing rows read NULL.
        database.n("ALTER TABLE movies ADD COLUMN season_number INTEGER")
        database.n("ALTER TABLE movies ADD COLUMN episode_number INTEGER")
    }
}
