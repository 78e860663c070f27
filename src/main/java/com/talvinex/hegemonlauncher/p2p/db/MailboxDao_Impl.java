/*
 * Implements MailboxDao on the Room database for six tables: inbox, outbox, skin inbox, skin
 * outbox, envelopes and tombstones. Each interface method wraps its arguments in a task object,
 * marked by its class and an int. It hands that object, the database and the continuation to
 * e4_2.d. The last two flags are true,false on every find, list, has and count method and
 * false,true on every insert, upsert, set, delete, prune and mark method. Inserts build a
 * DeferredActionInvoker that carries this DAO. The public static *Row helpers let code outside the
 * class run one of the private insert adapters on a given connection.
 */
package com.talvinex.hegemonlauncher.p2p.db;

import G6.e4_2;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.talvinex.hegemonlauncher.database.DeferredActionInvoker;
import com.talvinex.hegemonlauncher.database.IntDbTask;
import com.talvinex.hegemonlauncher.database.IntStringDbTask;
import com.talvinex.hegemonlauncher.database.StringLongDbTask;
import com.talvinex.hegemonlauncher.mediaserver.DatabaseQueryTask;
import com.talvinex.hegemonlauncher.mediaserver.db.DaoQuery;

import dbtasks.LongDbTask;

public final class MailboxDao_Impl implements MailboxDao {
    /**
     * One insert adapter per entity type. Each is built once in the constructor, reused for every
     * insert, and holds a back-reference to this DAO.
     */
    private final EntityInsertAdapter __insertAdapterOfSkinInboxEntity;
    private final EntityInsertAdapter __insertAdapterOfSkinOutboxEntity;
    private final EntityInsertAdapter __insertAdapterOfMailboxEnvelopeEntity;
    private final EntityInsertAdapter __insertAdapterOfMailboxTombstoneEntity;
    private final EntityInsertAdapter __insertAdapterOfOutboxEntity;
    private final EntityInsertAdapter __insertAdapterOfInboxEntity;
    private final RoomDatabase __db;

    /**
     * Requires the concrete SocialDatabase_Impl but stores it only as RoomDatabase. Passing this
     * to the adapters is fine here because each adapter constructor only stores the reference.
     */
    public MailboxDao_Impl(SocialDatabase_Impl database) {
        __db = database;
        __insertAdapterOfSkinInboxEntity = new SkinInboxInsertAdapter(this);
        __insertAdapterOfSkinOutboxEntity = new SkinOutboxInsertAdapter(this);
        __insertAdapterOfMailboxEnvelopeEntity = new MailboxEnvelopeInsertAdapter(this);
        __insertAdapterOfMailboxTombstoneEntity = new MailboxTombstoneInsertAdapter(this);
        __insertAdapterOfOutboxEntity = new OutboxInsertAdapter(this);
        __insertAdapterOfInboxEntity = new InboxInsertAdapter(this);
    }

    /**
     * The envelope adapter uses INSERT OR IGNORE, so a duplicate envelope is skipped without an
     * exception. The Long comes straight from insertAndReturnId.
     */
    public static Long insertEnvelopeRow(MailboxDao_Impl dao, MailboxEnvelopeEntity entity, V3.a_2 connection) {
        return dao.__insertAdapterOfMailboxEnvelopeEntity.insertAndReturnId(connection, entity);
    }

    /**
     * Same pattern for inbox rows, whose adapter also uses INSERT OR IGNORE.
     */
    public static Long insertInboxRow(MailboxDao_Impl dao, InboxEntity entity, V3.a_2 connection) {
        return dao.__insertAdapterOfInboxEntity.insertAndReturnId(connection, entity);
    }

    /**
     * Uses insert rather than insertAndReturnId, so no id comes back. The skin outbox adapter uses
     * INSERT OR REPLACE, so a row with the same key is replaced.
     */
    public static void insertSkinOutboxRow(MailboxDao_Impl dao, SkinOutboxEntity entity, V3.a_2 connection) {
        dao.__insertAdapterOfSkinOutboxEntity.insert(connection, entity);
    }

