/*
 * Data access for the share_files table. Reads, deletes and observation each wrap their arguments
 * in a small action object, which is handed to e4_2.d together with the database. Write calls pass
 * the flag pair false, true and read calls pass true, false. Inserts use an anonymous adapter that
 * binds one ShareFileEntity to a fixed INSERT OR REPLACE statement. insertFiles is static and
 * takes the DAO explicitly, so callers outside the instance can reach that private adapter.
 */
package com.talvinex.hegemonlauncher.fileshare.db;

import G6.e4_2;

import util.QueryText;
import util.RoomFlows;

import streams.ValueStream;

import androidx.room.RoomDatabase;
import androidx.room.d_2;

import com.talvinex.hegemonlauncher.database.DaoInsertCall;
import com.talvinex.hegemonlauncher.database.DatabaseLambda;
import com.talvinex.hegemonlauncher.database.DatabaseOperation;
import com.talvinex.hegemonlauncher.database.DatabaseQuery;
import com.talvinex.hegemonlauncher.database.DeferredActionInvoker;

import sql.DatabaseCursor;
import sql.SqlDatabase;

import java.util.List;

import text.HashHelper;

import t9.c_2;

public final class ShareFileDao_Impl implements ShareFileDao {

    /**
     * Passed to every e4_2.d and RoomFlows call made in this class.
     */
    private final RoomDatabase __db;
    /**
     * Built once in the constructor and reused for each insert; it holds both the binding logic
     * and the SQL text.
     */
    private final d_2 __insertAdapterOfShareFileEntity;

    
    public ShareFileDao_Impl(ShareDatabase_Impl __db) {
        this.__db = __db;
        this.__insertAdapterOfShareFileEntity = new d_2() {
            // Binds the 15 placeholders in column order. Indexes are 1-based and must match the
            // column list returned by b(). A null string field gets an explicit NULL rather than a
            // bindText call.
            @Override
            public final void a(DatabaseCursor statement, Object entity) {
                ShareFileEntity e = (ShareFileEntity) entity;
                if (e.getConnectionId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, e.getConnectionId());
                }
                if (e.getPath() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, e.getPath());
                }
                if (e.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, e.getName());
                }
                // Numeric fields are bound directly as longs, so these columns never receive NULL
                // from this adapter.
                statement.bindLong(4, e.getSize());
                statement.bindLong(5, e.getModified());
                if (e.getKind() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, e.getKind());
                }
                statement.bindLong(7, e.getTmdbId());
                statement.bindLong(8, e.getSeason());
                statement.bindLong(9, e.getEpisode());
                statement.bindLong(10, e.getEpisodeEnd());
                if (e.getTitle() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindText(11, e.getTitle());
                }
                statement.bindLong(12, e.getYear());
                statement.bindLong(13, e.getHeight());
                // The boolean is stored as 1 or 0 because SQLite has no boolean column type.
                statement.bindLong(14, e.isManual() ? 1L : 0L);
                statement.bindLong(15, e.getScannedAt());
            }

            @Override
            public final String b() {
                // INSERT OR REPLACE makes a row that collides on a unique or primary key replace
                // the stored row instead of failing. Changing the column list here means
                // renumbering every bind call above.
                return "INSERT OR REPLACE INTO `share_files` (`connectionId`,`path`,`name`,`size`,`modified`,`kind`,`tmdbId`,`season`,`episode`,`episodeEnd`,`title`,`year`,`height`,`manual`,`scannedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
    }

    /**
     * Passes the whole list and the caller's open connection to the private adapter.
     */
    public static void insertFiles(ShareFileDao_Impl dao, List list, SqlDatabase connection) {
        dao.__insertAdapterOfShareFileEntity.c(connection, list);
    }

    @Override
    public final Object deleteByConnection(String connectionId, r9.c_2 continuation) {
        return e4_2.d(new DeferredActionInvoker(connectionId, 16), this.__db, continuation, false, true);
    }

    @Override
    public final Object findByConnection(String connectionId, c_2 continuation) {
        return e4_2.d(new DeferredActionInvoker(connectionId, 17), this.__db, continuation, true, false);
    }

    @Override
    public final Object findEpisode(int tmdbId, int season, int episode, r9.c_2 continuation) {
        return e4_2.d(new ShareFileLookup(tmdbId, season, episode, 0), this.__db, continuation, true, false);
    }

    @Override
    public final Object findFile(String connectionId, String path, r9.c_2 continuation) {
        return e4_2.d(new DatabaseOperation(2, connectionId, path), this.__db, continuation, true, false);
    }

    @Override
    public final Object findByTmdbId(int tmdbId, r9.c_2 continuation) {
        return e4_2.d(new DatabaseLambda(tmdbId, 3), this.__db, continuation, true, false);
    }

    @Override
    public final ValueStream observeFiles(String connectionId) {
        // The table array ties the returned stream to share_files, while the DeferredActionInvoker
        // carries the connection id.
        return RoomFlows.createFlow(this.__db, new String[]{"share_files"}, new DeferredActionInvoker(connectionId, 18));
    }

    @Override
    public final Object deleteByPaths(String connectionId, List paths, c_2 continuation) {
        // The SQL is assembled on every call because the length of the IN list depends on
        // paths.size(), so it cannot be a constant like the other statements.
        StringBuilder sb = HashHelper.builderOf("DELETE FROM share_files WHERE connectionId = ? AND path IN (");
        QueryText.appendPlaceholders(paths.size(), sb);
        sb.append(")");

        String query = sb.toString();

        // The generated text, the connection id and the path list travel together in one
        // DatabaseQuery, so the bound values must line up with the placeholders built above.
        return e4_2.d(new DatabaseQuery(query, connectionId, paths, 1), this.__db, continuation, false, true);
    }

    @Override
    public final Object upsertFiles(List list, c_2 continuation) {
        return e4_2.d(new DaoInsertCall(this, list, 8), this.__db, continuation, false, true);
    }
}
