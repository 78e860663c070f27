/*
 * Supplies Room with the schema for this database. The open delegate creates or drops both tables,
 * records the identity hash in room_master_table, hooks up the invalidation tracker on open and
 * checks the notifications layout against the file. The tracker watches both tables,
 * clearAllTables empties them, and notificationDao hands out one lazily built DAO.
 */
package com.talvinex.hegemonlauncher.database;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of hegemon_apps.db (version 2). The notifications table has the layout
 * MIGRATION_1_2 creates, so a migrated file and a new one validate the same way. The apps table
 * (AppEntity, written through AppDao_Impl) is created with it, because DatabaseCallback.onCreate
 * indexes apps right after the tables are made.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so that the unlocked read in notificationDao sees a fully constructed DAO published
     * by another thread.
     */
    private volatile NotificationDao _notificationDao;

    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        // Schema version 2. The identity hash is given as both the current and the legacy hash,
        // and the same value is written into room_master_table, so Room can tell whether an
        // existing file was made from this schema.
        return new RoomOpenDelegate(2, "4fc1ab90cb3264f1e242b645e8e66ba6", "4fc1ab90cb3264f1e242b645e8e66ba6") {
            @Override
            public void createAllTables(SQLiteConnection db) {
                // Only id is NOT NULL and the primary key; every other notifications column is
                // nullable, matching the expected columns in onValidateSchema.
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `notifications` (`id` TEXT NOT NULL, `packageName` TEXT, `appName` TEXT, `title` TEXT, `content` TEXT, `timestamp` INTEGER, `smallIcon` TEXT, `isOngoing` INTEGER, `tag` TEXT, `notificationId` INTEGER, `isRead` INTEGER, `isDismissed` INTEGER, `persistedAt` INTEGER, PRIMARY KEY(`id`))");
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `apps` (`packageName` TEXT NOT NULL, `name` TEXT, `className` TEXT, `versionName` TEXT, `versionCode` INTEGER NOT NULL, `iconPath` TEXT, `bannerPath` TEXT, `logoPath` TEXT, `adaptiveIconPath` TEXT, `categoryId` INTEGER NOT NULL, `isSystemApp` INTEGER NOT NULL, `isUpdatedSystemApp` INTEGER NOT NULL, `targetSdkVersion` INTEGER NOT NULL, `minSdkVersion` INTEGER NOT NULL, `installTime` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `installSource` TEXT, `apkSize` INTEGER NOT NULL, `dataDir` TEXT, `lastUsed` INTEGER NOT NULL, `usageCount` INTEGER NOT NULL, `isLaunchable` INTEGER NOT NULL, `hasLeanbackSupport` INTEGER NOT NULL, `isEnabled` INTEGER NOT NULL, `description` TEXT, `developer` TEXT, `permissionsBlob` BLOB, `isDebuggable` INTEGER NOT NULL, `lastScanned` INTEGER NOT NULL, `isValid` INTEGER NOT NULL, `needsUpdate` INTEGER NOT NULL, PRIMARY KEY(`packageName`))");
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single master row, so recreating the tables overwrites
                // the stored hash instead of adding a second row.
                SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4fc1ab90cb3264f1e242b645e8e66ba6')");
            }

            @Override
            public void dropAllTables(SQLiteConnection db) {
                // Drops only the two entity tables; room_master_table stays, and createAllTables
                // rewrites its hash.
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `notifications`");
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `apps`");
            }

            @Override
            public void onCreate(SQLiteConnection db) {
            }

            @Override
            public void onOpen(SQLiteConnection db) {
                // Registers the invalidation tracker with each opened connection, so writes to
                // notifications or apps can reach observers.
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
            }

            @Override
            public void onPostMigrate(SQLiteConnection db) {
            }

            @Override
            public void onPreMigrate(SQLiteConnection db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection db) {
                // Sized for the 13 notifications columns. Each entry gives the column type, the
                // NOT NULL flag and the position in the primary key: 1 for id and 0 for the rest.
                final HashMap<String, TableInfo.Column> _columnsNotifications = new HashMap<String, TableInfo.Column>(13);
                _columnsNotifications.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotifications.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotifications.put("appName", new TableInfo.Column("appName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotifications.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotifications.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotifications.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotifications.put("smallIcon", new TableInfo.Column("smallIcon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotifications.put("isOngoing", new TableInfo.Column("isOngoing", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotifications.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotifications.put("notificationId", new TableInfo.Column("notificationId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotifications.put("isRead", new TableInfo.Column("isRead", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotifications.put("isDismissed", new TableInfo.Column("isDismissed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotifications.put("persistedAt", new TableInfo.Column("persistedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The expected layout has no foreign keys and no indices, and it is compared with
                // the layout that TableInfo.read finds in the file.
                final TableInfo _infoNotifications = new TableInfo("notifications", _columnsNotifications, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existingNotifications = TableInfo.read(db, "notifications");
                if (!_infoNotifications.equals(_existingNotifications)) {
                    // A mismatch makes the result invalid, and Room then refuses the database; the
                    // message shows the expected and found layouts so the differing column can be
                    // seen.
                    return new RoomOpenDelegate.ValidationResult(false, "notifications(com.talvinex.hegemonlauncher.database.NotificationEntity).\n"
                            + " Expected:\n" + _infoNotifications + "\n"
                            + " Found:\n" + _existingNotifications);
                }
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no view or shadow-table maps; the tracker watches notifications and apps by
        // name.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "notifications", "apps");
    }

    @Override
    public void clearAllTables() {
        // false means no foreign keys have to be deferred while both tables are emptied.
        super.performClear(false, "notifications", "apps");
    }

    @Override
    public List getAutoMigrations(Map autoMigrationSpecs) {
        // No auto-migrations are declared, so the list is empty.
        return new ArrayList();
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    protected Map getRequiredTypeConverters() {
        final HashMap _typeConvertersMap = new HashMap();
        // NotificationDao needs no type converters.
        _typeConvertersMap.put(NotificationDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public NotificationDao notificationDao() {
        // Double-checked creation. The fast path skips the lock once the DAO exists, and the check
        // inside the lock keeps a second thread from building another NotificationDao_Impl.
        if (_notificationDao != null) {
            return _notificationDao;
        }
        synchronized (this) {
            if (_notificationDao == null) {
                _notificationDao = new NotificationDao_Impl(this);
            }
            return _notificationDao;
        }
    }
}
