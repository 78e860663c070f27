/*
 * Upgrades the Room database from schema 4 to 5 as one ordered series of SQL statements run by
 * migrate. It creates the movies table and its indices, then replaces movie_details by building a
 * new table, dropping the old one and renaming the new one into its place. The CREATE statements
 * use IF NOT EXISTS, so they do nothing when the table or index already exists. The new
 * movie_details links each row to a movies row through movie_id.
 */
package com.talvinex.hegemonlauncher.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Migration from version 4 to version 5
 * - Creates the movies table and its indices if they do not exist yet
 * - Rebuilds the movie_details table with its new structure
 */
val MIGRATION_4_5 = object : Migration(4, 5) {
    // Movies is created before movie_details_new, so the table named by its foreign key already
    // exists when that foreign key is declared.
    override fun migrate(database: SupportSQLiteDatabase) {
        // Create movies table
        database.execSQL("""
            CREATE TABLE IF NOT EXISTS movies (
                id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                movie_id TEXT NOT NULL,
                tmdb_id INTEGER,
                trakt_id INTEGER,
                imdb_id TEXT,
                title TEXT NOT NULL,
                original_title TEXT,
                overview TEXT NOT NULL,
                release_date TEXT,
                poster_path TEXT,
                backdrop_path TEXT,
                landscape_poster TEXT,
                logo_path TEXT,
                rating REAL NOT NULL DEFAULT 0.0,
                vote_count INTEGER NOT NULL DEFAULT 0,
                popularity REAL NOT NULL DEFAULT 0.0,
                genre_ids TEXT,
                media_type TEXT NOT NULL,
                is_adult INTEGER NOT NULL DEFAULT 0,
                original_language TEXT,
                video_available INTEGER NOT NULL DEFAULT 0,
                additional_ratings TEXT,
                source_list TEXT,
                progress REAL NOT NULL DEFAULT 0.0,
                watch_status TEXT NOT NULL DEFAULT 'NOT_STARTED',
                progress_updated_at INTEGER NOT NULL DEFAULT 0,
                timestamp INTEGER NOT NULL,
                UNIQUE(movie_id)
            )
        """.trimIndent())

        // Create indices for movies table
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_movies_movie_id \nON movies(movie_id)")
        // Like the unique index above, these are plain lookup indices, and IF NOT EXISTS makes
        // each one a no-op if an index with that name is already present.
        database.execSQL("CREATE INDEX IF NOT EXISTS index_movies_tmdb_id \nON movies(tmdb_id)")
        database.execSQL("CREATE INDEX IF NOT EXISTS index_movies_rating \nON movies(rating)")
        database.execSQL("CREATE INDEX IF NOT EXISTS index_movies_release_date \nON movies(release_date)")
        database.execSQL("CREATE INDEX IF NOT EXISTS index_movies_title \nON movies(title)")
        // This composite index serves queries that filter or sort on timestamp, with or without
        // media_type; SQLite can't use it for a filter on media_type alone, because timestamp is
        // its leading column.
        database.execSQL("CREATE INDEX IF NOT EXISTS index_movies_timestamp_media_type \nON movies(timestamp, media_type)")

        // Rebuild movie_details table:
        // first, create a temporary table with the new structure
        database.execSQL("""
            CREATE TABLE IF NOT EXISTS movie_details_new (
                id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                movie_id INTEGER NOT NULL,
                genres_json TEXT,
                cast_json TEXT,
                crew_json TEXT,
                director TEXT,
                runtime INTEGER,
                tagline TEXT,
                homepage TEXT,
                trailer_url TEXT,
                budget INTEGER,
                revenue INTEGER,
                status TEXT,
                is_fully_loaded INTEGER NOT NULL DEFAULT 0,
                FOREIGN KEY(movie_id) REFERENCES movies(id) ON DELETE CASCADE
            )
        """.trimIndent())

        // Create indices for new movie_details table
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_movie_details_movie_id \nON movie_details_new(movie_id)")

        // Drop old movie_details table and rename new one
        database.execSQL("DROP TABLE IF EXISTS movie_details")
        // The rename must come after the drop, because the name movie_details has to be free
        // first. The unique index built on movie_details_new moves with the table when it is
        // renamed, so it ends up on movie_details without being created again. The ON DELETE
        // CASCADE clause removes details rows when their movies row is deleted, but only on
        // connections where SQLite foreign key enforcement is turned on.
        database.execSQL("ALTER TABLE movie_details_new RENAME TO movie_details")
    }
}
