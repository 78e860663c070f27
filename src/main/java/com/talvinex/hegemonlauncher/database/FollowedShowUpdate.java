/*
 * Rewrites the status and the following and watching flags for one followed show, matched by
 * tmdb_id, and reports how many rows changed.
 */
package com.talvinex.hegemonlauncher.database;

import androidx.room.util.SQLiteConnectionUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

public final class FollowedShowUpdate implements Function1 {
    public final String state;
    public final boolean isFollowing;
    public final boolean isWatching;
    public final long updatedAt;
    public final String tmdbId;

    public FollowedShowUpdate(String state, boolean isFollowing, boolean isWatching, long updatedAt, String tmdbId) {
        this.state = state;
        this.isFollowing = isFollowing;
        this.isWatching = isWatching;
        this.updatedAt = updatedAt;
        this.tmdbId = tmdbId;
    }

    @Override
    public final Object invoke(Object connection) {
        SQLiteConnection _connection = (SQLiteConnection) connection;
        SQLiteStatement _stmt = _connection.prepare("\n        UPDATE followed_shows\n        SET show_status = ?,\n            is_following = ?,\n            is_watching = ?,\n            updated_at = ?\n        WHERE tmdb_id = ?\n    ");
        try {
            String state = this.state;
            if (state == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindText(1, state);
            }
            // Booleans are stored as 1 and 0; FollowedShowIdsQuery filters on is_following = 1.
            _stmt.bindLong(2, this.isFollowing ? 1 : 0);
            _stmt.bindLong(3, this.isWatching ? 1 : 0);
            _stmt.bindLong(4, this.updatedAt);
            String tmdbId = this.tmdbId;
            // A null tmdbId binds NULL, and tmdb_id = NULL is never true in SQL, so no row is
            // updated.
            if (tmdbId == null) {
                _stmt.bindNull(5);
            } else {
                _stmt.bindText(5, tmdbId);
            }
            _stmt.step();
            // The change count is read right after step on the same connection, so 0 means no row
            // had the given tmdb_id.
            return SQLiteConnectionUtil.getTotalChangedRows(_connection);
        } finally {
            _stmt.close();
        }
    }
}
