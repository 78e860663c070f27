/*
 * Keeps the app's on-device SQLite data through Room: a version-21 schema of fourteen app tables,
 * the checks that an existing file still matches it, and the DAO objects that read and write it.
 * Room asks createOpenDelegate for a delegate whose methods it calls at set points: creating every
 * table and index on a new file, dropping them for a rebuild, turning on foreign keys and starting
 * change tracking on each open, and comparing the expected layout with the real one after a
 * migration. The same fourteen table names recur in createAllTables, dropAllTables,
 * onValidateSchema, clearAllTables and createInvalidationTracker, so a schema change must touch
 * all five along with the version and hash. Each DAO getter builds its implementation once under
 * the database lock and caches it in a volatile field.
 */
package com.talvinex.hegemonlauncher.database;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLite;
import androidx.room.util.TableInfo;
import androidx.room.util.DBUtil;
import androidx.room.RoomOpenDelegate;
import androidx.room.InvalidationTracker;



import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room creates an instance of this subclass for MovieDatabase and calls into it for the open
 * delegate, table clearing, the invalidation tracker, converter and auto-migration lookups, and
 * the nine DAO accessors. Every DAO implementation receives this instance in its constructor.
 */
public final class MovieDatabase_Impl extends MovieDatabase {

    /**
     * Holds the EpisodeDao once episodeDao has built it, and stays null until then. It is volatile
     * so a thread that reads it without taking the lock sees a fully built object, which the
     * unlocked first check in each getter depends on.
     */
    private volatile EpisodeDao _episodeDao;

    /**
     * Filled on the first movieDao call and returned unchanged after that, so every caller shares
     * one MovieDao_Impl for the life of this database object.
     */
    private volatile MovieDao _movieDao;

    /**
     * Shared PlayerStateDao, set at most once inside the synchronized block of playerStateDao.
     */
    private volatile PlayerStateDao _playerStateDao;

    /**
     * Shared SeasonDao, left null until seasonDao is first called.
     */
    private volatile SeasonDao _seasonDao;

    /**
     * Shared ServiceMembershipDao; like the other DAO fields it is written only while the database
     * object's monitor is held.
     */
    private volatile ServiceMembershipDao _serviceMembershipDao;

    /**
     * Shared SimklDao built on demand by simklDao.
     */
    private volatile SimklDao _simklDao;

    /**
     * Shared TraktCalendarDao built on demand by traktCalendarDao.
     */
    private volatile TraktCalendarDao _traktCalendarDao;

    /**
     * Shared TraktDao built on demand by traktDao.
     */
    private volatile TraktDao _traktDao;

    /**
     * Shared WatchNextDao built on demand by watchNextDao.
     */
    private volatile WatchNextDao _watchNextDao;

