/*
 * Writes a playback position (season, episode, progress, watch status, update time) into the
 * movies row for one movie_id. invoke() prepares one UPDATE, binds ten positional values from the
 * fields, runs it once and returns the connection's changed-row count, which is 0 when the WHERE
 * guard rejects the write. The finally block closes the statement even if a bind or step throws.
 */
package com.talvinex.hegemonlauncher.database;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class MovieEpisodeProgressUpdate implements kotlin.jvm.functions.Function1 {
    public final int seasonNumber;
    public final int episodeNumber;
    public final double progress;
    public final String watchStatus;
    public final long progressUpdatedAt;
    public final String movieId;

    public MovieEpisodeProgressUpdate(int seasonNumber, int episodeNumber, double progress, String watchStatus, long progressUpdatedAt, String movieId) {
        
        this.seasonNumber = seasonNumber;
        this.episodeNumber = episodeNumber;
        this.progress = progress;
        this.watchStatus = watchStatus;
        this.progressUpdatedAt = progressUpdatedAt;
        this.movieId = movieId;
    }

    @Override
    public final java.lang.Object invoke(Object _connection) {
        SQLiteConnection _connection2 = (SQLiteConnection) _connection;
        // A write passes when the new time is not older than the stored one, or when status,
        // season or episode differ; a stored NULL season or episode counts as -1. Example: stored
        // time 2000, season 1, episode 3 and the same status: a call at 1500 for episode 3 changes
        // nothing, while one for episode 4 overwrites all five columns.
        final String _sql2 = "\n        UPDATE movies\n        SET season_number = ?,\n            episode_number = ?,\n            progress = ?,\n            watch_status = ?,\n            progress_updated_at = ?\n        WHERE movie_id = ?\n          AND (\n                ? >= progress_updated_at\n             OR ? <> watch_status\n             OR ? <> IFNULL(season_number, -1)\n             OR ? <> IFNULL(episode_number, -1)\n          )\n    ";
        final SQLiteStatement _stmt = _connection2.prepare(_sql2);
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, seasonNumber);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, episodeNumber);
            _argIndex = 3;
            _stmt.bindDouble(_argIndex, progress);
            _argIndex = 4;
            if (watchStatus == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindText(_argIndex, watchStatus);
            }
            _argIndex = 5;
            _stmt.bindLong(_argIndex, progressUpdatedAt);
            _argIndex = 6;
            if (movieId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindText(_argIndex, movieId);
            }
            // Placeholders 7 to 10 belong to the guard, so time, status, season and episode are
            // bound a second time.
            _argIndex = 7;
            _stmt.bindLong(_argIndex, progressUpdatedAt);
            _argIndex = 8;
            if (watchStatus == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindText(_argIndex, watchStatus);
            }
            _argIndex = 9;
            _stmt.bindLong(_argIndex, seasonNumber);
            _argIndex = 10;
            _stmt.bindLong(_argIndex, episodeNumber);
            _stmt.step();
            return androidx.room.util.SQLiteConnectionUtil.getTotalChangedRows(_connection2);
        } finally {
            _stmt.close();
        }
    }
}
