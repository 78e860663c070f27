/*
 * Binds values into a SQL statement supplied by the caller and runs it once on an androidx.sqlite
 * connection. The key goes to position 1, the time to position 2, then the ids, then the names.
 * invoke returns Room's getTotalChangedRows for the connection, which is read after the step and
 * before the finally block closes the statement.
 */
package com.talvinex.hegemonlauncher.database;


import java.util.List;

public final class MovieListUpdate implements kotlin.jvm.functions.Function1 {
    /**
     * The placeholder count in this text must be 2 + ids.size() + names.size().
     */
    public final String sql;

    public final String key;

    public final long time;

    /**
     * Each id takes one placeholder from position 3 on, and a null entry is bound as NULL.
     */
    public final List<Integer> ids;

    /**
     * Must equal ids.size(), because names start at position idCount + 3. With two ids and idCount
     * 2, the ids fill positions 3 and 4 and the first name goes to 5. With idCount 1, that first
     * name would be rebound over the second id at position 4.
     */
    public final int idCount;

    public final List<String> names;

    public MovieListUpdate(String sql, String key, long time, List<Integer> tmdbIds, int idCount, List<String> names) {
        this.sql = sql;
        this.key = key;
        this.time = time;
        this.ids = tmdbIds;
        this.idCount = idCount;
        this.names = names;
    }

    @Override
    public final Object invoke(Object p) {
        try {
            final androidx.sqlite.SQLiteConnection _connection = (androidx.sqlite.SQLiteConnection) p;
            final String _sql = this.sql;
            final androidx.sqlite.SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                String _argKey = this.key;
                if (_argKey == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, _argKey);
                }

                _argIndex = 2;
                _stmt.bindLong(_argIndex, this.time);
                _argIndex = 3;
                for (Integer _item : this.ids) {
                    if (_item == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindLong(_argIndex, _item.intValue());
                    }
                    _argIndex = _argIndex + 1;
                }

                _argIndex = this.idCount + 3;
                for (String _item_1 : this.names) {
                    if (_item_1 == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindText(_argIndex, _item_1);
                    }
                    _argIndex = _argIndex + 1;
                }

                _stmt.step();
                return androidx.room.util.SQLiteConnectionUtil.getTotalChangedRows(_connection);
            } finally {
                _stmt.close();
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }
}
