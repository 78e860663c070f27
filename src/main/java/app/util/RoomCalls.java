/*
 * Static bridges from a block-first argument order to Room's DBUtil suspend helpers, which take
 * the database first. execute and perform are identical, as are the two transaction methods, so
 * either name of a pair does the same work.
 */
package app.util;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * The suspending database calls generated DAOs make, in the argument order they use.
 */
public final class RoomCalls {
    private RoomCalls() {}

    /**
     * Reorders the arguments to db, isReadOnly, inTransaction, block, continuation. The Object
     * result is the Java view of a suspend call: either the value or the suspension marker.
     */
    public static <R> Object execute(Function1<? super SQLiteConnection, ? extends R> block, RoomDatabase db,
            Continuation<? super R> continuation, boolean isReadOnly, boolean inTransaction) {
        return DBUtil.performSuspending(db, isReadOnly, inTransaction, block, continuation);
    }

    public static <R> Object perform(Function1<? super SQLiteConnection, ? extends R> block, RoomDatabase db,
            Continuation<? super R> continuation, boolean isReadOnly, boolean inTransaction) {
        return DBUtil.performSuspending(db, isReadOnly, inTransaction, block, continuation);
    }

    /**
     * Here the block itself takes a continuation, so it may suspend while the transaction is open.
     */
    public static <R> Object executeInTransaction(Function1<? super Continuation<? super R>, ? extends Object> block,
            RoomDatabase db, Continuation<? super R> continuation) {
        return DBUtil.performInTransactionSuspending(db, block, continuation);
    }

    public static <R> Object performInTransaction(Function1<? super Continuation<? super R>, ? extends Object> block,
            RoomDatabase db, Continuation<? super R> continuation) {
        return DBUtil.performInTransactionSuspending(db, block, continuation);
    }
}