    /**
     * Tombstones also use INSERT OR REPLACE and return nothing. The three helpers that return an
     * id all use adapters with OR IGNORE.
     */
    public static void insertTombstoneRow(MailboxDao_Impl dao, MailboxTombstoneEntity entity, V3.a_2 connection) {
        dao.__insertAdapterOfMailboxTombstoneEntity.insert(connection, entity);
    }

    /**
     * The outbox adapter uses INSERT OR REPLACE, so a second insert with the same key overwrites
     * the first row.
     */
    public static void insertOutboxRow(MailboxDao_Impl dao, OutboxEntity entity, V3.a_2 connection) {
        dao.__insertAdapterOfOutboxEntity.insert(connection, entity);
    }

    /**
     * Returns the id like the envelope and inbox helpers; the skin inbox adapter uses INSERT OR
     * IGNORE.
     */
    public static Long insertSkinInboxRow(MailboxDao_Impl dao, SkinInboxEntity entity, V3.a_2 connection) {
        return dao.__insertAdapterOfSkinInboxEntity.insertAndReturnId(connection, entity);
    }

    @Override
    public final Object listInbox(r9.c_2 continuation) {
        RoomDatabase db = __db;
        // Eight methods here use DatabaseQueryTask, with numbers 22 through 29, each number once;
        // listInbox takes 24.
        return e4_2.d(new DatabaseQueryTask(24), db, continuation, true, false);
    }

    @Override
    public final Object findInbox(String idHex, t9.c_2 continuation) {
        RoomDatabase db = __db;
        // Twelve methods use DaoQuery with the id first and a number from 15 through 26, each
        // number once. findInbox uses 20.
        return e4_2.d(new DaoQuery(idHex, 20), db, continuation, true, false);
    }

    @Override
    public final Object findOutbox(String idHex, t9.c_2 continuation) {
        RoomDatabase db = __db;
        // Same DaoQuery class with 23; only that number separates this lookup from findInbox.
        return e4_2.d(new DaoQuery(idHex, 23), db, continuation, true, false);
    }

    @Override
    public final Object listInboxFromSender(String senderUserHex, long sinceMillis, r9.c_2 continuation) {
        RoomDatabase db = __db;
        // The sender id and the time go into one StringLongDbTask with 9. The same number 9 also
        // appears with IntStringDbTask, so only the class and the number together tell the tasks
        // apart.
        return e4_2.d(new StringLongDbTask(senderUserHex, sinceMillis, 9), db, continuation, true, false);
    }

    @Override
    public final Object listOutboxToTarget(String targetUserHex, long sinceMillis, r9.c_2 continuation) {
        RoomDatabase db = __db;
        // Same class as listInboxFromSender, but with 10 and a target id instead of a sender id.
        return e4_2.d(new StringLongDbTask(targetUserHex, sinceMillis, 10), db, continuation, true, false);
    }

    @Override
    public final Object findEnvelope(String idHex, t9.c_2 continuation) {
        RoomDatabase db = __db;
        return e4_2.d(new DaoQuery(idHex, 16), db, continuation, true, false);
    }

    @Override
    public final Object pruneEnvelopes(long nowMillis, r9.c_2 continuation) {
        RoomDatabase db = __db;
        // In every LongDbTask call in this file the number comes first and the long second, unlike
        // DaoQuery and IntDbTask, which put the number last. Here nowMillis follows 14.
        return e4_2.d(new LongDbTask(14, nowMillis), db, continuation, false, true);
    }

    @Override
    public final Object deleteOutboxInState(int state, r9.c_2 continuation) {
        RoomDatabase db = __db;
        // Matches rows by state, not by id; IntDbTask takes the state and then 7.
        return e4_2.d(new IntDbTask(state, 7), db, continuation, false, true);
    }

    @Override
    public final Object deleteInbox(String idHex, r9.c_2 continuation) {
        RoomDatabase db = __db;
        // A write through DaoQuery, so the flags are false,true even though the argument is only
        // an id.
        return e4_2.d(new DaoQuery(idHex, 25), db, continuation, false, true);
    }