    /**
     * Bundles every schema-specific step into one RoomOpenDelegate. Room chooses which step to run
     * by comparing the version stored in the file with 21: a new file gets createAllTables and
     * then onCreate, and an older file gets onPreMigrate, the migrations, onValidateSchema and
     * then onPostMigrate. Raising the version without changing the tables, the checks and the hash
     * in step makes an existing file fail to open.
     */
    @Override
    protected final RoomOpenDelegate createOpenDelegate() {
        // Schema version 21 with its identity hashes
        RoomOpenDelegate _openDelegate = new RoomOpenDelegate(21,
                "909379f4d99a0928019ca3da35c7c364", "db94e964e2837b0c79c636fe284d9cd6") {
            // Builds the whole schema on a file that has none. Every statement uses IF NOT EXISTS,
            // so running it again over existing tables adds only what is absent and keeps existing
            // rows. Each CREATE INDEX comes after the CREATE TABLE it indexes, because SQLite
            // needs the table to exist before an index can be built on it.
            @Override
            public final void createAllTables(final SQLiteConnection db) {
                // Each row is keyed by the AUTOINCREMENT id, which movie_details points at, while
                // movie_id is a separate TEXT key made unique by the next index. Columns declared
                // NOT NULL with a DEFAULT let an insert that leaves them out still succeed: such a
                // row gets watch_status 'NOT_STARTED', progress 0.0 and in_watchlist 0. title,
                // overview, media_type, movie_id and timestamp have no default and must always be
                // supplied.
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `movies` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `movie_id` TEXT NOT NULL, `tmdb_id` INTEGER, `trakt_id` INTEGER, `imdb_id` TEXT, `title` TEXT NOT NULL, `original_title` TEXT, `overview` TEXT NOT NULL, `release_date` TEXT, `poster_path` TEXT, `backdrop_path` TEXT, `landscape_poster` TEXT, `has_real_landscape_poster` INTEGER NOT NULL DEFAULT 0, `last_fanart_attempt_at` INTEGER, `logo_path` TEXT, `rating` REAL NOT NULL DEFAULT 0.0, `vote_count` INTEGER NOT NULL DEFAULT 0, `popularity` REAL NOT NULL DEFAULT 0.0, `genre_ids` TEXT, `media_type` TEXT NOT NULL, `is_adult` INTEGER NOT NULL DEFAULT 0, `original_language` TEXT, `video_available` INTEGER NOT NULL DEFAULT 0, `additional_ratings` TEXT, `source_list` TEXT, `season_number` INTEGER, `episode_number` INTEGER, `progress` REAL NOT NULL DEFAULT 0.0, `watch_status` TEXT NOT NULL DEFAULT 'NOT_STARTED', `progress_updated_at` INTEGER NOT NULL DEFAULT 0, `playback_id` INTEGER, `in_watchlist` INTEGER NOT NULL DEFAULT 0, `in_collection` INTEGER NOT NULL DEFAULT 0, `timestamp` INTEGER NOT NULL)");
                // The unique index makes movie_id a one-row key. A second insert with a movie_id
                // already present either fails or replaces the old row, depending on the conflict
                // clause of that statement.
                SQLite.execSQL(db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_movies_movie_id` ON `movies` (`movie_id`)");
                // tmdb_id is indexed but not unique, so several rows may carry the same value and
                // a lookup by it can return more than one row. The same holds for imdb_id, rating,
                // release_date and title below.
                SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_movies_tmdb_id` ON `movies` (`tmdb_id`)");
                SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_movies_imdb_id` ON `movies` (`imdb_id`)");
                SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_movies_rating` ON `movies` (`rating`)");
                SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_movies_release_date` ON `movies` (`release_date`)");
                SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_movies_title` ON `movies` (`title`)");
                // The composite index is ordered by timestamp first and media_type second. It
                // helps queries that filter or sort on timestamp, optionally narrowed by
                // media_type.
                SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_movies_timestamp_media_type` ON `movies` (`timestamp`, `media_type`)");
                // Here movie_id is an INTEGER that references movies.id, the row id, not the TEXT
                // movies.movie_id, so it must hold the numeric id of the parent row. ON DELETE
                // CASCADE removes the detail row when its movies row is deleted. SQLite applies
                // this only on connections where foreign keys are switched on, which onOpen does.
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `movie_details` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `movie_id` INTEGER NOT NULL, `genres_json` TEXT, `cast_json` TEXT, `crew_json` TEXT, `director` TEXT, `runtime` INTEGER, `tagline` TEXT, `homepage` TEXT, `trailer_url` TEXT, `budget` INTEGER, `revenue` INTEGER, `status` TEXT, `is_fully_loaded` INTEGER NOT NULL DEFAULT 0, FOREIGN KEY(`movie_id`) REFERENCES `movies`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Because this index is unique, each movies row has at most one details row.
                // Together with the foreign key above, that makes the link between the two tables
                // one-to-one.
                SQLite.execSQL(db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_movie_details_movie_id` ON `movie_details` (`movie_id`)");
                // The only key is the AUTOINCREMENT id and no other column is unique, so each
                // insert adds a new row instead of overwriting an older one. raw_payload,
                // payload_hash and inserted_at are required, and the four TEXT activity times may
                // be null.
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `trakt_last_activities` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `movies_watched_at` TEXT, `movies_paused_at` TEXT, `episodes_watched_at` TEXT, `episodes_paused_at` TEXT, `raw_payload` TEXT NOT NULL, `payload_hash` TEXT NOT NULL, `inserted_at` INTEGER NOT NULL)");
                // Only last_updated_at is required. The three last_processed values are nullable
                // TEXT, and nothing in the schema limits the table to a single row.
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `trakt_fetch_state` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `last_processed_movies_paused_at` TEXT, `last_processed_episodes_paused_at` TEXT, `last_processed_hash` TEXT, `last_updated_at` INTEGER NOT NULL)");
                // The id comes from the separate PRIMARY KEY clause rather than AUTOINCREMENT, yet
                // SQLite reports it the same way, so the check below still expects it at key
                // position 1. The *_at activity columns are nullable TEXT. The counters,
                // sync_version, full_sync_required and the INTEGER sync, created and updated times
                // are NOT NULL with no default, so every insert must set them.
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `trakt_sync_state` (`id` INTEGER NOT NULL, `movies_watched_at` TEXT, `movies_paused_at` TEXT, `movies_collected_at` TEXT, `movies_rated_at` TEXT, `movies_watchlisted_at` TEXT, `movies_recommendations_at` TEXT, `movies_hidden_at` TEXT, `episodes_watched_at` TEXT, `episodes_paused_at` TEXT, `episodes_collected_at` TEXT, `episodes_rated_at` TEXT, `episodes_watchlisted_at` TEXT, `shows_rated_at` TEXT, `shows_watchlisted_at` TEXT, `shows_recommendations_at` TEXT, `shows_hidden_at` TEXT, `seasons_rated_at` TEXT, `seasons_watchlisted_at` TEXT, `seasons_hidden_at` TEXT, `lists_updated_at` TEXT, `lists_liked_at` TEXT, `watchlist_updated_at` TEXT, `recommendations_updated_at` TEXT, `comments_liked_at` TEXT, `account_settings_at` TEXT, `last_full_sync_at` INTEGER NOT NULL, `last_sync_at` INTEGER NOT NULL, `last_activities_hash` TEXT, `full_sync_required` INTEGER NOT NULL, `sync_version` INTEGER NOT NULL, `all_activities_at` TEXT, `last_watched_episode_id` TEXT, `last_watched_episode_timestamp` TEXT, `watched_episodes_count` INTEGER NOT NULL, `last_watched_movie_id` TEXT, `last_watched_movie_timestamp` TEXT, `watched_movies_count` INTEGER NOT NULL, `last_watched_show_id` TEXT, `last_watched_show_timestamp` TEXT, `watched_shows_count` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // This table has the same keying as trakt_sync_state but its own column set: it
                // adds the *_sync_from TEXT columns and playback_updated_at, and it has no watched
                // counters. It is checked as a separate table below.
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `simkl_sync_state` (`id` INTEGER NOT NULL, `all_activities_at` TEXT, `movies_watched_at` TEXT, `movies_paused_at` TEXT, `movies_rated_at` TEXT, `movies_collected_at` TEXT, `movies_watchlisted_at` TEXT, `episodes_watched_at` TEXT, `episodes_paused_at` TEXT, `episodes_rated_at` TEXT, `episodes_watchlisted_at` TEXT, `shows_rated_at` TEXT, `shows_watchlisted_at` TEXT, `lists_updated_at` TEXT, `settings_updated_at` TEXT, `playback_updated_at` TEXT, `last_activities_hash` TEXT, `full_sync_required` INTEGER NOT NULL, `last_full_sync_at` INTEGER NOT NULL, `last_sync_at` INTEGER NOT NULL, `last_watchlist_sync_from` TEXT, `last_movies_sync_from` TEXT, `last_shows_sync_from` TEXT, `last_anime_sync_from` TEXT, `last_movie_playback_sync_from` TEXT, `last_episode_playback_sync_from` TEXT, `sync_version` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Keyed by the TEXT content_id, so there is one row per content id and a later
                // save under the same id targets that row. tmdb_id is TEXT here but INTEGER in
                // movies, so values moved between the two tables change type. is_movie defaults to
                // 1, so a row inserted without it counts as a movie. The stream, subtitle and
                // audio selections are nullable.
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `player_state` (`content_id` TEXT NOT NULL, `tmdb_id` TEXT NOT NULL, `movie_id` TEXT, `is_movie` INTEGER NOT NULL DEFAULT 1, `season` INTEGER, `episode` INTEGER, `stream_url` TEXT, `stream_addon_id` TEXT, `stream_addon_name` TEXT, `stream_is_cached` INTEGER NOT NULL DEFAULT 0, `stream_selected_at` INTEGER NOT NULL DEFAULT 0, `selected_subtitle_url` TEXT, `selected_subtitle_addon_id` TEXT, `selected_subtitle_addon_name` TEXT, `selected_subtitle_language` TEXT, `selected_subtitle_label` TEXT, `selected_audio_track_id` TEXT, `selected_audio_language` TEXT, `up_next_triggered_at` INTEGER, `up_next_next_content_id` TEXT, `up_next_dismissed_by_user` INTEGER NOT NULL DEFAULT 0, `more_like_this_triggered_at` INTEGER, `more_like_this_source` TEXT, `updated_at` INTEGER NOT NULL, PRIMARY KEY(`content_id`))");
                SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_player_state_tmdb_id` ON `player_state` (`tmdb_id`)");
                SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_player_state_updated_at` ON `player_state` (`updated_at`)");
                // is_movie comes first in this index, so it serves lookups that fix both is_movie
                // and tmdb_id. Lookups by tmdb_id alone are covered by the single-column index on
                // tmdb_id.
                SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_player_state_is_movie_tmdb_id` ON `player_state` (`is_movie`, `tmdb_id`)");
                // A show can be stored only once, because the index below makes tmdb_id unique.
                // Following is recorded in the is_following column rather than by whether a row
                // exists, so a row can remain with is_following 0 and unfollowed_at set.
                // is_following, is_watching, followed_at, last_calendar_sync_at, created_at and
                // updated_at have no default and must be given.
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `followed_shows` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tmdb_id` TEXT NOT NULL, `trakt_id` TEXT, `imdb_id` TEXT, `title` TEXT, `is_following` INTEGER NOT NULL, `is_watching` INTEGER NOT NULL, `show_status` TEXT, `followed_at` INTEGER NOT NULL, `unfollowed_at` INTEGER, `last_calendar_sync_at` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL)");
                SQLite.execSQL(db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_followed_shows_tmdb_id` ON `followed_shows` (`tmdb_id`)");
                SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_followed_shows_trakt_id` ON `followed_shows` (`trakt_id`)");
                SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_followed_shows_is_following` ON `followed_shows` (`is_following`)");
                // Both the TEXT air_date and its INTEGER air_date_millis are required. Every
                // external id here is TEXT, including show_trakt_id and episode_tmdb_id, whereas
                // the episodes table stores those as INTEGER, so values copied between the tables
                // need converting. rating, votes and runtime may be null. is_premiere and
                // is_finale must be supplied.
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `trakt_calendar_episodes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `show_tmdb_id` TEXT NOT NULL, `show_trakt_id` TEXT, `show_title` TEXT NOT NULL, `season` INTEGER NOT NULL, `episode` INTEGER NOT NULL, `episode_title` TEXT, `overview` TEXT, `air_date` TEXT NOT NULL, `air_date_millis` INTEGER NOT NULL, `runtime` INTEGER, `episode_trakt_id` TEXT, `episode_tmdb_id` TEXT, `episode_imdb_id` TEXT, `rating` REAL, `votes` INTEGER, `is_premiere` INTEGER NOT NULL, `is_finale` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL)");
                SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_trakt_calendar_episodes_show_tmdb_id` ON `trakt_calendar_episodes` (`show_tmdb_id`)");
                // Time-window queries on air_date_millis can seek through this index. The TEXT
                // air_date column has no index.
                SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_trakt_calendar_episodes_air_date_millis` ON `trakt_calendar_episodes` (`air_date_millis`)");
                // Unique on (show_tmdb_id, season, episode), so the same episode of a show can be
                // stored only once. A second row for show '123', season 2, episode 5 breaks the
                // constraint, while season 2, episode 6 of that show is accepted.
                SQLite.execSQL(db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_trakt_calendar_episodes_show_tmdb_id_season_episode` ON `trakt_calendar_episodes` (`show_tmdb_id`, `season`, `episode`)");
                // This is another table whose id has no AUTOINCREMENT. last_sync_start_date,
                // last_sync_error and followed_shows_hash may be null, and every other column is
                // NOT NULL with no default, so each insert must supply it.
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `trakt_calendar_sync_state` (`id` INTEGER NOT NULL, `last_sync_at` INTEGER NOT NULL, `last_sync_start_date` TEXT, `last_sync_days` INTEGER NOT NULL, `last_sync_episode_count` INTEGER NOT NULL, `last_sync_show_count` INTEGER NOT NULL, `last_sync_success` INTEGER NOT NULL, `last_sync_error` TEXT, `last_sync_duration_ms` INTEGER NOT NULL, `followed_shows_hash` TEXT, `updated_at` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // A row is identified by show_tmdb_id, season and episode through the unique index
                // below, while id is the AUTOINCREMENT row key. Almost every state column has a
                // NOT NULL default: progress 0.0, watch_status 'NOT_STARTED', plays 0 and each
                // INTEGER *_at column 0. A row inserted with only show_tmdb_id, show_title, season
                // and episode is therefore valid.
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `episodes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `show_tmdb_id` TEXT NOT NULL, `show_trakt_id` INTEGER, `show_imdb_id` TEXT, `show_title` TEXT NOT NULL, `episode_tmdb_id` INTEGER, `episode_trakt_id` INTEGER, `episode_imdb_id` TEXT, `episode_tvdb_id` INTEGER, `season` INTEGER NOT NULL, `episode` INTEGER NOT NULL, `title` TEXT, `overview` TEXT, `air_date` TEXT, `air_date_millis` INTEGER NOT NULL DEFAULT 0, `runtime` INTEGER, `rating` REAL NOT NULL DEFAULT 0.0, `vote_count` INTEGER NOT NULL DEFAULT 0, `progress` REAL NOT NULL DEFAULT 0.0, `watch_status` TEXT NOT NULL DEFAULT 'NOT_STARTED', `plays` INTEGER NOT NULL DEFAULT 0, `last_watched_at` INTEGER NOT NULL DEFAULT 0, `paused_at` INTEGER NOT NULL DEFAULT 0, `progress_updated_at` INTEGER NOT NULL DEFAULT 0, `last_updated_at` INTEGER NOT NULL DEFAULT 0, `playback_id` INTEGER, `still_path` TEXT, `poster_path` TEXT, `landscape_poster` TEXT, `tmdb_metadata_loaded` INTEGER NOT NULL DEFAULT 0, `cached_at` INTEGER NOT NULL DEFAULT 0, `source` TEXT)");
                SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_episodes_show_tmdb_id` ON `episodes` (`show_tmdb_id`)");
                // Unique composite index, so a given episode number in a given season of a show
                // can exist only once. An insert that repeats all three values conflicts, and
                // changing any one of them makes it a new row.
                SQLite.execSQL(db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_episodes_show_tmdb_id_season_episode` ON `episodes` (`show_tmdb_id`, `season`, `episode`)");
                // Serves queries that filter by watch_status, such as rows still at the default
                // 'NOT_STARTED'.
                SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_episodes_watch_status` ON `episodes` (`watch_status`)");
                // Orders or ranges over last_watched_at. Rows never watched keep the default 0, so
                // they sort before any real time in ascending order.
                SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_episodes_last_watched_at` ON `episodes` (`last_watched_at`)");
                // The same pattern as episodes, one level up. show_tmdb_id, show_title and
                // season_number are required, and the ratings, vote counts, episode counters,
                // progress, load flags and times default to 0 or 0.0.
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `seasons` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `show_tmdb_id` TEXT NOT NULL, `show_trakt_id` INTEGER, `show_title` TEXT NOT NULL, `season_tmdb_id` INTEGER, `season_trakt_id` INTEGER, `season_tvdb_id` INTEGER, `season_number` INTEGER NOT NULL, `name` TEXT, `overview` TEXT, `air_date` TEXT, `air_date_millis` INTEGER NOT NULL DEFAULT 0, `tmdb_rating` REAL NOT NULL DEFAULT 0.0, `tmdb_vote_count` INTEGER NOT NULL DEFAULT 0, `trakt_rating` REAL NOT NULL DEFAULT 0.0, `trakt_votes` INTEGER NOT NULL DEFAULT 0, `episode_count` INTEGER NOT NULL DEFAULT 0, `aired_episodes` INTEGER NOT NULL DEFAULT 0, `watched_episodes` INTEGER NOT NULL DEFAULT 0, `progress` REAL NOT NULL DEFAULT 0.0, `poster_path` TEXT, `network` TEXT, `tmdb_internal_id` TEXT, `tmdb_metadata_loaded` INTEGER NOT NULL DEFAULT 0, `episodes_loaded` INTEGER NOT NULL DEFAULT 0, `cached_at` INTEGER NOT NULL DEFAULT 0, `progress_updated_at` INTEGER NOT NULL DEFAULT 0)");
                SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_seasons_show_tmdb_id` ON `seasons` (`show_tmdb_id`)");
                // Unique on (show_tmdb_id, season_number), so each season number appears once per
                // show. Season 0 and season 1 of the same show are separate rows.
                SQLite.execSQL(db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_seasons_show_tmdb_id_season_number` ON `seasons` (`show_tmdb_id`, `season_number`)");
                SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_seasons_air_date_millis` ON `seasons` (`air_date_millis`)");
                // The primary key is the three TEXT columns (entity_key, service, state), and
                // entity_type is not part of it. The same entity can therefore hold several rows
                // for one service, one per state: ('k','a','X') and ('k','a','Y') can both exist,
                // but a second ('k','a','X') collides with the first. local_dirty defaults to 0.
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `service_membership` (`entity_key` TEXT NOT NULL, `entity_type` TEXT NOT NULL, `service` TEXT NOT NULL, `state` TEXT NOT NULL, `remote_progress` REAL, `remote_updated_at` INTEGER NOT NULL, `local_dirty` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`entity_key`, `service`, `state`))");
                // Lists all rows in one state for one service with a single index seek. service
                // leads the index, so it also helps queries that filter by service alone.
                SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_service_membership_service_state` ON `service_membership` (`service`, `state`)");
                // Lets queries pick rows by their local_dirty value without scanning the whole
                // table.
                SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_service_membership_local_dirty` ON `service_membership` (`local_dirty`)");
                // Keyed by movie_id alone, with season and episode nullable and outside the key.
                // Only one row per movie_id can exist, so saving a different episode under the
                // same movie_id targets the existing row instead of adding one. progress,
                // sorted_at, owner and remote_updated_at have no default and must be supplied.
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `watch_next` (`movie_id` TEXT NOT NULL, `season` INTEGER, `episode` INTEGER, `progress` REAL NOT NULL, `sorted_at` INTEGER NOT NULL, `owner` TEXT NOT NULL, `remote_updated_at` INTEGER NOT NULL, PRIMARY KEY(`movie_id`))");
                // Serves ordering by sorted_at, for example listing rows oldest or newest first.
                SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_watch_next_sorted_at` ON `watch_next` (`sorted_at`)");
                // Serves filters on owner, such as selecting the rows that belong to one owner
                // value.
                SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_watch_next_owner` ON `watch_next` (`owner`)");
                // room_master_table is Room's own bookkeeping table, not one of the app tables.
                // dropAllTables, clearAllTables, the validation below and the invalidation tracker
                // all leave it out.
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash under the fixed id 42. INSERT OR REPLACE overwrites
                // that single row on a rerun instead of adding another. The string must equal the
                // first hash passed to RoomOpenDelegate above, because Room compares the stored
                // value with it when the file is opened.
                SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '909379f4d99a0928019ca3da35c7c364')");
            }

            // Runs when Room rebuilds the file instead of migrating it, and createAllTables
            // follows. Each DROP uses IF EXISTS, so a missing table doesn't stop the others from
            // being dropped. SQLite removes a table's indices along with it, so none are dropped
            // by name. room_master_table is kept, and its row is rewritten by createAllTables.
            @Override
            public final void dropAllTables(final SQLiteConnection db) {
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `movies`");
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `movie_details`");
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `trakt_last_activities`");
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `trakt_fetch_state`");
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `trakt_sync_state`");
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `simkl_sync_state`");
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `player_state`");
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `followed_shows`");
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `trakt_calendar_episodes`");
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `trakt_calendar_sync_state`");
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `episodes`");
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `seasons`");
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `service_membership`");
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `watch_next`");
            }

            // Called once after createAllTables on a new file. It does nothing, so a fresh
            // database starts with every table empty.
            @Override
            public final void onCreate(final SQLiteConnection db) {
            }

            @Override
            public final void onOpen(final SQLiteConnection db) {
                SQLite.execSQL(db, "PRAGMA foreign_keys = ON");
                MovieDatabase_Impl.this.internalInitInvalidationTracker(db);
            }

            // Called after the migrations and onValidateSchema have run. No extra step is needed,
            // so the body is empty.
            @Override
            public final void onPostMigrate(final SQLiteConnection db) {
            }


            // Room calls this before running migration steps. dropFtsSyncTriggers removes Room's
            // full-text sync triggers from the file so a migration that reshapes tables doesn't
            // trip over them. No table in this schema is a full-text table.
            @Override
            public final void onPreMigrate(final SQLiteConnection db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Compares each expected table layout with the one found in the database
            @Override
            public final RoomOpenDelegate.ValidationResult onValidateSchema(final SQLiteConnection db) {
                // Each Column gives the name, SQL type, NOT NULL flag, primary-key position (1 for
                // id, 0 outside the key) and default text. The capacity of 34 equals the number of
                // columns put below. Lookup is by name, so order doesn't matter, but type,
                // nullability and default must agree with the DDL. watch_status, for example,
                // needs the quoted text 'NOT_STARTED' exactly as the CREATE statement writes it.
                final HashMap<String, TableInfo.Column> _columnsMovies = new HashMap<String, TableInfo.Column>(34);
                _columnsMovies.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsMovies.put("movie_id", new TableInfo.Column("movie_id", "TEXT", true, 0, null, 1));
                _columnsMovies.put("tmdb_id", new TableInfo.Column("tmdb_id", "INTEGER", false, 0, null, 1));
                _columnsMovies.put("trakt_id", new TableInfo.Column("trakt_id", "INTEGER", false, 0, null, 1));
                _columnsMovies.put("imdb_id", new TableInfo.Column("imdb_id", "TEXT", false, 0, null, 1));
                _columnsMovies.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsMovies.put("original_title", new TableInfo.Column("original_title", "TEXT", false, 0, null, 1));
                _columnsMovies.put("overview", new TableInfo.Column("overview", "TEXT", true, 0, null, 1));
                _columnsMovies.put("release_date", new TableInfo.Column("release_date", "TEXT", false, 0, null, 1));
                _columnsMovies.put("poster_path", new TableInfo.Column("poster_path", "TEXT", false, 0, null, 1));
                _columnsMovies.put("backdrop_path", new TableInfo.Column("backdrop_path", "TEXT", false, 0, null, 1));
                _columnsMovies.put("landscape_poster", new TableInfo.Column("landscape_poster", "TEXT", false, 0, null, 1));
                _columnsMovies.put("has_real_landscape_poster", new TableInfo.Column("has_real_landscape_poster", "INTEGER", true, 0, "0", 1));
                _columnsMovies.put("last_fanart_attempt_at", new TableInfo.Column("last_fanart_attempt_at", "INTEGER", false, 0, null, 1));
                _columnsMovies.put("logo_path", new TableInfo.Column("logo_path", "TEXT", false, 0, null, 1));
                _columnsMovies.put("rating", new TableInfo.Column("rating", "REAL", true, 0, "0.0", 1));
                _columnsMovies.put("vote_count", new TableInfo.Column("vote_count", "INTEGER", true, 0, "0", 1));
                _columnsMovies.put("popularity", new TableInfo.Column("popularity", "REAL", true, 0, "0.0", 1));
                _columnsMovies.put("genre_ids", new TableInfo.Column("genre_ids", "TEXT", false, 0, null, 1));
                _columnsMovies.put("media_type", new TableInfo.Column("media_type", "TEXT", true, 0, null, 1));
                _columnsMovies.put("is_adult", new TableInfo.Column("is_adult", "INTEGER", true, 0, "0", 1));
                _columnsMovies.put("original_language", new TableInfo.Column("original_language", "TEXT", false, 0, null, 1));
                _columnsMovies.put("video_available", new TableInfo.Column("video_available", "INTEGER", true, 0, "0", 1));
                _columnsMovies.put("additional_ratings", new TableInfo.Column("additional_ratings", "TEXT", false, 0, null, 1));
                _columnsMovies.put("source_list", new TableInfo.Column("source_list", "TEXT", false, 0, null, 1));
                _columnsMovies.put("season_number", new TableInfo.Column("season_number", "INTEGER", false, 0, null, 1));
                _columnsMovies.put("episode_number", new TableInfo.Column("episode_number", "INTEGER", false, 0, null, 1));
                _columnsMovies.put("progress", new TableInfo.Column("progress", "REAL", true, 0, "0.0", 1));
                _columnsMovies.put("watch_status", new TableInfo.Column("watch_status", "TEXT", true, 0, "'NOT_STARTED'", 1));
                _columnsMovies.put("progress_updated_at", new TableInfo.Column("progress_updated_at", "INTEGER", true, 0, "0", 1));
                _columnsMovies.put("playback_id", new TableInfo.Column("playback_id", "INTEGER", false, 0, null, 1));
                _columnsMovies.put("in_watchlist", new TableInfo.Column("in_watchlist", "INTEGER", true, 0, "0", 1));
                _columnsMovies.put("in_collection", new TableInfo.Column("in_collection", "INTEGER", true, 0, "0", 1));
                _columnsMovies.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                // movies has no foreign keys, and this empty set is still compared. Adding a
                // REFERENCES clause to the CREATE statement without listing it here makes
                // validation fail.
                final HashSet<TableInfo.ForeignKey> _foreignKeysMovies = new HashSet<TableInfo.ForeignKey>(0);
                // Each Index gives its name, whether it is unique, its columns and one sort order
                // per column. index_movies_movie_id is the only unique one, matching the CREATE
                // UNIQUE INDEX above.
                final HashSet<TableInfo.Index> _indicesMovies = new HashSet<TableInfo.Index>(7);
                _indicesMovies.add(new TableInfo.Index("index_movies_movie_id", true, Arrays.asList("movie_id"), Arrays.asList("ASC")));
                _indicesMovies.add(new TableInfo.Index("index_movies_tmdb_id", false, Arrays.asList("tmdb_id"), Arrays.asList("ASC")));
                _indicesMovies.add(new TableInfo.Index("index_movies_imdb_id", false, Arrays.asList("imdb_id"), Arrays.asList("ASC")));
                _indicesMovies.add(new TableInfo.Index("index_movies_rating", false, Arrays.asList("rating"), Arrays.asList("ASC")));
                _indicesMovies.add(new TableInfo.Index("index_movies_release_date", false, Arrays.asList("release_date"), Arrays.asList("ASC")));
                _indicesMovies.add(new TableInfo.Index("index_movies_title", false, Arrays.asList("title"), Arrays.asList("ASC")));
                _indicesMovies.add(new TableInfo.Index("index_movies_timestamp_media_type", false, Arrays.asList("timestamp", "media_type"), Arrays.asList("ASC", "ASC")));
                final TableInfo _infoMovies = new TableInfo("movies", _columnsMovies, _foreignKeysMovies, _indicesMovies);
                // TableInfo.read queries the open file for the live table's columns, foreign keys
                // and indices, and builds an object that can be compared with the expected one.
                final TableInfo _existingMovies = TableInfo.read(db, "movies");
                // If the tables differ, validation returns false with a message naming the table
                // and its entity class and printing both layouts. Room then refuses to finish
                // opening and reports this text as a failed migration.
                if (!_infoMovies.equals(_existingMovies)) {
                    return new RoomOpenDelegate.ValidationResult(false, "movies(com.talvinex.hegemonlauncher.database.MovieEntity).\n"
                            + " Expected:\n" + _infoMovies + "\n"
                            + " Found:\n" + _existingMovies);
                }
                // Fourteen expected columns. movie_id is an INTEGER NOT NULL with no default,
                // matching its role as the parent row's numeric id, and is_fully_loaded defaults
                // to "0".
                final HashMap<String, TableInfo.Column> _columnsMovieDetails = new HashMap<String, TableInfo.Column>(14);
                _columnsMovieDetails.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsMovieDetails.put("movie_id", new TableInfo.Column("movie_id", "INTEGER", true, 0, null, 1));
                _columnsMovieDetails.put("genres_json", new TableInfo.Column("genres_json", "TEXT", false, 0, null, 1));
                _columnsMovieDetails.put("cast_json", new TableInfo.Column("cast_json", "TEXT", false, 0, null, 1));
                _columnsMovieDetails.put("crew_json", new TableInfo.Column("crew_json", "TEXT", false, 0, null, 1));
                _columnsMovieDetails.put("director", new TableInfo.Column("director", "TEXT", false, 0, null, 1));
                _columnsMovieDetails.put("runtime", new TableInfo.Column("runtime", "INTEGER", false, 0, null, 1));
                _columnsMovieDetails.put("tagline", new TableInfo.Column("tagline", "TEXT", false, 0, null, 1));
                _columnsMovieDetails.put("homepage", new TableInfo.Column("homepage", "TEXT", false, 0, null, 1));
                _columnsMovieDetails.put("trailer_url", new TableInfo.Column("trailer_url", "TEXT", false, 0, null, 1));
                _columnsMovieDetails.put("budget", new TableInfo.Column("budget", "INTEGER", false, 0, null, 1));
                _columnsMovieDetails.put("revenue", new TableInfo.Column("revenue", "INTEGER", false, 0, null, 1));
                _columnsMovieDetails.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
                _columnsMovieDetails.put("is_fully_loaded", new TableInfo.Column("is_fully_loaded", "INTEGER", true, 0, "0", 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMovieDetails = new HashSet<TableInfo.ForeignKey>(1);
                // The arguments are the referenced table, the on-delete action, the on-update
                // action, the local columns and the referenced columns. "CASCADE" then "NO ACTION"
                // mirrors ON DELETE CASCADE ON UPDATE NO ACTION in the DDL, and swapping the two
                // strings would fail validation.
                _foreignKeysMovieDetails.add(new TableInfo.ForeignKey("movies", "CASCADE", "NO ACTION", Arrays.asList("movie_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesMovieDetails = new HashSet<TableInfo.Index>(1);
                _indicesMovieDetails.add(new TableInfo.Index("index_movie_details_movie_id", true, Arrays.asList("movie_id"), Arrays.asList("ASC")));
                final TableInfo _infoMovieDetails = new TableInfo("movie_details", _columnsMovieDetails, _foreignKeysMovieDetails, _indicesMovieDetails);
                final TableInfo _existingMovieDetails = TableInfo.read(db, "movie_details");
                if (!_infoMovieDetails.equals(_existingMovieDetails)) {
                    return new RoomOpenDelegate.ValidationResult(false, "movie_details(com.talvinex.hegemonlauncher.database.MovieDetailEntity).\n"
                            + " Expected:\n" + _infoMovieDetails + "\n"
                            + " Found:\n" + _existingMovieDetails);
                }
                // This table has no indices and no foreign keys, so both sets stay empty. Only the
                // eight columns and their nullability decide the match.
                final HashMap<String, TableInfo.Column> _columnsTraktLastActivities = new HashMap<String, TableInfo.Column>(8);
                _columnsTraktLastActivities.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTraktLastActivities.put("movies_watched_at", new TableInfo.Column("movies_watched_at", "TEXT", false, 0, null, 1));
                _columnsTraktLastActivities.put("movies_paused_at", new TableInfo.Column("movies_paused_at", "TEXT", false, 0, null, 1));
                _columnsTraktLastActivities.put("episodes_watched_at", new TableInfo.Column("episodes_watched_at", "TEXT", false, 0, null, 1));
                _columnsTraktLastActivities.put("episodes_paused_at", new TableInfo.Column("episodes_paused_at", "TEXT", false, 0, null, 1));
                _columnsTraktLastActivities.put("raw_payload", new TableInfo.Column("raw_payload", "TEXT", true, 0, null, 1));
                _columnsTraktLastActivities.put("payload_hash", new TableInfo.Column("payload_hash", "TEXT", true, 0, null, 1));
                _columnsTraktLastActivities.put("inserted_at", new TableInfo.Column("inserted_at", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTraktLastActivities = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTraktLastActivities = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTraktLastActivities = new TableInfo("trakt_last_activities", _columnsTraktLastActivities, _foreignKeysTraktLastActivities, _indicesTraktLastActivities);
                final TableInfo _existingTraktLastActivities = TableInfo.read(db, "trakt_last_activities");
                if (!_infoTraktLastActivities.equals(_existingTraktLastActivities)) {
                    return new RoomOpenDelegate.ValidationResult(false, "trakt_last_activities(com.talvinex.hegemonlauncher.database.TraktLastActivitiesEntity).\n"
                            + " Expected:\n" + _infoTraktLastActivities + "\n"
                            + " Found:\n" + _existingTraktLastActivities);
                }
                // Five columns, with id as primary-key position 1 and only last_updated_at NOT
                // NULL among the rest.
                final HashMap<String, TableInfo.Column> _columnsTraktFetchState = new HashMap<String, TableInfo.Column>(5);
                _columnsTraktFetchState.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTraktFetchState.put("last_processed_movies_paused_at", new TableInfo.Column("last_processed_movies_paused_at", "TEXT", false, 0, null, 1));
                _columnsTraktFetchState.put("last_processed_episodes_paused_at", new TableInfo.Column("last_processed_episodes_paused_at", "TEXT", false, 0, null, 1));
                _columnsTraktFetchState.put("last_processed_hash", new TableInfo.Column("last_processed_hash", "TEXT", false, 0, null, 1));
                _columnsTraktFetchState.put("last_updated_at", new TableInfo.Column("last_updated_at", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTraktFetchState = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTraktFetchState = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTraktFetchState = new TableInfo("trakt_fetch_state", _columnsTraktFetchState, _foreignKeysTraktFetchState, _indicesTraktFetchState);
                final TableInfo _existingTraktFetchState = TableInfo.read(db, "trakt_fetch_state");
                if (!_infoTraktFetchState.equals(_existingTraktFetchState)) {
                    return new RoomOpenDelegate.ValidationResult(false, "trakt_fetch_state(com.talvinex.hegemonlauncher.database.TraktFetchStateEntity).\n"
                            + " Expected:\n" + _infoTraktFetchState + "\n"
                            + " Found:\n" + _existingTraktFetchState);
                }
                // Forty-three columns. id gets key position 1 even though the DDL declares it
                // through a trailing PRIMARY KEY clause, because SQLite reports both forms the
                // same way. None of these columns has a default, so each default argument is null.
                final HashMap<String, TableInfo.Column> _columnsTraktSyncState = new HashMap<String, TableInfo.Column>(43);
                _columnsTraktSyncState.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTraktSyncState.put("movies_watched_at", new TableInfo.Column("movies_watched_at", "TEXT", false, 0, null, 1));
                _columnsTraktSyncState.put("movies_paused_at", new TableInfo.Column("movies_paused_at", "TEXT", false, 0, null, 1));
                _columnsTraktSyncState.put("movies_collected_at", new TableInfo.Column("movies_collected_at", "TEXT", false, 0, null, 1));
                _columnsTraktSyncState.put("movies_rated_at", new TableInfo.Column("movies_rated_at", "TEXT", false, 0, null, 1));
                _columnsTraktSyncState.put("movies_watchlisted_at", new TableInfo.Column("movies_watchlisted_at", "TEXT", false, 0, null, 1));
                _columnsTraktSyncState.put("movies_recommendations_at", new TableInfo.Column("movies_recommendations_at", "TEXT", false, 0, null, 1));
                _columnsTraktSyncState.put("movies_hidden_at", new TableInfo.Column("movies_hidden_at", "TEXT", false, 0, null, 1));
                _columnsTraktSyncState.put("episodes_watched_at", new TableInfo.Column("episodes_watched_at", "TEXT", false, 0, null, 1));
                _columnsTraktSyncState.put("episodes_paused_at", new TableInfo.Column("episodes_paused_at", "TEXT", false, 0, null, 1));
                _columnsTraktSyncState.put("episodes_collected_at", new TableInfo.Column("episodes_collected_at", "TEXT", false, 0, null, 1));
                _columnsTraktSyncState.put("episodes_rated_at", new TableInfo.Column("episodes_rated_at", "TEXT", false, 0, null, 1));
                _columnsTraktSyncState.put("episodes_watchlisted_at", new TableInfo.Column("episodes_watchlisted_at", "TEXT", false, 0, null, 1));
                _columnsTraktSyncState.put("shows_rated_at", new TableInfo.Column("shows_rated_at", "TEXT", false, 0, null, 1));
                _columnsTraktSyncState.put("shows_watchlisted_at", new TableInfo.Column("shows_watchlisted_at", "TEXT", false, 0, null, 1));
                _columnsTraktSyncState.put("shows_recommendations_at", new TableInfo.Column("shows_recommendations_at", "TEXT", false, 0, null, 1));
                _columnsTraktSyncState.put("shows_hidden_at", new TableInfo.Column("shows_hidden_at", "TEXT", false, 0, null, 1));
                _columnsTraktSyncState.put("seasons_rated_at", new TableInfo.Column("seasons_rated_at", "TEXT", false, 0, null, 1));
                _columnsTraktSyncState.put("seasons_watchlisted_at", new TableInfo.Column("seasons_watchlisted_at", "TEXT", false, 0, null, 1));
                _columnsTraktSyncState.put("seasons_hidden_at", new TableInfo.Column("seasons_hidden_at", "TEXT", false, 0, null, 1));
                _columnsTraktSyncState.put("lists_updated_at", new TableInfo.Column("lists_updated_at", "TEXT", false, 0, null, 1));
                _columnsTraktSyncState.put("lists_liked_at", new TableInfo.Column("lists_liked_at", "TEXT", false, 0, null, 1));
                _columnsTraktSyncState.put("watchlist_updated_at", new TableInfo.Column("watchlist_updated_at", "TEXT", false, 0, null, 1));
                _columnsTraktSyncState.put("recommendations_updated_at", new TableInfo.Column("recommendations_updated_at", "TEXT", false, 0, null, 1));
                _columnsTraktSyncState.put("comments_liked_at", new TableInfo.Column("comments_liked_at", "TEXT", false, 0, null, 1));
                _columnsTraktSyncState.put("account_settings_at", new TableInfo.Column("account_settings_at", "TEXT", false, 0, null, 1));
                _columnsTraktSyncState.put("last_full_sync_at", new TableInfo.Column("last_full_sync_at", "INTEGER", true, 0, null, 1));
                _columnsTraktSyncState.put("last_sync_at", new TableInfo.Column("last_sync_at", "INTEGER", true, 0, null, 1));
                _columnsTraktSyncState.put("last_activities_hash", new TableInfo.Column("last_activities_hash", "TEXT", false, 0, null, 1));
                _columnsTraktSyncState.put("full_sync_required", new TableInfo.Column("full_sync_required", "INTEGER", true, 0, null, 1));
                _columnsTraktSyncState.put("sync_version", new TableInfo.Column("sync_version", "INTEGER", true, 0, null, 1));
                _columnsTraktSyncState.put("all_activities_at", new TableInfo.Column("all_activities_at", "TEXT", false, 0, null, 1));
                _columnsTraktSyncState.put("last_watched_episode_id", new TableInfo.Column("last_watched_episode_id", "TEXT", false, 0, null, 1));
                _columnsTraktSyncState.put("last_watched_episode_timestamp", new TableInfo.Column("last_watched_episode_timestamp", "TEXT", false, 0, null, 1));
                _columnsTraktSyncState.put("watched_episodes_count", new TableInfo.Column("watched_episodes_count", "INTEGER", true, 0, null, 1));
                _columnsTraktSyncState.put("last_watched_movie_id", new TableInfo.Column("last_watched_movie_id", "TEXT", false, 0, null, 1));
                _columnsTraktSyncState.put("last_watched_movie_timestamp", new TableInfo.Column("last_watched_movie_timestamp", "TEXT", false, 0, null, 1));
                _columnsTraktSyncState.put("watched_movies_count", new TableInfo.Column("watched_movies_count", "INTEGER", true, 0, null, 1));
                _columnsTraktSyncState.put("last_watched_show_id", new TableInfo.Column("last_watched_show_id", "TEXT", false, 0, null, 1));
                _columnsTraktSyncState.put("last_watched_show_timestamp", new TableInfo.Column("last_watched_show_timestamp", "TEXT", false, 0, null, 1));
                _columnsTraktSyncState.put("watched_shows_count", new TableInfo.Column("watched_shows_count", "INTEGER", true, 0, null, 1));
                _columnsTraktSyncState.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
                _columnsTraktSyncState.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTraktSyncState = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTraktSyncState = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTraktSyncState = new TableInfo("trakt_sync_state", _columnsTraktSyncState, _foreignKeysTraktSyncState, _indicesTraktSyncState);
                final TableInfo _existingTraktSyncState = TableInfo.read(db, "trakt_sync_state");
                if (!_infoTraktSyncState.equals(_existingTraktSyncState)) {
                    return new RoomOpenDelegate.ValidationResult(false, "trakt_sync_state(com.talvinex.hegemonlauncher.database.TraktSyncStateEntity).\n"
                            + " Expected:\n" + _infoTraktSyncState + "\n"
                            + " Found:\n" + _existingTraktSyncState);
                }
                // Twenty-nine columns. Several names such as movies_watched_at and
                // full_sync_required repeat from trakt_sync_state, but they are checked against
                // this table on their own.
                final HashMap<String, TableInfo.Column> _columnsSimklSyncState = new HashMap<String, TableInfo.Column>(29);
                _columnsSimklSyncState.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsSimklSyncState.put("all_activities_at", new TableInfo.Column("all_activities_at", "TEXT", false, 0, null, 1));
                _columnsSimklSyncState.put("movies_watched_at", new TableInfo.Column("movies_watched_at", "TEXT", false, 0, null, 1));
                _columnsSimklSyncState.put("movies_paused_at", new TableInfo.Column("movies_paused_at", "TEXT", false, 0, null, 1));
                _columnsSimklSyncState.put("movies_rated_at", new TableInfo.Column("movies_rated_at", "TEXT", false, 0, null, 1));
                _columnsSimklSyncState.put("movies_collected_at", new TableInfo.Column("movies_collected_at", "TEXT", false, 0, null, 1));
                _columnsSimklSyncState.put("movies_watchlisted_at", new TableInfo.Column("movies_watchlisted_at", "TEXT", false, 0, null, 1));
                _columnsSimklSyncState.put("episodes_watched_at", new TableInfo.Column("episodes_watched_at", "TEXT", false, 0, null, 1));
                _columnsSimklSyncState.put("episodes_paused_at", new TableInfo.Column("episodes_paused_at", "TEXT", false, 0, null, 1));
                _columnsSimklSyncState.put("episodes_rated_at", new TableInfo.Column("episodes_rated_at", "TEXT", false, 0, null, 1));
                _columnsSimklSyncState.put("episodes_watchlisted_at", new TableInfo.Column("episodes_watchlisted_at", "TEXT", false, 0, null, 1));
                _columnsSimklSyncState.put("shows_rated_at", new TableInfo.Column("shows_rated_at", "TEXT", false, 0, null, 1));
                _columnsSimklSyncState.put("shows_watchlisted_at", new TableInfo.Column("shows_watchlisted_at", "TEXT", false, 0, null, 1));
                _columnsSimklSyncState.put("lists_updated_at", new TableInfo.Column("lists_updated_at", "TEXT", false, 0, null, 1));
                _columnsSimklSyncState.put("settings_updated_at", new TableInfo.Column("settings_updated_at", "TEXT", false, 0, null, 1));
                _columnsSimklSyncState.put("playback_updated_at", new TableInfo.Column("playback_updated_at", "TEXT", false, 0, null, 1));
                _columnsSimklSyncState.put("last_activities_hash", new TableInfo.Column("last_activities_hash", "TEXT", false, 0, null, 1));
                _columnsSimklSyncState.put("full_sync_required", new TableInfo.Column("full_sync_required", "INTEGER", true, 0, null, 1));
                _columnsSimklSyncState.put("last_full_sync_at", new TableInfo.Column("last_full_sync_at", "INTEGER", true, 0, null, 1));
                _columnsSimklSyncState.put("last_sync_at", new TableInfo.Column("last_sync_at", "INTEGER", true, 0, null, 1));
                _columnsSimklSyncState.put("last_watchlist_sync_from", new TableInfo.Column("last_watchlist_sync_from", "TEXT", false, 0, null, 1));
                _columnsSimklSyncState.put("last_movies_sync_from", new TableInfo.Column("last_movies_sync_from", "TEXT", false, 0, null, 1));
                _columnsSimklSyncState.put("last_shows_sync_from", new TableInfo.Column("last_shows_sync_from", "TEXT", false, 0, null, 1));
                _columnsSimklSyncState.put("last_anime_sync_from", new TableInfo.Column("last_anime_sync_from", "TEXT", false, 0, null, 1));
                _columnsSimklSyncState.put("last_movie_playback_sync_from", new TableInfo.Column("last_movie_playback_sync_from", "TEXT", false, 0, null, 1));
                _columnsSimklSyncState.put("last_episode_playback_sync_from", new TableInfo.Column("last_episode_playback_sync_from", "TEXT", false, 0, null, 1));
                _columnsSimklSyncState.put("sync_version", new TableInfo.Column("sync_version", "INTEGER", true, 0, null, 1));
                _columnsSimklSyncState.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
                _columnsSimklSyncState.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSimklSyncState = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSimklSyncState = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSimklSyncState = new TableInfo("simkl_sync_state", _columnsSimklSyncState, _foreignKeysSimklSyncState, _indicesSimklSyncState);
                final TableInfo _existingSimklSyncState = TableInfo.read(db, "simkl_sync_state");
                if (!_infoSimklSyncState.equals(_existingSimklSyncState)) {
                    return new RoomOpenDelegate.ValidationResult(false, "simkl_sync_state(com.talvinex.hegemonlauncher.database.SimklSyncStateEntity).\n"
                            + " Expected:\n" + _infoSimklSyncState + "\n"
                            + " Found:\n" + _existingSimklSyncState);
                }
                // Twenty-four columns. content_id is the only key column, and its TEXT type must
                // match the DDL. is_movie carries the default "1" while the other defaulted flags
                // carry "0".
                final HashMap<String, TableInfo.Column> _columnsPlayerState = new HashMap<String, TableInfo.Column>(24);
                _columnsPlayerState.put("content_id", new TableInfo.Column("content_id", "TEXT", true, 1, null, 1));
                _columnsPlayerState.put("tmdb_id", new TableInfo.Column("tmdb_id", "TEXT", true, 0, null, 1));
                _columnsPlayerState.put("movie_id", new TableInfo.Column("movie_id", "TEXT", false, 0, null, 1));
                _columnsPlayerState.put("is_movie", new TableInfo.Column("is_movie", "INTEGER", true, 0, "1", 1));
                _columnsPlayerState.put("season", new TableInfo.Column("season", "INTEGER", false, 0, null, 1));
                _columnsPlayerState.put("episode", new TableInfo.Column("episode", "INTEGER", false, 0, null, 1));
                _columnsPlayerState.put("stream_url", new TableInfo.Column("stream_url", "TEXT", false, 0, null, 1));
                _columnsPlayerState.put("stream_addon_id", new TableInfo.Column("stream_addon_id", "TEXT", false, 0, null, 1));
                _columnsPlayerState.put("stream_addon_name", new TableInfo.Column("stream_addon_name", "TEXT", false, 0, null, 1));
                _columnsPlayerState.put("stream_is_cached", new TableInfo.Column("stream_is_cached", "INTEGER", true, 0, "0", 1));
                _columnsPlayerState.put("stream_selected_at", new TableInfo.Column("stream_selected_at", "INTEGER", true, 0, "0", 1));
                _columnsPlayerState.put("selected_subtitle_url", new TableInfo.Column("selected_subtitle_url", "TEXT", false, 0, null, 1));
                _columnsPlayerState.put("selected_subtitle_addon_id", new TableInfo.Column("selected_subtitle_addon_id", "TEXT", false, 0, null, 1));
                _columnsPlayerState.put("selected_subtitle_addon_name", new TableInfo.Column("selected_subtitle_addon_name", "TEXT", false, 0, null, 1));
                _columnsPlayerState.put("selected_subtitle_language", new TableInfo.Column("selected_subtitle_language", "TEXT", false, 0, null, 1));
                _columnsPlayerState.put("selected_subtitle_label", new TableInfo.Column("selected_subtitle_label", "TEXT", false, 0, null, 1));
                _columnsPlayerState.put("selected_audio_track_id", new TableInfo.Column("selected_audio_track_id", "TEXT", false, 0, null, 1));
                _columnsPlayerState.put("selected_audio_language", new TableInfo.Column("selected_audio_language", "TEXT", false, 0, null, 1));
                _columnsPlayerState.put("up_next_triggered_at", new TableInfo.Column("up_next_triggered_at", "INTEGER", false, 0, null, 1));
                _columnsPlayerState.put("up_next_next_content_id", new TableInfo.Column("up_next_next_content_id", "TEXT", false, 0, null, 1));
                _columnsPlayerState.put("up_next_dismissed_by_user", new TableInfo.Column("up_next_dismissed_by_user", "INTEGER", true, 0, "0", 1));
                _columnsPlayerState.put("more_like_this_triggered_at", new TableInfo.Column("more_like_this_triggered_at", "INTEGER", false, 0, null, 1));
                _columnsPlayerState.put("more_like_this_source", new TableInfo.Column("more_like_this_source", "TEXT", false, 0, null, 1));
                _columnsPlayerState.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPlayerState = new HashSet<TableInfo.ForeignKey>(0);
                // The three non-unique player_state indices. The composite one lists is_movie
                // before tmdb_id, with one ASC per column, in the same order as the CREATE INDEX
                // statement.
                final HashSet<TableInfo.Index> _indicesPlayerState = new HashSet<TableInfo.Index>(3);
                _indicesPlayerState.add(new TableInfo.Index("index_player_state_tmdb_id", false, Arrays.asList("tmdb_id"), Arrays.asList("ASC")));
                _indicesPlayerState.add(new TableInfo.Index("index_player_state_updated_at", false, Arrays.asList("updated_at"), Arrays.asList("ASC")));
                _indicesPlayerState.add(new TableInfo.Index("index_player_state_is_movie_tmdb_id", false, Arrays.asList("is_movie", "tmdb_id"), Arrays.asList("ASC", "ASC")));
                final TableInfo _infoPlayerState = new TableInfo("player_state", _columnsPlayerState, _foreignKeysPlayerState, _indicesPlayerState);
                final TableInfo _existingPlayerState = TableInfo.read(db, "player_state");
                if (!_infoPlayerState.equals(_existingPlayerState)) {
                    return new RoomOpenDelegate.ValidationResult(false, "player_state(com.talvinex.hegemonlauncher.database.PlayerStateEntity).\n"
                            + " Expected:\n" + _infoPlayerState + "\n"
                            + " Found:\n" + _existingPlayerState);
                }
                // Thirteen columns. is_following and is_watching are NOT NULL with no default, so
                // the default argument is null for both.
                final HashMap<String, TableInfo.Column> _columnsFollowedShows = new HashMap<String, TableInfo.Column>(13);
                _columnsFollowedShows.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsFollowedShows.put("tmdb_id", new TableInfo.Column("tmdb_id", "TEXT", true, 0, null, 1));
                _columnsFollowedShows.put("trakt_id", new TableInfo.Column("trakt_id", "TEXT", false, 0, null, 1));
                _columnsFollowedShows.put("imdb_id", new TableInfo.Column("imdb_id", "TEXT", false, 0, null, 1));
                _columnsFollowedShows.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsFollowedShows.put("is_following", new TableInfo.Column("is_following", "INTEGER", true, 0, null, 1));
                _columnsFollowedShows.put("is_watching", new TableInfo.Column("is_watching", "INTEGER", true, 0, null, 1));
                _columnsFollowedShows.put("show_status", new TableInfo.Column("show_status", "TEXT", false, 0, null, 1));
                _columnsFollowedShows.put("followed_at", new TableInfo.Column("followed_at", "INTEGER", true, 0, null, 1));
                _columnsFollowedShows.put("unfollowed_at", new TableInfo.Column("unfollowed_at", "INTEGER", false, 0, null, 1));
                _columnsFollowedShows.put("last_calendar_sync_at", new TableInfo.Column("last_calendar_sync_at", "INTEGER", true, 0, null, 1));
                _columnsFollowedShows.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
                _columnsFollowedShows.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFollowedShows = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFollowedShows = new HashSet<TableInfo.Index>(3);
                // true marks index_followed_shows_tmdb_id as unique. A file where that index was
                // created without UNIQUE would fail here.
                _indicesFollowedShows.add(new TableInfo.Index("index_followed_shows_tmdb_id", true, Arrays.asList("tmdb_id"), Arrays.asList("ASC")));
                _indicesFollowedShows.add(new TableInfo.Index("index_followed_shows_trakt_id", false, Arrays.asList("trakt_id"), Arrays.asList("ASC")));
                _indicesFollowedShows.add(new TableInfo.Index("index_followed_shows_is_following", false, Arrays.asList("is_following"), Arrays.asList("ASC")));
                final TableInfo _infoFollowedShows = new TableInfo("followed_shows", _columnsFollowedShows, _foreignKeysFollowedShows, _indicesFollowedShows);
                final TableInfo _existingFollowedShows = TableInfo.read(db, "followed_shows");
                if (!_infoFollowedShows.equals(_existingFollowedShows)) {
                    return new RoomOpenDelegate.ValidationResult(false, "followed_shows(com.talvinex.hegemonlauncher.database.FollowedShowEntity).\n"
                            + " Expected:\n" + _infoFollowedShows + "\n"
                            + " Found:\n" + _existingFollowedShows);
                }
                // Twenty columns. show_trakt_id, episode_trakt_id and episode_tmdb_id are expected
                // as TEXT here, unlike in episodes, and the check holds each table to its own
                // types.
                final HashMap<String, TableInfo.Column> _columnsTraktCalendarEpisodes = new HashMap<String, TableInfo.Column>(20);
                _columnsTraktCalendarEpisodes.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTraktCalendarEpisodes.put("show_tmdb_id", new TableInfo.Column("show_tmdb_id", "TEXT", true, 0, null, 1));
                _columnsTraktCalendarEpisodes.put("show_trakt_id", new TableInfo.Column("show_trakt_id", "TEXT", false, 0, null, 1));
                _columnsTraktCalendarEpisodes.put("show_title", new TableInfo.Column("show_title", "TEXT", true, 0, null, 1));
                _columnsTraktCalendarEpisodes.put("season", new TableInfo.Column("season", "INTEGER", true, 0, null, 1));
                _columnsTraktCalendarEpisodes.put("episode", new TableInfo.Column("episode", "INTEGER", true, 0, null, 1));
                _columnsTraktCalendarEpisodes.put("episode_title", new TableInfo.Column("episode_title", "TEXT", false, 0, null, 1));
                _columnsTraktCalendarEpisodes.put("overview", new TableInfo.Column("overview", "TEXT", false, 0, null, 1));
                _columnsTraktCalendarEpisodes.put("air_date", new TableInfo.Column("air_date", "TEXT", true, 0, null, 1));
                _columnsTraktCalendarEpisodes.put("air_date_millis", new TableInfo.Column("air_date_millis", "INTEGER", true, 0, null, 1));
                _columnsTraktCalendarEpisodes.put("runtime", new TableInfo.Column("runtime", "INTEGER", false, 0, null, 1));
                _columnsTraktCalendarEpisodes.put("episode_trakt_id", new TableInfo.Column("episode_trakt_id", "TEXT", false, 0, null, 1));
                _columnsTraktCalendarEpisodes.put("episode_tmdb_id", new TableInfo.Column("episode_tmdb_id", "TEXT", false, 0, null, 1));
                _columnsTraktCalendarEpisodes.put("episode_imdb_id", new TableInfo.Column("episode_imdb_id", "TEXT", false, 0, null, 1));
                _columnsTraktCalendarEpisodes.put("rating", new TableInfo.Column("rating", "REAL", false, 0, null, 1));
                _columnsTraktCalendarEpisodes.put("votes", new TableInfo.Column("votes", "INTEGER", false, 0, null, 1));
                _columnsTraktCalendarEpisodes.put("is_premiere", new TableInfo.Column("is_premiere", "INTEGER", true, 0, null, 1));
                _columnsTraktCalendarEpisodes.put("is_finale", new TableInfo.Column("is_finale", "INTEGER", true, 0, null, 1));
                _columnsTraktCalendarEpisodes.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
                _columnsTraktCalendarEpisodes.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTraktCalendarEpisodes = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTraktCalendarEpisodes = new HashSet<TableInfo.Index>(3);
                _indicesTraktCalendarEpisodes.add(new TableInfo.Index("index_trakt_calendar_episodes_show_tmdb_id", false, Arrays.asList("show_tmdb_id"), Arrays.asList("ASC")));
                _indicesTraktCalendarEpisodes.add(new TableInfo.Index("index_trakt_calendar_episodes_air_date_millis", false, Arrays.asList("air_date_millis"), Arrays.asList("ASC")));
                // A unique index over three columns with three ASC entries. The column list order
                // has to match the DDL, so a file indexed on (season, show_tmdb_id, episode) would
                // not match.
                _indicesTraktCalendarEpisodes.add(new TableInfo.Index("index_trakt_calendar_episodes_show_tmdb_id_season_episode", true, Arrays.asList("show_tmdb_id", "season", "episode"), Arrays.asList("ASC", "ASC", "ASC")));
                final TableInfo _infoTraktCalendarEpisodes = new TableInfo("trakt_calendar_episodes", _columnsTraktCalendarEpisodes, _foreignKeysTraktCalendarEpisodes, _indicesTraktCalendarEpisodes);
                final TableInfo _existingTraktCalendarEpisodes = TableInfo.read(db, "trakt_calendar_episodes");
                if (!_infoTraktCalendarEpisodes.equals(_existingTraktCalendarEpisodes)) {
                    return new RoomOpenDelegate.ValidationResult(false, "trakt_calendar_episodes(com.talvinex.hegemonlauncher.database.TraktCalendarEpisodeEntity).\n"
                            + " Expected:\n" + _infoTraktCalendarEpisodes + "\n"
                            + " Found:\n" + _existingTraktCalendarEpisodes);
                }
                // Eleven columns, none with a default. Only last_sync_start_date, last_sync_error
                // and followed_shows_hash may be null.
                final HashMap<String, TableInfo.Column> _columnsTraktCalendarSyncState = new HashMap<String, TableInfo.Column>(11);
                _columnsTraktCalendarSyncState.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTraktCalendarSyncState.put("last_sync_at", new TableInfo.Column("last_sync_at", "INTEGER", true, 0, null, 1));
                _columnsTraktCalendarSyncState.put("last_sync_start_date", new TableInfo.Column("last_sync_start_date", "TEXT", false, 0, null, 1));
                _columnsTraktCalendarSyncState.put("last_sync_days", new TableInfo.Column("last_sync_days", "INTEGER", true, 0, null, 1));
                _columnsTraktCalendarSyncState.put("last_sync_episode_count", new TableInfo.Column("last_sync_episode_count", "INTEGER", true, 0, null, 1));
                _columnsTraktCalendarSyncState.put("last_sync_show_count", new TableInfo.Column("last_sync_show_count", "INTEGER", true, 0, null, 1));
                _columnsTraktCalendarSyncState.put("last_sync_success", new TableInfo.Column("last_sync_success", "INTEGER", true, 0, null, 1));
                _columnsTraktCalendarSyncState.put("last_sync_error", new TableInfo.Column("last_sync_error", "TEXT", false, 0, null, 1));
                _columnsTraktCalendarSyncState.put("last_sync_duration_ms", new TableInfo.Column("last_sync_duration_ms", "INTEGER", true, 0, null, 1));
                _columnsTraktCalendarSyncState.put("followed_shows_hash", new TableInfo.Column("followed_shows_hash", "TEXT", false, 0, null, 1));
                _columnsTraktCalendarSyncState.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTraktCalendarSyncState = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTraktCalendarSyncState = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTraktCalendarSyncState = new TableInfo("trakt_calendar_sync_state", _columnsTraktCalendarSyncState, _foreignKeysTraktCalendarSyncState, _indicesTraktCalendarSyncState);
                final TableInfo _existingTraktCalendarSyncState = TableInfo.read(db, "trakt_calendar_sync_state");
                if (!_infoTraktCalendarSyncState.equals(_existingTraktCalendarSyncState)) {
                    return new RoomOpenDelegate.ValidationResult(false, "trakt_calendar_sync_state(com.talvinex.hegemonlauncher.database.TraktCalendarSyncStateEntity).\n"
                            + " Expected:\n" + _infoTraktCalendarSyncState + "\n"
                            + " Found:\n" + _existingTraktCalendarSyncState);
                }
                // Thirty-two columns. Each defaulted column carries its default as SQL text, such
                // as "0", "0.0" or "'NOT_STARTED'", and a default dropped from the DDL would fail
                // the comparison here.
                final HashMap<String, TableInfo.Column> _columnsEpisodes = new HashMap<String, TableInfo.Column>(32);
                _columnsEpisodes.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsEpisodes.put("show_tmdb_id", new TableInfo.Column("show_tmdb_id", "TEXT", true, 0, null, 1));
                _columnsEpisodes.put("show_trakt_id", new TableInfo.Column("show_trakt_id", "INTEGER", false, 0, null, 1));
                _columnsEpisodes.put("show_imdb_id", new TableInfo.Column("show_imdb_id", "TEXT", false, 0, null, 1));
                _columnsEpisodes.put("show_title", new TableInfo.Column("show_title", "TEXT", true, 0, null, 1));
                _columnsEpisodes.put("episode_tmdb_id", new TableInfo.Column("episode_tmdb_id", "INTEGER", false, 0, null, 1));
                _columnsEpisodes.put("episode_trakt_id", new TableInfo.Column("episode_trakt_id", "INTEGER", false, 0, null, 1));
                _columnsEpisodes.put("episode_imdb_id", new TableInfo.Column("episode_imdb_id", "TEXT", false, 0, null, 1));
                _columnsEpisodes.put("episode_tvdb_id", new TableInfo.Column("episode_tvdb_id", "INTEGER", false, 0, null, 1));
                _columnsEpisodes.put("season", new TableInfo.Column("season", "INTEGER", true, 0, null, 1));
                _columnsEpisodes.put("episode", new TableInfo.Column("episode", "INTEGER", true, 0, null, 1));
                _columnsEpisodes.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsEpisodes.put("overview", new TableInfo.Column("overview", "TEXT", false, 0, null, 1));
                _columnsEpisodes.put("air_date", new TableInfo.Column("air_date", "TEXT", false, 0, null, 1));
                _columnsEpisodes.put("air_date_millis", new TableInfo.Column("air_date_millis", "INTEGER", true, 0, "0", 1));
                _columnsEpisodes.put("runtime", new TableInfo.Column("runtime", "INTEGER", false, 0, null, 1));
                _columnsEpisodes.put("rating", new TableInfo.Column("rating", "REAL", true, 0, "0.0", 1));
                _columnsEpisodes.put("vote_count", new TableInfo.Column("vote_count", "INTEGER", true, 0, "0", 1));
                _columnsEpisodes.put("progress", new TableInfo.Column("progress", "REAL", true, 0, "0.0", 1));
                _columnsEpisodes.put("watch_status", new TableInfo.Column("watch_status", "TEXT", true, 0, "'NOT_STARTED'", 1));
                _columnsEpisodes.put("plays", new TableInfo.Column("plays", "INTEGER", true, 0, "0", 1));
                _columnsEpisodes.put("last_watched_at", new TableInfo.Column("last_watched_at", "INTEGER", true, 0, "0", 1));
                _columnsEpisodes.put("paused_at", new TableInfo.Column("paused_at", "INTEGER", true, 0, "0", 1));
                _columnsEpisodes.put("progress_updated_at", new TableInfo.Column("progress_updated_at", "INTEGER", true, 0, "0", 1));
                _columnsEpisodes.put("last_updated_at", new TableInfo.Column("last_updated_at", "INTEGER", true, 0, "0", 1));
                _columnsEpisodes.put("playback_id", new TableInfo.Column("playback_id", "INTEGER", false, 0, null, 1));
                _columnsEpisodes.put("still_path", new TableInfo.Column("still_path", "TEXT", false, 0, null, 1));
                _columnsEpisodes.put("poster_path", new TableInfo.Column("poster_path", "TEXT", false, 0, null, 1));
                _columnsEpisodes.put("landscape_poster", new TableInfo.Column("landscape_poster", "TEXT", false, 0, null, 1));
                _columnsEpisodes.put("tmdb_metadata_loaded", new TableInfo.Column("tmdb_metadata_loaded", "INTEGER", true, 0, "0", 1));
                _columnsEpisodes.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, "0", 1));
                _columnsEpisodes.put("source", new TableInfo.Column("source", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysEpisodes = new HashSet<TableInfo.ForeignKey>(0);
                // Four indices, with only the (show_tmdb_id, season, episode) one marked unique.
                final HashSet<TableInfo.Index> _indicesEpisodes = new HashSet<TableInfo.Index>(4);
                _indicesEpisodes.add(new TableInfo.Index("index_episodes_show_tmdb_id", false, Arrays.asList("show_tmdb_id"), Arrays.asList("ASC")));
                _indicesEpisodes.add(new TableInfo.Index("index_episodes_show_tmdb_id_season_episode", true, Arrays.asList("show_tmdb_id", "season", "episode"), Arrays.asList("ASC", "ASC", "ASC")));
                _indicesEpisodes.add(new TableInfo.Index("index_episodes_watch_status", false, Arrays.asList("watch_status"), Arrays.asList("ASC")));
                _indicesEpisodes.add(new TableInfo.Index("index_episodes_last_watched_at", false, Arrays.asList("last_watched_at"), Arrays.asList("ASC")));
                final TableInfo _infoEpisodes = new TableInfo("episodes", _columnsEpisodes, _foreignKeysEpisodes, _indicesEpisodes);
                final TableInfo _existingEpisodes = TableInfo.read(db, "episodes");
                if (!_infoEpisodes.equals(_existingEpisodes)) {
                    return new RoomOpenDelegate.ValidationResult(false, "episodes(com.talvinex.hegemonlauncher.database.EpisodeEntity).\n"
                            + " Expected:\n" + _infoEpisodes + "\n"
                            + " Found:\n" + _existingEpisodes);
                }
                // Twenty-seven columns. The REAL ratings and progress default to "0.0" and the
                // INTEGER counters and times default to "0", matching the CREATE statement text.
                final HashMap<String, TableInfo.Column> _columnsSeasons = new HashMap<String, TableInfo.Column>(27);
                _columnsSeasons.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsSeasons.put("show_tmdb_id", new TableInfo.Column("show_tmdb_id", "TEXT", true, 0, null, 1));
                _columnsSeasons.put("show_trakt_id", new TableInfo.Column("show_trakt_id", "INTEGER", false, 0, null, 1));
                _columnsSeasons.put("show_title", new TableInfo.Column("show_title", "TEXT", true, 0, null, 1));
                _columnsSeasons.put("season_tmdb_id", new TableInfo.Column("season_tmdb_id", "INTEGER", false, 0, null, 1));
                _columnsSeasons.put("season_trakt_id", new TableInfo.Column("season_trakt_id", "INTEGER", false, 0, null, 1));
                _columnsSeasons.put("season_tvdb_id", new TableInfo.Column("season_tvdb_id", "INTEGER", false, 0, null, 1));
                _columnsSeasons.put("season_number", new TableInfo.Column("season_number", "INTEGER", true, 0, null, 1));
                _columnsSeasons.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsSeasons.put("overview", new TableInfo.Column("overview", "TEXT", false, 0, null, 1));
                _columnsSeasons.put("air_date", new TableInfo.Column("air_date", "TEXT", false, 0, null, 1));
                _columnsSeasons.put("air_date_millis", new TableInfo.Column("air_date_millis", "INTEGER", true, 0, "0", 1));
                _columnsSeasons.put("tmdb_rating", new TableInfo.Column("tmdb_rating", "REAL", true, 0, "0.0", 1));
                _columnsSeasons.put("tmdb_vote_count", new TableInfo.Column("tmdb_vote_count", "INTEGER", true, 0, "0", 1));
                _columnsSeasons.put("trakt_rating", new TableInfo.Column("trakt_rating", "REAL", true, 0, "0.0", 1));
                _columnsSeasons.put("trakt_votes", new TableInfo.Column("trakt_votes", "INTEGER", true, 0, "0", 1));
                _columnsSeasons.put("episode_count", new TableInfo.Column("episode_count", "INTEGER", true, 0, "0", 1));
                _columnsSeasons.put("aired_episodes", new TableInfo.Column("aired_episodes", "INTEGER", true, 0, "0", 1));
                _columnsSeasons.put("watched_episodes", new TableInfo.Column("watched_episodes", "INTEGER", true, 0, "0", 1));
                _columnsSeasons.put("progress", new TableInfo.Column("progress", "REAL", true, 0, "0.0", 1));
                _columnsSeasons.put("poster_path", new TableInfo.Column("poster_path", "TEXT", false, 0, null, 1));
                _columnsSeasons.put("network", new TableInfo.Column("network", "TEXT", false, 0, null, 1));
                _columnsSeasons.put("tmdb_internal_id", new TableInfo.Column("tmdb_internal_id", "TEXT", false, 0, null, 1));
                _columnsSeasons.put("tmdb_metadata_loaded", new TableInfo.Column("tmdb_metadata_loaded", "INTEGER", true, 0, "0", 1));
                _columnsSeasons.put("episodes_loaded", new TableInfo.Column("episodes_loaded", "INTEGER", true, 0, "0", 1));
                _columnsSeasons.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, "0", 1));
                _columnsSeasons.put("progress_updated_at", new TableInfo.Column("progress_updated_at", "INTEGER", true, 0, "0", 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSeasons = new HashSet<TableInfo.ForeignKey>(0);
                // The unique index here covers (show_tmdb_id, season_number), a two-column key,
                // unlike the three-column key on episodes.
                final HashSet<TableInfo.Index> _indicesSeasons = new HashSet<TableInfo.Index>(3);
                _indicesSeasons.add(new TableInfo.Index("index_seasons_show_tmdb_id", false, Arrays.asList("show_tmdb_id"), Arrays.asList("ASC")));
                _indicesSeasons.add(new TableInfo.Index("index_seasons_show_tmdb_id_season_number", true, Arrays.asList("show_tmdb_id", "season_number"), Arrays.asList("ASC", "ASC")));
                _indicesSeasons.add(new TableInfo.Index("index_seasons_air_date_millis", false, Arrays.asList("air_date_millis"), Arrays.asList("ASC")));
                final TableInfo _infoSeasons = new TableInfo("seasons", _columnsSeasons, _foreignKeysSeasons, _indicesSeasons);
                final TableInfo _existingSeasons = TableInfo.read(db, "seasons");
                if (!_infoSeasons.equals(_existingSeasons)) {
                    return new RoomOpenDelegate.ValidationResult(false, "seasons(com.talvinex.hegemonlauncher.database.SeasonEntity).\n"
                            + " Expected:\n" + _infoSeasons + "\n"
                            + " Found:\n" + _existingSeasons);
                }
                // The key positions 1, 2 and 3 for entity_key, service and state follow the order
                // in PRIMARY KEY(entity_key, service, state). Reordering that clause in the DDL
                // would change the positions SQLite reports and fail this check. entity_type has
                // position 0 because it is outside the key.
                final HashMap<String, TableInfo.Column> _columnsServiceMembership = new HashMap<String, TableInfo.Column>(7);
                _columnsServiceMembership.put("entity_key", new TableInfo.Column("entity_key", "TEXT", true, 1, null, 1));
                _columnsServiceMembership.put("entity_type", new TableInfo.Column("entity_type", "TEXT", true, 0, null, 1));
                _columnsServiceMembership.put("service", new TableInfo.Column("service", "TEXT", true, 2, null, 1));
                _columnsServiceMembership.put("state", new TableInfo.Column("state", "TEXT", true, 3, null, 1));
                _columnsServiceMembership.put("remote_progress", new TableInfo.Column("remote_progress", "REAL", false, 0, null, 1));
                _columnsServiceMembership.put("remote_updated_at", new TableInfo.Column("remote_updated_at", "INTEGER", true, 0, null, 1));
                _columnsServiceMembership.put("local_dirty", new TableInfo.Column("local_dirty", "INTEGER", true, 0, "0", 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysServiceMembership = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesServiceMembership = new HashSet<TableInfo.Index>(2);
                _indicesServiceMembership.add(new TableInfo.Index("index_service_membership_service_state", false, Arrays.asList("service", "state"), Arrays.asList("ASC", "ASC")));
                _indicesServiceMembership.add(new TableInfo.Index("index_service_membership_local_dirty", false, Arrays.asList("local_dirty"), Arrays.asList("ASC")));
                final TableInfo _infoServiceMembership = new TableInfo("service_membership", _columnsServiceMembership, _foreignKeysServiceMembership, _indicesServiceMembership);
                final TableInfo _existingServiceMembership = TableInfo.read(db, "service_membership");
                if (!_infoServiceMembership.equals(_existingServiceMembership)) {
                    return new RoomOpenDelegate.ValidationResult(false, "service_membership(com.talvinex.hegemonlauncher.database.ServiceMembershipEntity).\n"
                            + " Expected:\n" + _infoServiceMembership + "\n"
                            + " Found:\n" + _existingServiceMembership);
                }
                // Seven columns with movie_id alone at key position 1. season and episode are
                // nullable and outside the key.
                final HashMap<String, TableInfo.Column> _columnsWatchNext = new HashMap<String, TableInfo.Column>(7);
                _columnsWatchNext.put("movie_id", new TableInfo.Column("movie_id", "TEXT", true, 1, null, 1));
                _columnsWatchNext.put("season", new TableInfo.Column("season", "INTEGER", false, 0, null, 1));
                _columnsWatchNext.put("episode", new TableInfo.Column("episode", "INTEGER", false, 0, null, 1));
                _columnsWatchNext.put("progress", new TableInfo.Column("progress", "REAL", true, 0, null, 1));
                _columnsWatchNext.put("sorted_at", new TableInfo.Column("sorted_at", "INTEGER", true, 0, null, 1));
                _columnsWatchNext.put("owner", new TableInfo.Column("owner", "TEXT", true, 0, null, 1));
                _columnsWatchNext.put("remote_updated_at", new TableInfo.Column("remote_updated_at", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysWatchNext = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesWatchNext = new HashSet<TableInfo.Index>(2);
                _indicesWatchNext.add(new TableInfo.Index("index_watch_next_sorted_at", false, Arrays.asList("sorted_at"), Arrays.asList("ASC")));
                _indicesWatchNext.add(new TableInfo.Index("index_watch_next_owner", false, Arrays.asList("owner"), Arrays.asList("ASC")));
                final TableInfo _infoWatchNext = new TableInfo("watch_next", _columnsWatchNext, _foreignKeysWatchNext, _indicesWatchNext);
                final TableInfo _existingWatchNext = TableInfo.read(db, "watch_next");
                if (!_infoWatchNext.equals(_existingWatchNext)) {
                    return new RoomOpenDelegate.ValidationResult(false, "watch_next(com.talvinex.hegemonlauncher.database.WatchNextEntity).\n"
                            + " Expected:\n" + _infoWatchNext + "\n"
                            + " Found:\n" + _existingWatchNext);
                }
                // This is reached only after all fourteen app tables have matched, and passing
                // true lets Room finish opening the migrated file.
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
        return _openDelegate;
    }

    /**
     * Deletes every row from the fourteen app tables while keeping the schema and
     * room_master_table. The true flag tells the base class that the schema has foreign keys, here
     * from movie_details to movies, so the deletes can run without failing on that reference. The
     * table list must match createAllTables.
     */
    @Override
    public void clearAllTables() {
        super.performClear(true, "movies", "movie_details", "trakt_last_activities", "trakt_fetch_state", "trakt_sync_state", "simkl_sync_state", "player_state", "followed_shows", "trakt_calendar_episodes", "trakt_calendar_sync_state", "episodes", "seasons", "service_membership", "watch_next");
    }


    /**
     * The tracker watches the fourteen app tables so that observers of queries on them are told
     * when their rows change. There are no views or full-text shadow tables, so both maps start
     * empty. A table left out of this list would change without any notice reaching observers.
     */
    @Override
    protected final InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "movies", "movie_details", "trakt_last_activities", "trakt_fetch_state", "trakt_sync_state", "simkl_sync_state", "player_state", "followed_shows", "trakt_calendar_episodes", "trakt_calendar_sync_state", "episodes", "seasons", "service_membership", "watch_next");
    }

    /**
     * No automatic migrations are declared, so an empty list is returned. Any move from an older
     * version has to come from migrations supplied elsewhere or from a destructive rebuild.
     */
    @Override
    public final List getAutoMigrations(final Map autoMigrationSpecs) {
        final List migrations = new ArrayList();
        return migrations;
    }

    /**
     * Returns an empty set because no automatic migration needs a spec object.
     */
    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        final HashSet _autoMigrationSpecs = new HashSet();
        return _autoMigrationSpecs;
    }

    // No DAO needs a type converter
    @Override
    protected final Map getRequiredTypeConverters() {
        // The map is keyed by DAO class, and Room uses it to check that converters required by
        // each DAO were supplied when the database was built. Nine classes are listed, one per DAO
        // accessor below.
        final HashMap _typeConvertersMap = new HashMap();
        _typeConvertersMap.put(MovieDao.class, Collections.emptyList());
        _typeConvertersMap.put(TraktDao.class, Collections.emptyList());
        _typeConvertersMap.put(SimklDao.class, Collections.emptyList());
        _typeConvertersMap.put(PlayerStateDao.class, Collections.emptyList());
        _typeConvertersMap.put(TraktCalendarDao.class, Collections.emptyList());
        _typeConvertersMap.put(EpisodeDao.class, Collections.emptyList());
        _typeConvertersMap.put(SeasonDao.class, Collections.emptyList());
        _typeConvertersMap.put(ServiceMembershipDao.class, Collections.emptyList());
        _typeConvertersMap.put(WatchNextDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    /**
     * The first call builds MovieDao_Impl and later calls return the same object, so the DAO is
     * created at most once per database instance.
     */
    @Override
    public final MovieDao movieDao() {
        // Fast path without locking. It is valid only because the field is volatile, so a non-null
        // value is always a fully constructed object.
        if (_movieDao != null) {
            return _movieDao;
        } else {
            // The lock is the database object itself, which every DAO getter here shares, so two
            // threads that first reach different DAOs at the same moment take turns.
            synchronized(this) {
                // Checked again under the lock because another thread may have built the DAO
                // between the unlocked check and acquiring the lock. Without this second test two
                // instances could be created and one of them lost.
                if(_movieDao == null) {
                    _movieDao = new MovieDao_Impl(this);
                }
                return _movieDao;
            }
        }
    }

    /**
     * Works like movieDao: there is one shared TraktDao_Impl, built on the first call under the
     * database lock and returned without locking afterwards.
     */
    @Override
    public final TraktDao traktDao() {
        if (_traktDao != null) {
            return _traktDao;
        } else {
            synchronized(this) {
                // The second null test inside the lock keeps two threads that both saw null from
                // each building a TraktDao_Impl.
                if(_traktDao == null) {
                    _traktDao = new TraktDao_Impl(this);
                }
                return _traktDao;
            }
        }
    }

    /**
     * Lazily builds and then reuses the SimklDao, using the same double-checked pattern as the
     * other getters.
     */
    @Override
    public final SimklDao simklDao() {
        if (_simklDao != null) {
            return _simklDao;
        } else {
            synchronized(this) {
                if(_simklDao == null) {
                    _simklDao = new SimklDao_Impl(this);
                }
                return _simklDao;
            }
        }
    }

    /**
     * Lazily builds and then reuses the PlayerStateDao. The lock is only taken while the field is
     * still null.
     */
    @Override
    public final PlayerStateDao playerStateDao() {
        if (_playerStateDao != null) {
            return _playerStateDao;
        } else {
            synchronized(this) {
                if(_playerStateDao == null) {
                    _playerStateDao = new PlayerStateDao_Impl(this);
                }
                return _playerStateDao;
            }
        }
    }

    /**
     * Lazily builds and then reuses the TraktCalendarDao, so repeated calls cost only a volatile
     * read once it exists.
     */
    @Override
    public final TraktCalendarDao traktCalendarDao() {
        if (_traktCalendarDao != null) {
            return _traktCalendarDao;
        } else {
            synchronized(this) {
                if(_traktCalendarDao == null) {
                    _traktCalendarDao = new TraktCalendarDao_Impl(this);
                }
                return _traktCalendarDao;
            }
        }
    }

    /**
     * Lazily builds and then reuses the EpisodeDao, passing this database to EpisodeDao_Impl.
     */
    @Override
    public final EpisodeDao episodeDao() {
        if (_episodeDao != null) {
            return _episodeDao;
        } else {
            synchronized(this) {
                if(_episodeDao == null) {
                    _episodeDao = new EpisodeDao_Impl(this);
                }
                return _episodeDao;
            }
        }
    }

    /**
     * Lazily builds and then reuses the SeasonDao, with the same once-only construction under the
     * database lock.
     */
    @Override
    public final SeasonDao seasonDao() {
        if (_seasonDao != null) {
            return _seasonDao;
        } else {
            synchronized(this) {
                if(_seasonDao == null) {
                    _seasonDao = new SeasonDao_Impl(this);
                }
                return _seasonDao;
            }
        }
    }

    /**
     * Lazily builds and then reuses the ServiceMembershipDao, whose field is written only inside
     * the synchronized block.
     */
    @Override
    public final ServiceMembershipDao serviceMembershipDao() {
        if (_serviceMembershipDao != null) {
            return _serviceMembershipDao;
        } else {
            synchronized(this) {
                if(_serviceMembershipDao == null) {
                    _serviceMembershipDao = new ServiceMembershipDao_Impl(this);
                }
                return _serviceMembershipDao;
            }
        }
    }

    /**
     * Lazily builds and then reuses the WatchNextDao. It is the last of the nine accessors, each
     * paired with one volatile field above.
     */
    @Override
    public final WatchNextDao watchNextDao() {
        if (_watchNextDao != null) {
            return _watchNextDao;
        } else {
            synchronized(this) {
                if(_watchNextDao == null) {
                    _watchNextDao = new WatchNextDao_Impl(this);
                }
                return _watchNextDao;
            }
        }
    }
}
