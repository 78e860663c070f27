/*
 * Data access for the share_roots table, built the same way as the share-file DAO. An anonymous
 * adapter binds a ShareRootEntity's connection id, path and kind to an INSERT OR REPLACE
 * statement. Each lookup, delete or upsert wraps its arguments in an action object and passes it
 * with the database to e4_2.d. Deletes and the upsert use the flags false, true, and the lookup
 * uses true, false. observeRoots returns a stream tied to share_roots.
 */
package com.talvinex.hegemonlauncher.fileshare.db;

import G6.e4_2;

import util.RoomFlows;

import streams.ValueStream;

import androidx.room.RoomDatabase;
import androidx.room.d_2;

import com.talvinex.hegemonlauncher.database.DaoInsertCall;
import com.talvinex.hegemonlauncher.database.DatabaseOperation;
import com.talvinex.hegemonlauncher.database.DeferredActionInvoker;

import sql.DatabaseCursor;
import sql.SqlDatabase;

import t9.c_2;

public final class ShareRootDao_Impl implements ShareRootDao {

    private final RoomDatabase __db;
    /**
     * Created once in the constructor and reused for every root insert.
     */
    private final d_2 __insertAdapterOfShareRootEntity;

    
    public ShareRootDao_Impl(ShareDatabase_Impl __db) {
        this.__db = __db;
        this.__insertAdapterOfShareRootEntity = new d_2() {
            // All three columns are text. A null field is bound as SQL NULL so the 1-based
            // positions stay aligned with the column list in b().
            @Override
            public final void a(DatabaseCursor statement, Object entity) {
                ShareRootEntity e = (ShareRootEntity) entity;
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
                if (e.getKind() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, e.getKind());
                }
            }

            @Override
            public final String b() {
                // A root that conflicts on a unique or primary key replaces the stored row, so
                // upsertRoot can be repeated with the same root without failing.
                return "INSERT OR REPLACE INTO `share_roots` (`connectionId`,`path`,`kind`) VALUES (?,?,?)";
            }
        };
    }

    /**
     * Unlike the file DAO, this passes a single entity rather than a list to the adapter, together
     * with the caller's connection.
     */
    public static void insertRoot(ShareRootDao_Impl dao, ShareRootEntity entity, SqlDatabase connection) {
        dao.__insertAdapterOfShareRootEntity.d(connection, entity);
    }

    @Override
    public final Object deleteRoot(String connectionId, String path, r9.c_2 continuation) {
        return e4_2.d(new DatabaseOperation(3, connectionId, path), this.__db, continuation, false, true);
    }

    @Override
    public final Object deleteRootsByConnection(String connectionId, r9.c_2 continuation) {
        return e4_2.d(new DeferredActionInvoker(connectionId, 20), this.__db, continuation, false, true);
    }

    @Override
    public final Object findRoots(String connectionId, c_2 continuation) {
        return e4_2.d(new DeferredActionInvoker(connectionId, 19), this.__db, continuation, true, false);
    }

    @Override
    public final ValueStream observeRoots(String connectionId) {
        return RoomFlows.createFlow(this.__db, new String[]{"share_roots"}, new DeferredActionInvoker(connectionId, 21));
    }

    @Override
    public final Object upsertRoot(ShareRootEntity entity, r9.c_2 continuation) {
        return e4_2.d(new DaoInsertCall(this, entity, 9), this.__db, continuation, false, true);
    }
}