    @Override
    public final Object listOutbox(r9.c_2 continuation) {
        RoomDatabase db = __db;
        return e4_2.d(new DatabaseQueryTask(22), db, continuation, true, false);
    }

    @Override
    public final Object setOutboxState(int state, String idHex, t9.c_2 continuation) {
        RoomDatabase db = __db;
        // The state comes before the id here and in the other set*State methods, except
        // setSkinInboxState.
        return e4_2.d(new IntStringDbTask(state, idHex, 10), db, continuation, false, true);
    }

    @Override
    public final Object setInboxState(int state, String idHex, t9.c_2 continuation) {
        RoomDatabase db = __db;
        return e4_2.d(new IntStringDbTask(state, idHex, 9), db, continuation, false, true);
    }

    @Override
    public final Object findSkinInbox(String idHex, t9.c_2 continuation) {
        RoomDatabase db = __db;
        return e4_2.d(new DaoQuery(idHex, 21), db, continuation, true, false);
    }

    @Override
    public final Object listEnvelopesSince(long sinceMillis, r9.c_2 continuation) {
        RoomDatabase db = __db;
        // sinceMillis follows 12. Six methods here use LongDbTask with 12 through 17, each number
        // once.
        return e4_2.d(new LongDbTask(12, sinceMillis), db, continuation, true, false);
    }

    @Override
    public final Object insertSkinInbox(SkinInboxEntity entity, r9.c_2 continuation) {
        RoomDatabase db = __db;
        // Six insert and upsert methods use DeferredActionInvoker with 20 through 25, each number
        // once. PendingOpDao_Impl uses 26 with its own DAO.
        return e4_2.d(new DeferredActionInvoker(this, entity, 21), db, continuation, false, true);
    }

    @Override
    public final Object listSkinInbox(r9.c_2 continuation) {
        RoomDatabase db = __db;
        return e4_2.d(new DatabaseQueryTask(29), db, continuation, true, false);
    }

    @Override
    public final Object listSkinOutbox(r9.c_2 continuation) {
        RoomDatabase db = __db;
        return e4_2.d(new DatabaseQueryTask(28), db, continuation, true, false);
    }

    @Override
    public final Object hasEnvelope(String idHex, t9.c_2 continuation) {
        RoomDatabase db = __db;
        // Same DaoQuery class as findEnvelope, with 17 instead of 16.
        return e4_2.d(new DaoQuery(idHex, 17), db, continuation, true, false);
    }

    @Override
    public final Object listEnvelopes(r9.c_2 continuation) {
        RoomDatabase db = __db;
        // Uses NoArgDbTask with 0 instead of DatabaseQueryTask. PendingOpDao_Impl.listAll uses the
        // same class with 1.
        return e4_2.d(new NoArgDbTask(0), db, continuation, true, false);
    }

    @Override
    public final Object findSkinOutbox(String idHex, t9.c_2 continuation) {
        RoomDatabase db = __db;
        return e4_2.d(new DaoQuery(idHex, 26), db, continuation, true, false);
    }

    @Override
    public final Object listTombstones(r9.c_2 continuation) {
        RoomDatabase db = __db;
        return e4_2.d(new DatabaseQueryTask(25), db, continuation, true, false);
    }

    @Override
    public final Object listTombstonesSince(long sinceMillis, r9.c_2 continuation) {
        RoomDatabase db = __db;
        return e4_2.d(new LongDbTask(13, sinceMillis), db, continuation, true, false);
    }

    @Override
    public final Object listOwnEnvelopes(r9.c_2 continuation) {
        RoomDatabase db = __db;
        return e4_2.d(new DatabaseQueryTask(27), db, continuation, true, false);
    }

    @Override
    public final Object insertEnvelope(MailboxEnvelopeEntity entity, t9.c_2 continuation) {
        RoomDatabase db = __db;
        return e4_2.d(new DeferredActionInvoker(this, entity, 25), db, continuation, false, true);
    }

