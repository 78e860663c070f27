/*
 * Function object that, given a SQLiteConnection, writes a saved playback position into the one
 * episode row keyed by show id, season and episode number. It clears playback_id, sets source to a
 * fixed literal, and closes the statement whatever happens.
 */
package com.talvinex.hegemonlauncher.database;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.SQLiteConnection;

public final class EpisodePlaybackUpdate implements Function1 {
    public final double progress;
    public final long pausedAt;
    public final long progressUpdatedAt;
    public final String showTmdbId;
    public final int season;
    public final int episode;

    public EpisodePlaybackUpdate(double progress, long pausedAt, long progressUpdatedAt, String showTmdbId, int season, int episode) {
        this.progress = progress;
        this.pausedAt = pausedAt;
        this.progressUpdatedAt = progressUpdatedAt;
        this.showTmdbId = showTmdbId;
        this.season = season;
        this.episode = episode;
    }

    @Override
    public final Object invoke(Object connection) {
        // Placeholders are numbered from 1 in SQL order: 1 progress, 2 paused_at, 3 playback_id, 4
        // progress_updated_at, then 5 to 7 the WHERE keys; source is fixed in the SQL text and
        // takes no binding.
        SQLiteStatement statement = ((SQLiteConnection) connection)
                .prepare("\n        UPDATE episodes \n        SET progress = ?,\n            paused_at = ?,\n            playback_id = ?,\n            progress_updated_at = ?,\n            source = 'trakt_playback'\n        WHERE show_tmdb_id = ? AND season = ? AND episode = ?\n    ");
        try {
            statement.bindDouble(1, this.progress);
            statement.bindLong(2, this.pausedAt);
            // playback_id is always cleared here rather than taking a value from the caller.
            statement.bindNull(3);
            statement.bindLong(4, this.progressUpdatedAt);
            // A null show id binds SQL NULL, and NULL = NULL is never true in SQL, so no row
            // matches and nothing changes.
            if (this.showTmdbId == null) {
                statement.bindNull(5);
            } else {
                statement.bindText(5, this.showTmdbId);
            }
            statement.bindLong(6, this.season);
            statement.bindLong(7, this.episode);
            // step runs the UPDATE once and reports no row count, so a call that matches no row
            // returns normally.
            statement.step();
        } finally {
            statement.close();
        }
        return Unit.INSTANCE;
    }
}
