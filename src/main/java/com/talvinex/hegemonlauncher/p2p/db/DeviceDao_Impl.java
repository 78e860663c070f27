/*
 * Implements DeviceDao on the Room database taken from SocialDatabase_Impl. The constructor builds
 * one insert adapter whose SQL names the nine known_devices columns and whose binder writes a
 * KnownDeviceEntity into the matching placeholders. Each DAO method wraps its arguments in a task
 * object and hands it, the database and the continuation to e4_2.d with two flags. The flags are
 * false, true for insertDevice and revokeDevice, and true, false for the three get methods.
 */
package com.talvinex.hegemonlauncher.p2p.db;

import G6.e4_2;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.talvinex.hegemonlauncher.database.DeferredActionInvoker;
import com.talvinex.hegemonlauncher.mediaserver.DatabaseQueryTask;
import com.talvinex.hegemonlauncher.mediaserver.db.DaoQuery;
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerWriteCallback;

public final class DeviceDao_Impl implements DeviceDao {

    private final RoomDatabase __db;
    private final EntityInsertAdapter __insertAdapterOfKnownDeviceEntity;

    public DeviceDao_Impl(SocialDatabase_Impl database) {
        __db = database;
        __insertAdapterOfKnownDeviceEntity = new EntityInsertAdapter() {
            @Override
            public final String b() {
                // With INSERT OR REPLACE, SQLite deletes any row that conflicts on a unique or
                // primary key and inserts the new one, so a conflicting insert overwrites that row
                // instead of failing.
                return "INSERT OR REPLACE INTO `known_devices` (`deviceKeyHex`,`userKeyHex`,`name`,`certificate`,`addedAtMillis`,`revokedAtMillis`,`isSelf`,`shareAccounts`,`revocationSignature`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public final void a(V3.c_2 statement, Object item) {
                KnownDeviceEntity entity = (KnownDeviceEntity) item;
                // Each nullable field takes one of two branches: j with only the index when the
                // value is null, or a typed call with the value. Either way, every placeholder
                // gets exactly one call.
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
                if (entity.getName() == null) {
                    statement.j(3);
                } else {
                    statement.E(3, entity.getName());
                }
                if (entity.getCertificate() == null) {
                    statement.j(4);
                } else {
                    statement.h(4, entity.getCertificate());
                }
                // addedAtMillis is bound with no null branch, unlike revokedAtMillis below.
                statement.f(5, entity.getAddedAtMillis());
                if (entity.getRevokedAtMillis() == null) {
                    statement.j(6);
                } else {
                    statement.f(6, entity.getRevokedAtMillis());
                }
                // Booleans are stored as integers: isSelf true binds 1 and false binds 0, and
                // shareAccounts follows the same rule.
                statement.f(7, (long) (entity.isSelf() ? 1 : 0));
                statement.f(8, (long) (entity.isShareAccounts() ? 1 : 0));
                if (entity.getRevocationSignature() == null) {
                    statement.j(9);
                } else {
                    statement.h(9, entity.getRevocationSignature());
                }
            }
        };
    }

    /**
     * Static and given the DAO explicitly, so code holding a connection can run the private
     * adapter's d on its own entity.
     */
    public static void insertDeviceOnConnection(DeviceDao_Impl dao, KnownDeviceEntity device, V3.a_2 connection) {
        dao.__insertAdapterOfKnownDeviceEntity.d(connection, device);
    }

    @Override
    public final Object insertDevice(KnownDeviceEntity device, r9.c_2 $completion) {
        return e4_2.d(
                new DeferredActionInvoker(this, device, 17), __db, $completion, false, true);
    }

    @Override
    public final Object getAllDevices(t9.c_2 $completion) {
        return e4_2.d(
                new DatabaseQueryTask(18), this.__db, $completion, true, false);
    }

    @Override
    public final Object getDevice(String deviceKeyHex, t9.c_2 $completion) {
        return e4_2.d(
                new DaoQuery(deviceKeyHex, 9), this.__db, $completion, true, false);
    }

    @Override
    public final Object getRevokedDevices(t9.c_2 $completion) {
        return e4_2.d(
                new DatabaseQueryTask(19), this.__db, $completion, true, false);
    }

    @Override
    public final Object revokeDevice(String deviceKeyHex, long revokedAtMillis, byte[] revocationSignature, t9.c_2 $completion) {
        // The callback takes revokedAtMillis before deviceKeyHex, reversing this method's
        // parameter order, so this argument order must be kept.
        return e4_2.d(
                new MediaServerWriteCallback(revokedAtMillis, deviceKeyHex, revocationSignature),
                __db, $completion, false, true);
    }

}
