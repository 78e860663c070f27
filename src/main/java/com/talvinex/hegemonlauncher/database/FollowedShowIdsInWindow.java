/*
 * Finds the tmdb_id of each followed show that has an episode airing inside a requested time
 * window but none airing in the stretch just before it. It runs as a Function1 on an
 * androidx.sqlite connection: it prepares one query, binds the three stored bounds, gathers column
 * 0 of every result row into a list, and closes the statement even when reading fails.
 */
package com.talvinex.hegemonlauncher.database;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class FollowedShowIdsInWindow implements Function1 {
    /**
     * Inclusive lower bound of the requested window, compared against air_date_millis.
     */
    public final long startMillis;
    /**
     * Exclusive upper bound: an episode airing exactly at endMillis does not count.
     */
    public final long endMillis;
    /**
     * Start of the excluded window. Example: with start 1000, end 2000 and excludeStart 500, a
     * show airing at 1500 is kept only if it has no episode in [500, 1000). If excludeStart is not
     * below startMillis, that window is empty and no show is excluded.
     */
    public final long excludeStartMillis;

    public FollowedShowIdsInWindow(long startMillis, long endMillis, long excludeStartMillis) {
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.excludeStartMillis = excludeStartMillis;
    }

    @Override
    public final Object invoke(Object _connection) {
        try {
            androidx.sqlite.SQLiteConnection _connection2 = (androidx.sqlite.SQLiteConnection) _connection;
            final String _sql = "\n"
                    + "        SELECT DISTINCT f.tmdb_id FROM followed_shows f\n"
                    + "        INNER JOIN trakt_calendar_episodes e ON f.tmdb_id = e.show_tmdb_id\n"
                    + "        WHERE f.is_following = 1 \n"
                    + "        AND e.air_date_millis >= ? \n"
                    + "        AND e.air_date_millis < ?\n"
                    + "        AND f.tmdb_id NOT IN (\n"
                    + "            SELECT DISTINCT show_tmdb_id FROM trakt_calendar_episodes \n"
                    + "            WHERE air_date_millis >= ? AND air_date_millis < ?\n"
                    + "        )\n"
                    + "    ";
            final androidx.sqlite.SQLiteStatement _stmt = _connection2.prepare(_sql);
            try {
               int _argIndex = 1;
               _stmt.bindLong(_argIndex, this.startMillis);
               _argIndex = 2;
               _stmt.bindLong(_argIndex, this.endMillis);
               _argIndex = 3;
               _stmt.bindLong(_argIndex, this.excludeStartMillis);
               // The excluded window ends where the requested one starts.
               _argIndex = 4;
               _stmt.bindLong(_argIndex, this.startMillis);
               // A NULL tmdb_id becomes a null entry instead of being skipped, and no matching
               // rows give an empty list.
               final ArrayList<String> _result = new ArrayList<String>();
               while (_stmt.step()) {
                  final String _item;
                  if (_stmt.isNull(0)) {
                     _item = null;
                  } else {
                     _item = _stmt.getText(0);
                  }
                  _result.add(_item);
               }
               return _result;
            } finally {
               _stmt.close();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rethrows the caught Throwable unchanged; the unchecked cast lets checked exceptions leave
     * invoke without being declared or wrapped.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
