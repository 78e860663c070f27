/*
 * Writes one followed show in the shape that variant picks. Variants 0 and 1 each run a single
 * INSERT OR REPLACE into followed_shows on an androidx.sqlite connection, and they differ only in
 * the is_following and is_watching literals. Every other variant hands the stored values to
 * SqlSmartListManager.writeListItems together with an android SQLiteDatabase. The title and
 * showStatus fields are typed Object so they can carry either text or that list and manager, and
 * each branch casts them to the type it needs.
 */
package com.talvinex.hegemonlauncher.database;

import android.database.sqlite.SQLiteDatabase;

import com.talvinex.hegemonlauncher.slm.SqlSmartListManager;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FollowedShowUpsert implements Function1<Object, Object> {
    /**
     * Chooses the branch in invoke. The second constructor always sets 2, while the first stores
     * whatever it is given. Only 0 or 1 suit the first constructor, because any other value
     * reaches the branch that casts title to List.
     */
    public final int variant;
    public final String tmdbId;
    public final String traktId;
    // Variant 2 keeps the list items in title and the manager in showStatus.
    public final Object title;
    public final Object showStatus;
    /**
     * Bound three times in the SQL branches, as followed_at, created_at and updated_at, and passed
     * through unchanged to writeListItems.
     */
    public final long timestamp;

    public FollowedShowUpsert(String tmdbId, String traktId, String title, String showStatus, long timestamp, int variant) {
        this.variant = variant;
        this.tmdbId = tmdbId;
        this.traktId = traktId;
        this.title = title;
        this.showStatus = showStatus;
        this.timestamp = timestamp;
    }

    @Override
    public final Object invoke(Object p) {
        try {
            switch (this.variant) {
                case 0: {
                    long timestamp = this.timestamp;
                    // Watching, not following.
                    androidx.sqlite.SQLiteStatement statement = ((androidx.sqlite.SQLiteConnection) p).prepare("\n        INSERT OR REPLACE INTO followed_shows (tmdb_id, trakt_id, title, is_following, is_watching, show_status, followed_at, unfollowed_at, last_calendar_sync_at, created_at, updated_at)\n        VALUES (?, ?, ?, 0, 1, ?, ?, NULL, 0, ?, ?)\n    ");
                    try {
                        // Nullable text is bound as SQL NULL, and parameters 5 to 7 all receive
                        // the same timestamp.
                        if (this.tmdbId == null) {
                            statement.bindNull(1);
                        } else {
                            statement.bindText(1, this.tmdbId);
                        }
                        if (this.traktId == null) {
                            statement.bindNull(2);
                        } else {
                            statement.bindText(2, this.traktId);
                        }
                        String title = (String) this.title;
                        if (title == null) {
                            statement.bindNull(3);
                        } else {
                            statement.bindText(3, title);
                        }
                        String showStatus = (String) this.showStatus;
                        if (showStatus == null) {
                            statement.bindNull(4);
                        } else {
                            statement.bindText(4, showStatus);
                        }
                        statement.bindLong(5, timestamp);
                        statement.bindLong(6, timestamp);
                        statement.bindLong(7, timestamp);
                        // A single step runs the insert; no rows come back.
                        statement.step();
                    } finally {
                        statement.close();
                    }
                    return Unit.INSTANCE;
                }
                // Same statement and bindings as variant 0, with only the two flag literals
                // swapped, so a column change has to be made in both SQL strings.
                case 1: {
                    long timestamp = this.timestamp;
                    // Following, not watching.
                    androidx.sqlite.SQLiteStatement statement = ((androidx.sqlite.SQLiteConnection) p).prepare("\n        INSERT OR REPLACE INTO followed_shows (tmdb_id, trakt_id, title, is_following, is_watching, show_status, followed_at, unfollowed_at, last_calendar_sync_at, created_at, updated_at)\n        VALUES (?, ?, ?, 1, 0, ?, ?, NULL, 0, ?, ?)\n    ");
                    try {
                        if (this.tmdbId == null) {
                            statement.bindNull(1);
                        } else {
                            statement.bindText(1, this.tmdbId);
                        }
                        if (this.traktId == null) {
                            statement.bindNull(2);
                        } else {
                            statement.bindText(2, this.traktId);
                        }
                        String title = (String) this.title;
                        if (title == null) {
                            statement.bindNull(3);
                        } else {
                            statement.bindText(3, title);
                        }
                        String showStatus = (String) this.showStatus;
                        if (showStatus == null) {
                            statement.bindNull(4);
                        } else {
                            statement.bindText(4, showStatus);
                        }
                        statement.bindLong(5, timestamp);
                        statement.bindLong(6, timestamp);
                        statement.bindLong(7, timestamp);
                        statement.step();
                    } finally {
                        statement.close();
                    }
                    return Unit.INSTANCE;
                }
                // SQLiteDatabase here, whereas the other branches cast p to SQLiteConnection. Callers must
                // pass the matching connection type for the variant.
                default: {
                    SQLiteDatabase database = (SQLiteDatabase) p;
                    List list = (List) this.title;
                    SqlSmartListManager sqlSmartListManager = (SqlSmartListManager) this.showStatus;
                    // The argument order here differs from the second constructor's: tmdbId, list,
                    // manager, traktId, timestamp, then the database.
                    SqlSmartListManager.writeListItems(this.tmdbId, list, sqlSmartListManager, this.traktId, this.timestamp, database);
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            // Exceptions from the casts, the statement or writeListItems propagate unchanged
            // through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Always sets variant 2; the traktId given here is passed to writeListItems rather than bound
     * to SQL.
     */
    public FollowedShowUpsert(String tmdbId, List list, SqlSmartListManager sqlSmartListManager, String traktId, long timestamp) {
        this.variant = 2;
        this.tmdbId = tmdbId;
        this.title = list;
        this.showStatus = sqlSmartListManager;
        this.traktId = traktId;
        this.timestamp = timestamp;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
