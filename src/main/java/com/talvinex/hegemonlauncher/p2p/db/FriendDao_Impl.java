/*
 * Implements FriendDao on the Room database from SocialDatabase_Impl, using two insert adapters
 * built in the constructor: one for the six friends columns and one for the four friend_devices
 * columns. insertFriend and insertFriendDevice wrap the entity in a DeferredActionInvoker, and the
 * static helpers let outside code run either adapter on a connection it supplies. The remaining
 * methods put the user key in a DaoQuery, or put only an integer in a DatabaseQueryTask. Every
 * method hands its task, the database and the continuation to e4_2.d along with two boolean flags
 * chosen per method.
 */
package com.talvinex.hegemonlauncher.p2p.db;

import G6.e4_2;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.talvinex.hegemonlauncher.database.DeferredActionInvoker;
import com.talvinex.hegemonlauncher.mediaserver.DatabaseQueryTask;
import com.talvinex.hegemonlauncher.mediaserver.db.DaoQuery;

public final class FriendDao_Impl implements FriendDao {

    private final RoomDatabase __db;
    private final EntityInsertAdapter __insertAdapterOfFriendEntity;
    private final EntityInsertAdapter __insertAdapterOfFriendDeviceEntity;

    public FriendDao_Impl(SocialDatabase_Impl database) {
        __db = database;
        __insertAdapterOfFriendEntity = new EntityInsertAdapter() {
            @Override
            public final String b() {
                // INSERT OR REPLACE makes a row that conflicts on a unique or primary key get
                // replaced rather than fail the insert, for example when saving a changed alias or
                // blockedAtMillis.
                return "INSERT OR REPLACE INTO `friends` (`userKeyHex`,`alias`,`profileName`,`addedAtMillis`,`blockedAtMillis`,`sharePresence`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public final void a(V3.c_2 statement, Object item) {
                FriendEntity entity = (FriendEntity) item;
                if (entity.getUserKeyHex() == null) {
                    statement.j(1);
                } else {
                    statement.E(1, entity.getUserKeyHex());
                }
                if (entity.getAlias() == null) {
                    statement.j(2);
                } else {
                    statement.E(2, entity.getAlias());
                }
                if (entity.getProfileName() == null) {
                    statement.j(3);
                } else {
                    statement.E(3, entity.getProfileName());
                }
                // addedAtMillis is bound directly with no null branch.
                statement.f(4, entity.getAddedAtMillis());
                if (entity.getBlockedAtMillis() == null) {
                    statement.j(5);
                } else {
                    statement.f(5, entity.getBlockedAtMillis());
                }
                // sharePresence is stored as the integer 1 for true and 0 for false.
                statement.f(6, (long) (entity.getSharePresence() ? 1 : 0));
            }
        };
        __insertAdapterOfFriendDeviceEntity = new EntityInsertAdapter() {
            @Override
            public final String b() {
                // Conflicting friend_devices rows are replaced the same way, and the four
                // placeholders match the column list in order.
                return "INSERT OR REPLACE INTO `friend_devices` (`deviceKeyHex`,`userKeyHex`,`certificate`,`lastSeenMillis`) VALUES (?,?,?,?)";
            }

            @Override
            public final void a(V3.c_2 statement, Object item) {
                FriendDeviceEntity entity = (FriendDeviceEntity) item;
                if (entity.getDeviceKeyHex() == null) {
                    statement.j(1);
                } else {
                    statement.E(1, entity.getDeviceKeyHex());
                }
                if (entity.getUserKeyHex() == null) {
                    statement.j(2);
                } else {
                    statement.E(2, entity.getUserKeyHex());
                }
                if (entity.getCertificate() == null) {
                    statement.j(3);
                } else {
                    statement.h(3, entity.getCertificate());
                }
                statement.f(4, entity.getLastSeenMillis());
            }
        };
    }

    /**
     * Static and given the DAO explicitly, so code holding a connection can run the private
     * friends adapter directly.
     */
    public static void insertFriendOnConnection(FriendDao_Impl dao, FriendEntity friend, V3.a_2 connection) {
        dao.__insertAdapterOfFriendEntity.d(connection, friend);
    }

    /**
     * Does the same for the friend_devices adapter, passing the caller's connection and entity to
     * its d.
     */
    public static void insertFriendDeviceOnConnection(FriendDao_Impl dao, FriendDeviceEntity friendDevice, V3.a_2 connection) {
        dao.__insertAdapterOfFriendDeviceEntity.d(connection, friendDevice);
    }

    @Override
    public final Object insertFriend(FriendEntity friend, t9.c_2 $completion) {
        return e4_2.d(
                new DeferredActionInvoker(this, friend, 18), __db, $completion, false, true);
    }

    @Override
    public final Object insertFriendDevice(FriendDeviceEntity friendDevice, t9.c_2 $completion) {
        return e4_2.d(
                new DeferredActionInvoker(this, friendDevice, 19), __db, $completion, false, true);
    }

    @Override
    public final Object getAllFriends(r9.c_2 $completion) {
        return e4_2.d(
                new DatabaseQueryTask(20), this.__db, $completion, true, false);
    }

    @Override
    public final Object getFriend(String userKeyHex, t9.c_2 $completion) {
        return e4_2.d(
                new DaoQuery(userKeyHex, 14), this.__db, $completion, true, false);
    }

    @Override
    public final Object deleteFriend(String userKeyHex, r9.c_2 $completion) {
        return e4_2.d(
                new DaoQuery(userKeyHex, 13), this.__db, $completion, false, true);
    }

    @Override
    public final Object getBlockedFriend(String userKeyHex, t9.c_2 $completion) {
        return e4_2.d(
                new DaoQuery(userKeyHex, 10), this.__db, $completion, false, true);
    }

    @Override
    public final Object getFriendDevices(String userKeyHex, r9.c_2 $completion) {
        return e4_2.d(
                new DaoQuery(userKeyHex, 12), this.__db, $completion, true, false);
    }

    @Override
    public final Object deleteFriendDevices(String userKeyHex, t9.c_2 $completion) {
        return e4_2.d(
                new DaoQuery(userKeyHex, 11), this.__db, $completion, false, true);
    }

    @Override
    public final Object deleteAllFriends(t9.c_2 $completion) {
        return e4_2.d(
                new DatabaseQueryTask(21), this.__db, $completion, true, false);
    }

}
