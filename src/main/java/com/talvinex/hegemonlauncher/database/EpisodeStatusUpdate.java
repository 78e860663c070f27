/*
 * Function object that, given a SQLiteConnection, runs one of four UPDATE statements chosen by
 * operation: 0 resets an episode to not started, 1 marks it watched and counts a play, 2 clears
 * its resume position, and any other value recomputes a season's watched count and percentage. The
 * four-argument constructor fixes operation 3 and gives the season and episode fields other
 * meanings; the five-argument one takes operation explicitly. Each branch prepares, binds, steps
 * once, closes the statement in finally and returns Unit.
 */
package com.talvinex.hegemonlauncher.database;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.SQLiteConnection;

/**
 * Runs one of the episode or season progress updates, selected by {@code operation}.
 * For operation 3 (season progress), {@code season} holds the watched episode count
 * and {@code episode} the season number.
 */
public final class EpisodeStatusUpdate implements Function1 {
    /**
     * Values 0 to 2 select the episode updates; anything else, including the 3 set by the
     * four-argument constructor, falls to the season update.
     */
    public final int operation;
    public final String showTmdbId;
    public final int season;
    public final int episode;
    /**
     * Bound as progress_updated_at in every branch, and also as last_watched_at in operation 1.
     */
    public final long timestamp;

    /**
     * Unlike the five-argument constructor, this one takes no operation and its first two
     * arguments are a count and a season number, not a season and an episode; swapping them would
     * update the wrong season with the wrong count.
     */
    public EpisodeStatusUpdate(int watchedEpisodes, int seasonNumber, long timestamp, String showTmdbId) {
        this.operation = 3;
        this.season = watchedEpisodes;
        this.timestamp = timestamp;
        this.showTmdbId = showTmdbId;
        this.episode = seasonNumber;
    }

    @Override
    public final Object invoke(Object connection) {
        switch (this.operation) {
            // Operation 0 zeroes progress, last_watched_at and plays, so a watched episode loses
            // its play history, not just its status.
            case 0: {
                SQLiteStatement statement = ((SQLiteConnection) connection)
                        .prepare("\n        UPDATE episodes \n        SET watch_status = 'NOT_STARTED',\n            progress = 0.0,\n            last_watched_at = 0,\n            progress_updated_at = ?,\n            plays = 0,\n            playback_id = NULL\n        WHERE show_tmdb_id = ? AND season = ? AND episode = ?\n    ");
                try {
                    statement.bindLong(1, this.timestamp);
                    if (this.showTmdbId == null) {
                        statement.bindNull(2);
                    } else {
                        statement.bindText(2, this.showTmdbId);
                    }
                    statement.bindLong(3, this.season);
                    statement.bindLong(4, this.episode);
                    statement.step();
                } finally {
                    statement.close();
                }
                return Unit.INSTANCE;
            }
            // plays = plays + 1 adds one per call, so running this twice for a single viewing
            // records two plays.
            case 1: {
                SQLiteStatement statement = ((SQLiteConnection) connection)
                        .prepare("\n        UPDATE episodes \n        SET watch_status = 'WATCHED',\n            progress = 100.0,\n            last_watched_at = ?,\n            progress_updated_at = ?,\n            plays = plays + 1,\n            playback_id = NULL,\n            source = 'trakt_watched'\n        WHERE show_tmdb_id = ? AND season = ? AND episode = ?\n    ");
                try {
                    // The same timestamp fills both last_watched_at and progress_updated_at.
                    statement.bindLong(1, this.timestamp);
                    statement.bindLong(2, this.timestamp);
                    if (this.showTmdbId == null) {
                        statement.bindNull(3);
                    } else {
                        statement.bindText(3, this.showTmdbId);
                    }
                    statement.bindLong(4, this.season);
                    statement.bindLong(5, this.episode);
                    statement.step();
                } finally {
                    statement.close();
                }
                return Unit.INSTANCE;
            }
            // Operation 2 downgrades only IN_PROGRESS to NOT_STARTED and keeps WATCHED or
            // NOT_STARTED as they are; unlike operation 0 it leaves plays and last_watched_at
            // untouched.
            case 2: {
                SQLiteStatement statement = ((SQLiteConnection) connection)
                        .prepare("\n        UPDATE episodes\n        SET progress = 0.0,\n            paused_at = 0,\n            playback_id = NULL,\n            progress_updated_at = ?,\n            watch_status = CASE WHEN watch_status = 'IN_PROGRESS' THEN 'NOT_STARTED' ELSE watch_status END\n        WHERE show_tmdb_id = ? AND season = ? AND episode = ?\n    ");
                try {
                    statement.bindLong(1, this.timestamp);
                    if (this.showTmdbId == null) {
                        statement.bindNull(2);
                    } else {
                        statement.bindText(2, this.showTmdbId);
                    }
                    statement.bindLong(3, this.season);
                    statement.bindLong(4, this.episode);
                    statement.step();
                } finally {
                    statement.close();
                }
                return Unit.INSTANCE;
            }
            default: {
                // Progress is a percentage of episode_count: 3 watched of 12 gives (3.0 / 12) *
                // 100.0 = 25.0. The CAST to REAL avoids integer division, which would give 0 for 3
                // / 12, and the CASE returns 0.0 when episode_count is 0 instead of dividing by
                // zero.
                SQLiteStatement statement = ((SQLiteConnection) connection)
                        .prepare("\n        UPDATE seasons \n        SET watched_episodes = ?,\n            progress = CASE \n                WHEN episode_count = 0 THEN 0.0\n                ELSE (CAST(? AS REAL) / episode_count) * 100.0\n            END,\n            progress_updated_at = ?\n        WHERE show_tmdb_id = ? AND season_number = ?\n    ");
                try {
                    // The season field holds the watched count here; it is bound twice because it
                    // feeds both the stored watched_episodes and the numerator of the percentage.
                    long watchedEpisodes = this.season;
                    statement.bindLong(1, watchedEpisodes);
                    statement.bindLong(2, watchedEpisodes);
                    statement.bindLong(3, this.timestamp);
                    // A null show id binds NULL, which matches no row, so no season is updated.
                    if (this.showTmdbId == null) {
                        statement.bindNull(4);
                    } else {
                        statement.bindText(4, this.showTmdbId);
                    }
                    // The episode field holds the season number in this branch.
                    statement.bindLong(5, this.episode);
                    statement.step();
                } finally {
                    statement.close();
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * General constructor for operations 0 to 2, where season and episode keep their literal
     * meaning as row keys.
     */
    public EpisodeStatusUpdate(int season, int episode, int operation, long timestamp, String showTmdbId) {
        this.operation = operation;
        this.showTmdbId = showTmdbId;
        this.season = season;
        this.timestamp = timestamp;
        this.episode = episode;
    }
}
