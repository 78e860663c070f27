/*
 * Room database for file-share data held in three tables: connections, roots and scanned files. It
 * creates each DAO on first request and caches it, and builds the invalidation tracker over the
 * same three tables. It also supplies an open delegate that creates the schema, stamps the
 * identity hash and checks an existing file's tables against the expected layout. The schema is at
 * version 1, with no migrations or type converters registered. Any table change therefore means
 * updating the create SQL, the validation maps and the identity hash in both places together.
 */
package com.talvinex.hegemonlauncher.fileshare.db;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ShareDatabase_Impl extends ShareDatabase {
    /**
     * volatile lets the unlocked fast path in each getter see a fully built DAO once another
     * thread has published it.
     */
    private volatile ShareConnectionDao _shareConnectionDao;
    private volatile ShareFileDao _shareFileDao;
    private volatile ShareRootDao _shareRootDao;

    @Override
    public final ShareConnectionDao connectionDao() {
        // Fast path that skips the lock once the DAO exists.
        if (this._shareConnectionDao != null) {
            return this._shareConnectionDao;
        }
        ShareConnectionDao shareConnectionDao;
        // The null check is repeated under the lock so that two threads racing past the fast path
        // still create only one DAO for this database.
        synchronized (this) {
            if (this._shareConnectionDao == null) {
                this._shareConnectionDao = new ShareConnectionDao_Impl(this);
            }
            shareConnectionDao = this._shareConnectionDao;
        }
        return shareConnectionDao;
    }

    @Override
    public final ShareRootDao rootDao() {
        if (this._shareRootDao != null) {
            return this._shareRootDao;
        }
        ShareRootDao shareRootDao;
        synchronized (this) {
            if (this._shareRootDao == null) {
                this._shareRootDao = new ShareRootDao_Impl(this);
            }
            shareRootDao = this._shareRootDao;
        }
        return shareRootDao;
    }

    @Override
    public final ShareFileDao fileDao() {
        if (this._shareFileDao != null) {
            return this._shareFileDao;
        }
        ShareFileDao shareFileDao;
        synchronized (this) {
            if (this._shareFileDao == null) {
                this._shareFileDao = new ShareFileDao_Impl(this);
            }
            shareFileDao = this._shareFileDao;
        }
        return shareFileDao;
    }

    @Override
    public void clearAllTables() {
        // Clears the same three tables the tracker watches; the false agrees with the schema, in
        // which none of the tables declares a foreign key.
        super.performClear(false, "share_connections", "share_roots", "share_files");
    }

    @Override
    protected final InvalidationTracker createInvalidationTracker() {
        HashMap shadowTablesMap = new HashMap(0);
        HashMap viewTablesMap = new HashMap(0);
        // Both maps are empty because the schema has no views or shadow tables, so only the three
        // listed tables are tracked.
        return new InvalidationTracker(this, shadowTablesMap, viewTablesMap, "share_connections", "share_roots", "share_files");
    }

    @Override
    protected final RoomOpenDelegate createOpenDelegate() {
        // Version 1 with the current identity hash first; this first hash must equal the one
        // written into room_master_table in createAllTables.
        return new RoomOpenDelegate(1, "d881d780fe051c52d81612bafa929ab8", "710793c410be6ff042781782118ca37c") {
            @Override
            public final void createAllTables(SQLiteConnection connection) {
                // IF NOT EXISTS makes each statement a no-op on a file that already has the table.
                // Every column is NOT NULL, and id alone is the key.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `share_connections` (`id` TEXT NOT NULL, `protocol` TEXT NOT NULL, `name` TEXT NOT NULL, `host` TEXT NOT NULL, `port` INTEGER NOT NULL, `shareName` TEXT NOT NULL, `username` TEXT NOT NULL, `domain` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // The key is the pair (connectionId, path), so one path can appear under several
                // connections but only once under each.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `share_roots` (`connectionId` TEXT NOT NULL, `path` TEXT NOT NULL, `kind` TEXT NOT NULL, PRIMARY KEY(`connectionId`, `path`))");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `share_files` (`connectionId` TEXT NOT NULL, `path` TEXT NOT NULL, `name` TEXT NOT NULL, `size` INTEGER NOT NULL, `modified` INTEGER NOT NULL, `kind` TEXT NOT NULL, `tmdbId` INTEGER NOT NULL, `season` INTEGER NOT NULL, `episode` INTEGER NOT NULL, `episodeEnd` INTEGER NOT NULL, `title` TEXT NOT NULL, `year` INTEGER NOT NULL, `height` INTEGER NOT NULL, `manual` INTEGER NOT NULL, `scannedAt` INTEGER NOT NULL, PRIMARY KEY(`connectionId`, `path`))");
                // tmdbId leads the index, so it serves lookups by tmdbId alone and by tmdbId
                // together with kind.
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_share_files_tmdbId_kind` ON `share_files` (`tmdbId`, `kind`)");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records the schema identity at row 42; the value matches the first hash passed
                // to the delegate.
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd881d780fe051c52d81612bafa929ab8')");
            }

            @Override
            public final void dropAllTables(SQLiteConnection connection) {
                // Dropping a table also drops its indexes, so index_share_files_tmdbId_kind needs
                // no separate statement; room_master_table is left in place.
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `share_connections`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `share_roots`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `share_files`");
            }

            @Override
            public final void onCreate(SQLiteConnection connection) {
            }

            @Override
            public final void onOpen(SQLiteConnection connection) {
                // Starts the invalidation tracker on each open, which the table-change flows built
                // on this database depend on.
                internalInitInvalidationTracker(connection);
            }

            @Override
            public final void onPostMigrate(SQLiteConnection connection) {
            }

            @Override
            public final void onPreMigrate(SQLiteConnection connection) {
                DBUtil.dropFtsSyncTriggers(connection);
            }

            @Override
            public final RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
                HashMap _columnsShareConnections = new HashMap(9);
                // The arguments are name, type, NOT NULL, primary key position (0 when not part of
                // the key), default and creation source; id is key position 1.
                _columnsShareConnections.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsShareConnections.put("protocol", new TableInfo.Column("protocol", "TEXT", true, 0, null, 1));
                _columnsShareConnections.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsShareConnections.put("host", new TableInfo.Column("host", "TEXT", true, 0, null, 1));
                _columnsShareConnections.put("port", new TableInfo.Column("port", "INTEGER", true, 0, null, 1));
                _columnsShareConnections.put("shareName", new TableInfo.Column("shareName", "TEXT", true, 0, null, 1));
                _columnsShareConnections.put("username", new TableInfo.Column("username", "TEXT", true, 0, null, 1));
                _columnsShareConnections.put("domain", new TableInfo.Column("domain", "TEXT", true, 0, null, 1));
                _columnsShareConnections.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysShareConnections = new HashSet(0);
                HashSet _indicesShareConnections = new HashSet(0);
                TableInfo _infoShareConnections = new TableInfo("share_connections", _columnsShareConnections, _foreignKeysShareConnections, _indicesShareConnections);
                TableInfo _existingShareConnections = TableInfo.read(connection, "share_connections");
                // Returns on the first mismatching table, so the later tables are not checked, and
                // the message shows the expected layout next to the one found.
                if (!_infoShareConnections.equals(_existingShareConnections)) {
                    return new RoomOpenDelegate.ValidationResult(false, "share_connections(com.talvinex.hegemonlauncher.fileshare.db.ShareConnectionEntity).\n Expected:\n" + _infoShareConnections + "\n Found:\n" + _existingShareConnections);
                }
                HashMap _columnsShareRoots = new HashMap(3);
                // Positions 1 and 2 encode the key order (connectionId, path), which must match
                // PRIMARY KEY(`connectionId`, `path`) in the create SQL.
                _columnsShareRoots.put("connectionId", new TableInfo.Column("connectionId", "TEXT", true, 1, null, 1));
                _columnsShareRoots.put("path", new TableInfo.Column("path", "TEXT", true, 2, null, 1));
                _columnsShareRoots.put("kind", new TableInfo.Column("kind", "TEXT", true, 0, null, 1));
                HashSet _foreignKeysShareRoots = new HashSet(0);
                HashSet _indicesShareRoots = new HashSet(0);
                TableInfo _infoShareRoots = new TableInfo("share_roots", _columnsShareRoots, _foreignKeysShareRoots, _indicesShareRoots);
                TableInfo _existingShareRoots = TableInfo.read(connection, "share_roots");
                if (!_infoShareRoots.equals(_existingShareRoots)) {
                    return new RoomOpenDelegate.ValidationResult(false, "share_roots(com.talvinex.hegemonlauncher.fileshare.db.ShareRootEntity).\n Expected:\n" + _infoShareRoots + "\n Found:\n" + _existingShareRoots);
                }
                HashMap _columnsShareFiles = new HashMap(15);
                _columnsShareFiles.put("connectionId", new TableInfo.Column("connectionId", "TEXT", true, 1, null, 1));
                _columnsShareFiles.put("path", new TableInfo.Column("path", "TEXT", true, 2, null, 1));
                _columnsShareFiles.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsShareFiles.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
                _columnsShareFiles.put("modified", new TableInfo.Column("modified", "INTEGER", true, 0, null, 1));
                _columnsShareFiles.put("kind", new TableInfo.Column("kind", "TEXT", true, 0, null, 1));
                _columnsShareFiles.put("tmdbId", new TableInfo.Column("tmdbId", "INTEGER", true, 0, null, 1));
                _columnsShareFiles.put("season", new TableInfo.Column("season", "INTEGER", true, 0, null, 1));
                _columnsShareFiles.put("episode", new TableInfo.Column("episode", "INTEGER", true, 0, null, 1));
                _columnsShareFiles.put("episodeEnd", new TableInfo.Column("episodeEnd", "INTEGER", true, 0, null, 1));
                _columnsShareFiles.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsShareFiles.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, 1));
                _columnsShareFiles.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, 1));
                _columnsShareFiles.put("manual", new TableInfo.Column("manual", "INTEGER", true, 0, null, 1));
                _columnsShareFiles.put("scannedAt", new TableInfo.Column("scannedAt", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysShareFiles = new HashSet(0);
                HashSet _indicesShareFiles = new HashSet(1);
                // Non-unique, ascending on both columns, matching the CREATE INDEX statement;
                // changing one without the other fails validation.
                _indicesShareFiles.add(new TableInfo.Index("index_share_files_tmdbId_kind", false, Arrays.asList("tmdbId", "kind"), Arrays.asList("ASC", "ASC")));
                TableInfo _infoShareFiles = new TableInfo("share_files", _columnsShareFiles, _foreignKeysShareFiles, _indicesShareFiles);
                TableInfo _existingShareFiles = TableInfo.read(connection, "share_files");
                if (!_infoShareFiles.equals(_existingShareFiles)) {
                    return new RoomOpenDelegate.ValidationResult(false, "share_files(com.talvinex.hegemonlauncher.fileshare.db.ShareFileEntity).\n Expected:\n" + _infoShareFiles + "\n Found:\n" + _existingShareFiles);
                }
                // Reached only when all three tables match.
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
    }

    @Override
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // A new empty list each call: at version 1 there is nothing to migrate.
        return new ArrayList<Migration>();
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    protected final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> map = new HashMap<Class<?>, List<Class<?>>>();
        // Each DAO maps to an empty list because none of them needs a type converter.
        map.put(ShareConnectionDao.class, Collections.emptyList());
        map.put(ShareRootDao.class, Collections.emptyList());
        map.put(ShareFileDao.class, Collections.emptyList());
        return map;
    }
}