    @Override
    public final Object countInbox(t9.c_2 continuation) {
        RoomDatabase db = __db;
        // Counts through the same DatabaseQueryTask class as the list methods, with 23.
        return e4_2.d(new DatabaseQueryTask(23), db, continuation, true, false);
    }

    @Override
    public final Object insertInbox(InboxEntity entity, r9.c_2 continuation) {
        RoomDatabase db = __db;
        return e4_2.d(new DeferredActionInvoker(this, entity, 23), db, continuation, false, true);
    }

    @Override
    public final Object pruneTombstones(long nowMillis, r9.c_2 continuation) {
        RoomDatabase db = __db;
        return e4_2.d(new LongDbTask(17, nowMillis), db, continuation, false, true);
    }

    @Override
    public final Object deleteSkinInbox(String idHex, r9.c_2 continuation) {
        RoomDatabase db = __db;
        return e4_2.d(new DaoQuery(idHex, 22), db, continuation, false, true);
    }

    @Override
    public final Object upsertSkinOutbox(SkinOutboxEntity entity, r9.c_2 continuation) {
        RoomDatabase db = __db;
        return e4_2.d(new DeferredActionInvoker(this, entity, 24), db, continuation, false, true);
    }

    @Override
    public final Object findTombstone(String idHex, r9.c_2 continuation) {
        RoomDatabase db = __db;
        return e4_2.d(new DaoQuery(idHex, 18), db, continuation, true, false);
    }

    @Override
    public final Object hasTombstone(String idHex, t9.c_2 continuation) {
        RoomDatabase db = __db;
        return e4_2.d(new DaoQuery(idHex, 19), db, continuation, true, false);
    }

    @Override
    public final Object listPendingOutbox(r9.c_2 continuation) {
        RoomDatabase db = __db;
        return e4_2.d(new DatabaseQueryTask(26), db, continuation, true, false);
    }

    @Override
    public final Object deleteEnvelope(String idHex, r9.c_2 continuation) {
        RoomDatabase db = __db;
        return e4_2.d(new DaoQuery(idHex, 15), db, continuation, false, true);
    }

    @Override
    public final Object upsertOutbox(OutboxEntity entity, t9.c_2 continuation) {
        RoomDatabase db = __db;
        // Passes 22. Any change to this number must keep it unique among the DeferredActionInvoker
        // calls in this class.
        return e4_2.d(new DeferredActionInvoker(this, entity, 22), db, continuation, false, true);
    }

    @Override
    public final Object setSkinOutboxState(int state, String idHex, t9.c_2 continuation) {
        RoomDatabase db = __db;
        return e4_2.d(new IntStringDbTask(state, idHex, 8), db, continuation, false, true);
    }

    @Override
    public final Object upsertTombstone(MailboxTombstoneEntity entity, t9.c_2 continuation) {
        RoomDatabase db = __db;
        return e4_2.d(new DeferredActionInvoker(this, entity, 20), db, continuation, false, true);
    }

    @Override
    public final Object pruneInbox(long nowMillis, r9.c_2 continuation) {
        RoomDatabase db = __db;
        return e4_2.d(new LongDbTask(16, nowMillis), db, continuation, false, true);
    }

    @Override
    public final Object setSkinInboxState(int state, String idHex, r9.c_2 continuation) {
        RoomDatabase db = __db;
        // Uses the IntStringDbTask overload that takes the id before the state, with 7. The other
        // three set*State methods pass the state first.
        return e4_2.d(new IntStringDbTask(idHex, state, 7), db, continuation, false, true);
    }

    @Override
    public final Object markInboxRetracted(String idHex, t9.c_2 continuation) {
        RoomDatabase db = __db;
        // A DaoQuery write with 24, so it passes the false,true flags like the deletes.
        return e4_2.d(new DaoQuery(idHex, 24), db, continuation, false, true);
    }

    @Override
    public final Object pruneOutbox(long nowMillis, r9.c_2 continuation) {
        RoomDatabase db = __db;
        // 15 fits inside this class's LongDbTask range 12–17. PendingOpDao_Impl uses 18 with the
        // same class.
        return e4_2.d(new LongDbTask(15, nowMillis), db, continuation, false, true);
    }
}
