/*
 * Room-backed PendingOpDao built the same way as the mailbox DAO. Each call wraps its arguments in
 * a task object and passes it, with the database, the continuation and two flags, to e4_2.d. The
 * flags are true,false for the reads listAll and countByKind and false,true for the three writes.
 * Inserts go through one PendingOpInsertAdapter, which insertRow exposes for a given connection.
 */
package com.talvinex.hegemonlauncher.p2p.db;

import G6.e4_2;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.talvinex.hegemonlauncher.database.DeferredActionInvoker;

import dbtasks.LongDbTask;

public final class PendingOpDao_Impl implements PendingOpDao {
    private final EntityInsertAdapter __insertAdapterOfPendingOpEntity;
    private final RoomDatabase __db;

    public PendingOpDao_Impl(SocialDatabase_Impl database) {
        __db = database;
        __insertAdapterOfPendingOpEntity = new PendingOpInsertAdapter(this);
    }

    /**
     * Returns the value from insertAndReturnId. Because the insert turns an id of 0 into NULL,
     * this return is where the caller gets the key of a newly inserted entity.
     */
    public static Long insertRow(PendingOpDao_Impl dao, PendingOpEntity entity, V3.a_2 connection) {
        return dao.__insertAdapterOfPendingOpEntity.insertAndReturnId(connection, entity);
    }

    @Override
    public final Object listAll(t9.c_2 continuation) {
        RoomDatabase db = __db;
        return e4_2.d(new NoArgDbTask(1), db, continuation, true, false);
    }

    @Override
    public final Object deleteById(long id, t9.c_2 continuation) {
        RoomDatabase db = __db;
        // The number 18 comes before the id, as in every LongDbTask call, and follows the mailbox
        // DAO's range 12–17.
        return e4_2.d(new LongDbTask(18, id), db, continuation, false, true);
    }

    @Override
    public final Object countByKind(int kind, int targetKind, t9.c_2 continuation) {
        RoomDatabase db = __db;
        // kind and targetKind are passed in the order given, followed by 0.
        return e4_2.d(new IntIntDbTask(kind, targetKind, 0), db, continuation, true, false);
    }

    @Override
    public final Object insert(PendingOpEntity entity, r9.c_2 continuation) {
        RoomDatabase db = __db;
        // 26 is the next number after the mailbox DAO's DeferredActionInvoker range 20–25.
        return e4_2.d(new DeferredActionInvoker(this, entity, 26), db, continuation, false, true);
    }

    @Override
    public final Object reschedule(long id, int attempts, long notBeforeMillis, r9.c_2 continuation) {
        RoomDatabase db = __db;
        // The task takes notBeforeMillis first, then id, then attempts, which is not the parameter
        // order of reschedule.
        return e4_2.d(new LongLongIntDbTask(notBeforeMillis, id, attempts), db, continuation, false, true);
    }
}
