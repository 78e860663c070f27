/*
 * Stores and reads media account rows in the media_accounts table of a Room database. The
 * constructor builds one insert adapter whose bind step copies a MediaAccountEntity's eight fields
 * into an INSERT OR REPLACE statement. getAccounts, getAccount, insertAccount and deleteAccount
 * each wrap their arguments in a task object and pass it, the database and the caller's
 * continuation to e4_2.d. The two reads pass true, false, and the insert and delete pass false,
 * true.
 */
package com.talvinex.hegemonlauncher.mediaserver.db;

import G6.F3_2;
import G6.e4_2;

import M3.l_2;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.talvinex.hegemonlauncher.database.DatabaseQuery;
import com.talvinex.hegemonlauncher.database.DeferredActionInvoker;
import com.talvinex.hegemonlauncher.mediaserver.DatabaseQueryTask;

public final class MediaAccountDao_Impl implements MediaAccountDao {

    // ░ ░░ ░░░ ░░░░ ░░░░░ ░░░░░ FIELDS ░░░░░ ░░░░░ ░░░░ ░░░ ░░ ░

    private final RoomDatabase __db;
    /**
     * Built once and used for every insert, so bind and createQuery must agree on column count and
     * order.
     */
    private final EntityInsertAdapter __insertAdapterOfMediaAccountEntity;

    // ░ ░░ ░░░ ░░░░ ░░░░░ ░░░░░ CONSTRUCTORS ░░░░░ ░░░░░ ░░░░ ░░░ ░░ ░

    public MediaAccountDao_Impl(MediaServerDatabase_Impl database) {
        this.__db = database;
        this.__insertAdapterOfMediaAccountEntity = new EntityInsertAdapter() {
            @Override
            public final void bind(V3.c_2 statement, Object obj) {
                MediaAccountEntity accountEntity = (MediaAccountEntity) obj;
                // Placeholder k matches the k-th column in createQuery, so id binds at 1 and
                // notifiedUids at 8; each nullable text field takes statement.j when null and
                // statement.E otherwise.
                if (accountEntity.getId() == null) {
                    statement.j(1);
                } else {
                    statement.E(1, accountEntity.getId());
                }
                if (accountEntity.getType() == null) {
                    statement.j(2);
                } else {
                    statement.E(2, accountEntity.getType());
                }
                if (accountEntity.getName() == null) {
                    statement.j(3);
                } else {
                    statement.E(3, accountEntity.getName());
                }
                statement.f(4, accountEntity.getCreatedAt());
                statement.f(5, accountEntity.getLastScanAt());
                // needsReauth is stored as an integer: true binds 1 and false binds 0.
                statement.f(6, accountEntity.getNeedsReauth() ? 1L : 0L);
                if (accountEntity.getPendingUids() == null) {
                    statement.j(7);
                } else {
                    statement.E(7, accountEntity.getPendingUids());
                }
                if (accountEntity.getNotifiedUids() == null) {
                    statement.j(8);
                } else {
                    statement.E(8, accountEntity.getNotifiedUids());
                }
            }

            @Override
            public String createQuery() {
                // With OR REPLACE, a row that clashes on a unique or primary key is removed and
                // the new one written, so inserting overwrites instead of failing.
                return "INSERT OR REPLACE INTO `media_accounts` (`id`,`type`,`name`,`createdAt`,`lastScanAt`,`needsReauth`,`pendingUids`,`notifiedUids`) VALUES (?,?,?,?,?,?,?,?)";
            }
        };
    }

    // ░ ░░ ░░░ ░░░░ ░░░░░ ░░░░░ METHODS ░░░░░ ░░░░░ ░░░░ ░░░ ░░ ░

    // Inserts the entity through the insert adapter on the given connection.
    public static void insertWithConnection(MediaAccountDao_Impl dao, MediaAccountEntity entity, V3.a_2 connection) {
        // Being static with the DAO as a parameter, it lets code outside the instance reach the
        // private adapter.
        dao.__insertAdapterOfMediaAccountEntity.insert(connection, entity);
    }

    @Override
    public Object insertAccount(MediaAccountEntity mediaAccountEntity, t9.c_2 continuation) {
        return e4_2.d(new DeferredActionInvoker(this, mediaAccountEntity, 13), this.__db, continuation, false, true);
    }

    @Override
    public l_2 observeAccounts() {
        // Passes the media_accounts table name and a DatabaseQueryTask to F3_2.a and returns its
        // l_2 result directly.
        return F3_2.a(this.__db, new String[]{"media_accounts"}, new DatabaseQueryTask(5));
    }

    @Override
    public Object deleteAccount(String id, r9.c_2 continuation) {
        return e4_2.d(new DatabaseQuery(id, 24), this.__db, continuation, false, true);
    }

    @Override
    public Object getAccount(String id, t9.c_2 continuation) {
        return e4_2.d(new DatabaseQuery(id, 23), this.__db, continuation, true, false);
    }

    @Override
    public Object getAccounts(r9.c_2 continuation) {
        return e4_2.d(new DatabaseQueryTask(4), this.__db, continuation, true, false);
    }
}
