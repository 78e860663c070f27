/*
 * Stores and reads media server rows in the media_servers table of a Room database. The
 * constructor builds one insert adapter that binds a MediaServerEntity's thirteen fields into an
 * INSERT OR REPLACE statement. Apart from observeServers, which goes to F3_2.a, each method wraps
 * its arguments in a task object and passes it, the database and the continuation to e4_2.d. Reads
 * pass true, false, while the insert, the two updates and the delete pass false, true.
 */
package com.talvinex.hegemonlauncher.mediaserver.db;

import G6.F3_2;
import G6.e4_2;

import M3.l_2;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.talvinex.hegemonlauncher.cache.FlagUpdateAction;
import com.talvinex.hegemonlauncher.database.DatabaseQuery;
import com.talvinex.hegemonlauncher.database.DeferredActionInvoker;
import com.talvinex.hegemonlauncher.database.MultiStatementAction;
import com.talvinex.hegemonlauncher.mediaserver.DatabaseQueryTask;

import t9.i_2;

public final class MediaServerDao_Impl implements MediaServerDao {

    // ░ ░░ ░░░ ░░░░ ░░░░░ ░░░░░ FIELDS ░░░░░ ░░░░░ ░░░░ ░░░ ░░ ░

    private final RoomDatabase __db;
    /**
     * Built once and shared by every insertServer call, so bind and createQuery must stay in step.
     */
    private final EntityInsertAdapter __insertAdapterOfMediaServerEntity;

    // ░ ░░ ░░░ ░░░░ ░░░░░ ░░░░░ CONSTRUCTORS ░░░░░ ░░░░░ ░░░░ ░░░ ░░ ░

    public MediaServerDao_Impl(MediaServerDatabase_Impl database) {
        __db = database;
        __insertAdapterOfMediaServerEntity = new EntityInsertAdapter() {
            @Override
            public final void bind(V3.c_2 statement, Object obj) {
                MediaServerEntity serverEntity = (MediaServerEntity) obj;
                // Indexes 1 to 13 follow the column order in createQuery; each text field from id
                // through version, and then accountId and status, takes j when null and E
                // otherwise.
                if (serverEntity.getId() == null) {
                    statement.j(1);
                } else {
                    statement.E(1, serverEntity.getId());
                }
                if (serverEntity.getType() == null) {
                    statement.j(2);
                } else {
                    statement.E(2, serverEntity.getType());
                }
                if (serverEntity.getServerUid() == null) {
                    statement.j(3);
                } else {
                    statement.E(3, serverEntity.getServerUid());
                }
                if (serverEntity.getName() == null) {
                    statement.j(4);
                } else {
                    statement.E(4, serverEntity.getName());
                }
                if (serverEntity.getUserId() == null) {
                    statement.j(5);
                } else {
                    statement.E(5, serverEntity.getUserId());
                }
                if (serverEntity.getUserName() == null) {
                    statement.j(6);
                } else {
                    statement.E(6, serverEntity.getUserName());
                }
                if (serverEntity.getAddresses() == null) {
                    statement.j(7);
                } else {
                    statement.E(7, serverEntity.getAddresses());
                }
                if (serverEntity.getVersion() == null) {
                    statement.j(8);
                } else {
                    statement.E(8, serverEntity.getVersion());
                }
                // createdAt and lastConnectedAt are longs bound with f at 9 and 10, between the
                // text blocks, so moving a column on either side breaks the index match.
                statement.f(9, serverEntity.getCreatedAt());
                statement.f(10, serverEntity.getLastConnectedAt());
                if (serverEntity.getAccountId() == null) {
                    statement.j(11);
                } else {
                    statement.E(11, serverEntity.getAccountId());
                }
                if (serverEntity.getStatus() == null) {
                    statement.j(12);
                } else {
                    statement.E(12, serverEntity.getStatus());
                }
                // syncPlayback is stored as 1 for true and 0 for false.
                statement.f(13, serverEntity.isSyncPlayback() ? 1L : 0L);
            }

            @Override
            public String createQuery() {
                // A clash on a unique or primary key replaces the old row, so insertServer also
                // overwrites an existing server.
                return "INSERT OR REPLACE INTO `media_servers` (`id`,`type`,`serverUid`,`name`,`userId`,`userName`,`addresses`,`version`,`createdAt`,`lastConnectedAt`,`accountId`,`status`,`syncPlayback`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
    }

    // ░ ░░ ░░░ ░░░░ ░░░░░ ░░░░░ METHODS ░░░░░ ░░░░░ ░░░░ ░░░ ░░ ░

    // Inserts the entity through the insert adapter on the given connection.
    public static void insertWithConnection(MediaServerDao_Impl dao, MediaServerEntity entity, V3.a_2 connection) {
        dao.__insertAdapterOfMediaServerEntity.insert(connection, entity);
    }

    @Override
    public Object getServers(t9.c_2 continuation) {
        return e4_2.d(new DatabaseQueryTask(6), this.__db, continuation, true, false);
    }

    @Override
    public Object getServer(String id, t9.c_2 continuation) {
        return e4_2.d(new DatabaseQuery(id, 28), this.__db, continuation, true, false);
    }

    @Override
    public Object getServerByUid(String serverUid, r9.c_2 continuation) {
        // Looks up by server uid through MediaServerQuery, the same class deleteServer uses with a
        // different integer.
        return e4_2.d(new MediaServerQuery(serverUid, 1), this.__db, continuation, true, false);
    }

    @Override
    public Object insertServer(MediaServerEntity mediaServerEntity, t9.c_2 continuation) {
        return e4_2.d(new DeferredActionInvoker(this, mediaServerEntity, 15), this.__db, continuation, false, true);
    }

    @Override
    public Object getServerFlow(String id, i_2 continuation) {
        // Although named as a flow, it runs through e4_2.d with a continuation like the other
        // reads, not through F3_2.a like observeServers.
        return e4_2.d(new DatabaseQuery(id, 29), this.__db, continuation, true, false);
    }

    @Override
    public Object updateLastConnectedAt(String id, long timestamp, r9.c_2 continuation) {
        // MultiStatementAction receives the timestamp first and then the id, the reverse of this
        // method's parameter order.
        return e4_2.d(new MultiStatementAction(timestamp, id, 7), this.__db, continuation, false, true);
    }

    @Override
    public Object setSyncPlayback(String id, r9.c_2 continuation, boolean enabled) {
        // The method takes the continuation before enabled, while FlagUpdateAction receives 2,
        // then the id, then the flag.
        return e4_2.d(new FlagUpdateAction(2, id, enabled), this.__db, continuation, false, true);
    }

    @Override
    public Object deleteServer(String id, i_2 continuation) {
        // Deletion uses MediaServerQuery rather than DatabaseQuery, with the write flags false,
        // true.
        return e4_2.d(new MediaServerQuery(id, 0), this.__db, continuation, false, true);
    }

    @Override
    public l_2 observeServers() {
        // Passes the media_servers table name and a DatabaseQueryTask to F3_2.a and returns its
        // l_2 result directly.
        return F3_2.a(this.__db, new String[]{"media_servers"}, new DatabaseQueryTask(7));
    }
}
