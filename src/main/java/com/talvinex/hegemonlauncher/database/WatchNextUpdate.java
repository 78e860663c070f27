/*
 * Updates the progress fields of the watch_next row whose movie_id matches and returns how many
 * rows changed. It runs as a Function1 on an androidx.sqlite connection: it binds the six stored
 * values in SQL order, steps the statement once, and reads the change count before closing the
 * statement. No row is inserted when none matches.
 */
package com.talvinex.hegemonlauncher.database;


import kotlin.jvm.functions.Function1;

public final class WatchNextUpdate implements Function1 {
    public final double progress;
    public final String movieId;
    public final Integer season;
    public final long remoteUpdatedAt;
    public final Integer episode;
    public final String owner;

    /**
     * Parameters follow the SQL bind order, with movieId last as the WHERE value.
     */
    public WatchNextUpdate(Integer season, Integer episode, double progress, String owner, long remoteUpdatedAt, String movieId) {
        this.season = season;
        this.episode = episode;
        this.progress = progress;
        this.owner = owner;
        this.remoteUpdatedAt = remoteUpdatedAt;
        this.movieId = movieId;
    }

    @Override
    public final Object invoke(Object _connection) {
        try {
            androidx.sqlite.SQLiteConnection _connection2 = (androidx.sqlite.SQLiteConnection) _connection;
            final String _sql = "\n"
                    + "        UPDATE watch_next\n"
                    + "        SET season = ?,\n"
                    + "            episode = ?,\n"
                    + "            progress = ?,\n"
                    + "            owner = ?,\n"
                    + "            remote_updated_at = ?\n"
                    + "        WHERE movie_id = ?\n"
                    + "    ";
            final androidx.sqlite.SQLiteStatement _stmt = _connection2.prepare(_sql);
            try {
               int _argIndex = 1;
               // A null season or episode stores NULL, which replaces any previous value instead
               // of keeping it.
               if (this.season == null) {
                  _stmt.bindNull(_argIndex);
               } else {
                  _stmt.bindLong(_argIndex, this.season.intValue());
               }
               _argIndex = 2;
               if (this.episode == null) {
                  _stmt.bindNull(_argIndex);
               } else {
                  _stmt.bindLong(_argIndex, this.episode.intValue());
               }
               _argIndex = 3;
               // progress is stored exactly as given, with no range enforced here.
               _stmt.bindDouble(_argIndex, this.progress);
               _argIndex = 4;
               if (this.owner == null) {
                  _stmt.bindNull(_argIndex);
               } else {
                  _stmt.bindText(_argIndex, this.owner);
               }
               _argIndex = 5;
               _stmt.bindLong(_argIndex, this.remoteUpdatedAt);
               _argIndex = 6;
               // A null movieId leaves WHERE movie_id = NULL, which is never true in SQL, so
               // nothing changes and the result is 0.
               if (this.movieId == null) {
                  _stmt.bindNull(_argIndex);
               } else {
                  _stmt.bindText(_argIndex, this.movieId);
               }

               // One step runs the UPDATE, which yields no rows.
               _stmt.step();
               // Number of rows changed by the update.
               return androidx.room.util.SQLiteConnectionUtil.getTotalChangedRows(_connection2);
            } finally {
               _stmt.close();
            }
        } catch (Throwable thrown) {
            // Any failure, checked or not, propagates unchanged.
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
