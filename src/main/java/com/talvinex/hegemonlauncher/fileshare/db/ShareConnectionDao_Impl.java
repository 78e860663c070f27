/*
 * Implements the share connection DAO on a Room database. Each read or write is wrapped in a small
 * callable and passed to CoroutinesRoom.execute along with the database and the caller's
 * continuation. The only SQL written in this class is the insert. Its text and its parameter
 * binding live in an adapter built once in the constructor, and insertEntity is the route by which
 * outside code runs that adapter on a connection.
 */
package com.talvinex.hegemonlauncher.fileshare.db;

import G6.CoroutinesFlow;
import G6.CoroutinesRoom;

import M3.ObservableFlow;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.talvinex.hegemonlauncher.database.CallbackDispatcher;
import com.talvinex.hegemonlauncher.database.DatabaseQuery;
import com.talvinex.hegemonlauncher.database.DeferredActionInvoker;

import r9.Continuation;

import t9.SuspendLambda;

import V3.DatabaseCursor;
import V3.SqlDatabase;

public final class ShareConnectionDao_Impl implements ShareConnectionDao {
    private final RoomDatabase __db;
    /**
     * Built once per DAO and reused for every insert, so the statement text and binding order are
     * fixed for the life of the DAO.
     */
    private final EntityInsertAdapter __insertAdapterOfShareConnectionEntity;

    public ShareConnectionDao_Impl(ShareDatabase_Impl __db) {
        this.__db = __db;
        this.__insertAdapterOfShareConnectionEntity = new EntityInsertAdapter() {
            @Override
            public final String b() {
                // INSERT OR REPLACE means inserting an entity whose id already exists overwrites
                // that row, because id is the table's primary key.
                return "INSERT OR REPLACE INTO `share_connections` (`id`,`protocol`,`name`,`host`,`port`,`shareName`,`username`,`domain`,`createdAt`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public final void a(DatabaseCursor statement, Object o) {
                ShareConnectionEntity entity = (ShareConnectionEntity) o;
                // Parameter positions follow the column list in the SQL, from id at 1 to createdAt
                // at 9; reordering either side without the other stores values in the wrong
                // columns.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                if (entity.getProtocol() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getProtocol());
                }
                if (entity.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getName());
                }
                if (entity.getHost() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getHost());
                }
                // port and createdAt are primitives, so they are bound directly with no null
                // branch.
                statement.bindLong(5, entity.getPort());
                if (entity.getShareName() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getShareName());
                }
                if (entity.getUsername() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getUsername());
                }
                if (entity.getDomain() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getDomain());
                }
                statement.bindLong(9, entity.getCreatedAt());
            }
        };
    }

    @Override
    public final ObservableFlow observeAll() {
        // share_connections is the only table passed, so the flow is tied to changes in that one
        // table.
        return CoroutinesFlow.createFlow(this.__db, new String[]{"share_connections"}, new CallbackDispatcher(5));
    }

    @Override
    public final Object findById(String str, Continuation continuation) {
        // findById and insert pass false, true as the two flags, while deleteById and deleteAll
        // pass true, false.
        return CoroutinesRoom.execute(new DatabaseQuery(str, 14), this.__db, continuation, false, true);
    }

    @Override
    public final Object insert(ShareConnectionEntity shareConnectionEntity, SuspendLambda continuation) {
        return CoroutinesRoom.execute(new DeferredActionInvoker(this, shareConnectionEntity, 7), this.__db, continuation, false, true);
    }

    /**
     * Public and static, so code outside this class can reach the private insert adapter with an
     * entity and an open connection.
     */
    public static void insertEntity(ShareConnectionDao_Impl shareConnectionDao_Impl, ShareConnectionEntity shareConnectionEntity, SqlDatabase connection) {
        shareConnectionDao_Impl.__insertAdapterOfShareConnectionEntity.d(connection, shareConnectionEntity);
    }

    @Override
    public final Object deleteById(String str, SuspendLambda continuation) {
        return CoroutinesRoom.execute(new DatabaseQuery(str, 15), this.__db, continuation, true, false);
    }

    @Override
    public final Object deleteAll(SuspendLambda continuation) {
        return CoroutinesRoom.execute(new CallbackDispatcher(4), this.__db, continuation, true, false);
    }
}
