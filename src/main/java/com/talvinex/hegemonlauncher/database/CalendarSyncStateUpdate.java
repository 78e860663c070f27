/*
 * Records a successful calendar sync in the single trakt_calendar_sync_state row with id 1, as a
 * block run with a SQLite connection. The statement marks the sync as successful, clears any
 * stored error, and is closed in the finally block whether or not step throws.
 */
package com.talvinex.hegemonlauncher.database;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class CalendarSyncStateUpdate implements Function1 {
    public final long syncedAt;
    public final String startDate;
    public final int episodeCount;
    public final int showCount;
    public final long durationMs;

    public CalendarSyncStateUpdate(long syncedAt, String startDate, int episodeCount, int showCount, long durationMs) {
        this.syncedAt = syncedAt;
        this.startDate = startDate;
        this.episodeCount = episodeCount;
        this.showCount = showCount;
        this.durationMs = durationMs;
    }

    @Override
    public final Object invoke(Object connection) {
        SQLiteConnection _connection = (SQLiteConnection) connection;
        // If no row has id 1, the update changes nothing and still returns normally.
        SQLiteStatement _stmt = _connection.prepare("\n        UPDATE trakt_calendar_sync_state \n        SET last_sync_at = ?,\n            last_sync_start_date = ?,\n            last_sync_days = ?,\n            last_sync_episode_count = ?,\n            last_sync_show_count = ?,\n            last_sync_success = 1,\n            last_sync_error = NULL,\n            last_sync_duration_ms = ?,\n            updated_at = ?\n        WHERE id = 1\n    ");
        try {
            _stmt.bindLong(1, this.syncedAt);
            _stmt.bindText(2, this.startDate);
            // The day count is fixed at 30; only the other values come from the constructor.
            _stmt.bindLong(3, 30);
            _stmt.bindLong(4, this.episodeCount);
            _stmt.bindLong(5, this.showCount);
            _stmt.bindLong(6, this.durationMs);
            // syncedAt fills both last_sync_at and updated_at, so the two columns always match
            // after this write.
            _stmt.bindLong(7, this.syncedAt);
            _stmt.step();
            return Unit.INSTANCE;
        } finally {
            _stmt.close();
        }
    }
}
