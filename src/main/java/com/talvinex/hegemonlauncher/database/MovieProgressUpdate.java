/*
 * Performs the same guarded write as the episode variant, limited to progress, watch_status and
 * progress_updated_at for one movie_id; invoke() binds six positional values, steps once, closes
 * the statement in finally and returns the connection's changed-row count.
 */
package com.talvinex.hegemonlauncher.database;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class MovieProgressUpdate implements kotlin.jvm.functions.Function1 {
    public final double progress;
    public final String watchStatus;
    public final long progressUpdatedAt;
    public final String movieId;

    public MovieProgressUpdate(double progress, String watchStatus, long progressUpdatedAt, String movieId) {
        
        this.progress = progress;
        this.watchStatus = watchStatus;
        this.progressUpdatedAt = progressUpdatedAt;
        this.movieId = movieId;
    }

    @Override
    public final java.lang.Object invoke(Object _connection) {
        SQLiteConnection _connection2 = (SQLiteConnection) _connection;
        // The row changes only if the new time is at or after the stored one, or if the status
        // differs. With a null watchStatus the status comparison is NULL rather than true, so only
        // the time test can admit the write; e.g. stored 5000, new 4000 and a null status give 0
        // changed rows.
        final String _sql2 = "\n        UPDATE movies\n        SET progress = ?,\n            watch_status = ?,\n            progress_updated_at = ?\n        WHERE movie_id = ?\n          AND (\n                ? >= progress_updated_at\n             OR ? <> watch_status\n          )\n    ";
        final SQLiteStatement _stmt = _connection2.prepare(_sql2);
        try {
            int _argIndex = 1;
            _stmt.bindDouble(_argIndex, progress);
            _argIndex = 2;
            if (watchStatus == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindText(_argIndex, watchStatus);
            }
            _argIndex = 3;
            _stmt.bindLong(_argIndex, progressUpdatedAt);
            _argIndex = 4;
            if (movieId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindText(_argIndex, movieId);
            }
            // Placeholders 5 and 6 repeat time and status for the guard.
            _argIndex = 5;
            _stmt.bindLong(_argIndex, progressUpdatedAt);
            _argIndex = 6;
            if (watchStatus == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindText(_argIndex, watchStatus);
            }
            _stmt.step();
            return androidx.room.util.SQLiteConnectionUtil.getTotalChangedRows(_connection2);
        } finally {
            _stmt.close();
        }
    }
}
