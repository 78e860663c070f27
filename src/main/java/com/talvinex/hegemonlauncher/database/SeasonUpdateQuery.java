/*
 * Sets the episode count, aired count and cache time on one season row, found by show tmdb id and
 * season number, as a block run with a SQLite connection.
 */
package com.talvinex.hegemonlauncher.database;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class SeasonUpdateQuery implements Function1 {
    public final int episodeCount;
    public final int aired;
    public final long cachedAt;
    public final String tmdbId;
    public final int seasonNumber;

    /**
     * The constructor order (episodeCount, aired, seasonNumber, cachedAt, tmdbId) differs from the
     * field order, so callers must pass seasonNumber third.
     */
    public SeasonUpdateQuery(int episodeCount, int aired, int seasonNumber, long cachedAt, String tmdbId) {
        this.episodeCount = episodeCount;
        this.aired = aired;
        this.cachedAt = cachedAt;
        this.tmdbId = tmdbId;
        this.seasonNumber = seasonNumber;
    }

    @Override
    public final Object invoke(Object connection) {
        SQLiteConnection _connection = (SQLiteConnection) connection;
        SQLiteStatement _stmt = _connection.prepare("\n        UPDATE seasons \n        SET episode_count = ?,\n            aired_episodes = ?,\n            cached_at = ?\n        WHERE show_tmdb_id = ? AND season_number = ?\n    ");
        try {
            _stmt.bindLong(1, this.episodeCount);
            _stmt.bindLong(2, this.aired);
            _stmt.bindLong(3, this.cachedAt);
            String tmdbId = this.tmdbId;
            // A null tmdbId binds NULL, which matches no row, so the call then changes nothing.
            if (tmdbId == null) {
                _stmt.bindNull(4);
            } else {
                _stmt.bindText(4, tmdbId);
            }
            _stmt.bindLong(5, this.seasonNumber);
            _stmt.step();
            // No changed-row count is returned, so a call that matches no season finishes the same
            // way as one that does.
            return Unit.INSTANCE;
        } finally {
            _stmt.close();
        }
    }
}
