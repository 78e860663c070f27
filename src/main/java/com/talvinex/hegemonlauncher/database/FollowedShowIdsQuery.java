/*
 * Lists the tmdb ids of followed shows that have at least one calendar episode airing within a
 * millisecond window, as a block run with a SQLite connection.
 */
package com.talvinex.hegemonlauncher.database;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class FollowedShowIdsQuery implements Function1 {
    public final long fromMillis;
    public final long toMillis;

    public FollowedShowIdsQuery(long fromMillis, long toMillis) {
        this.fromMillis = fromMillis;
        this.toMillis = toMillis;
    }

    @Override
    public final Object invoke(Object connection) {
        SQLiteConnection _connection = (SQLiteConnection) connection;
        // The window is half-open: with fromMillis 1000 and toMillis 2000, an episode at 1000
        // counts and one at 2000 does not. DISTINCT reduces a show with several matching episodes
        // to one entry.
        SQLiteStatement _stmt = _connection.prepare("\n        SELECT DISTINCT f.tmdb_id FROM followed_shows f\n        INNER JOIN trakt_calendar_episodes e ON f.tmdb_id = e.show_tmdb_id\n        WHERE f.is_following = 1 \n        AND e.air_date_millis >= ? \n        AND e.air_date_millis < ?\n    ");
        try {
            _stmt.bindLong(1, this.fromMillis);
            _stmt.bindLong(2, this.toMillis);
            ArrayList result = new ArrayList();
            while (_stmt.step()) {
                result.add(_stmt.isNull(0) ? null : _stmt.getText(0));
            }
            return result;
        } finally {
            _stmt.close();
        }
    }
}
