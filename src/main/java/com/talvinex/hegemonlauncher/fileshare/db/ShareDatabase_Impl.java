package com.talvinex.hegemonlauncher.fileshare.db;

import G6.CoroutinesRoom;
import G6.TableInfoReader;

import H6.SchemaSql;

import Q3.TableColumn;
import Q3.TableIndex;
import Q3.TableInfo;

import g4.StringBuilderUtil;

import androidx.room.InvalidationTracker;
import androidx.room.J_2;
import androidx.room.RoomOpenDelegate;

import V3.SqlDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The database holds three tables: share_connections, share_roots and share_files. DAOs are
 * created lazily, one per database instance.
 */
public final class ShareDatabase_Impl extends ShareDatabase {
    private volatile ShareConnectionDao _shareConnectionDao;
    private volatile ShareFileDao _shareFileDao;
    private volatile ShareRootDao _shareRootDao;

    /**
     * The volatile field is read once without locking. The lock is taken only while the DAO is
     * still missing, and the null check is repeated inside it, so two threads racing here still
     * get the same single instance. rootDao and fileDao follow the same pattern.
     */
    @Override
    public final ShareConnectionDao connectionDao() {
        if (this._shareConnectionDao != null) {
            return this._shareConnectionDao;
        }
        ShareConnectionDao shareConnectionDao;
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
    public final InvalidationTracker e() {
        HashMap shadowTablesMap = new HashMap(0);
        HashMap viewTablesMap = new HashMap(0);
        // These table names must match the tables created below. There are no shadow or view
        // tables, so both maps are empty.
        return new InvalidationTracker(this, shadowTablesMap, viewTablesMap, "share_connections", "share_roots", "share_files");
    }

    @Override
    public final RoomOpenDelegate f() {
        // The first hash string is also written into room_master_table further down. The two
        // copies must stay identical.
        return new RoomOpenDelegate(1, "d881d780fe051c52d81612bafa929ab8", "712cba9d87fe54d6ba3a415718d5105c") {
            @Override
            public final void a(SqlDatabase connection) {
                // Every statement uses IF NOT EXISTS, so running this on a database that already
                // has the tables changes nothing.
                SchemaSql.exec(connection, "CREATE TABLE IF NOT EXISTS `share_connections` (`id` TEXT NOT NULL, `protocol` TEXT NOT NULL, `name` TEXT NOT NULL, `host` TEXT NOT NULL, `port` INTEGER NOT NULL, `shareName` TEXT NOT NULL, `username` TEXT NOT NULL, `domain` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                SchemaSql.exec(connection, "CREATE TABLE IF NOT EXISTS `share_roots` (`connectionId` TEXT NOT NULL, `path` TEXT NOT NULL, `kind` TEXT NOT NULL, PRIMARY KEY(`connectionId`, `path`))");
                SchemaSql.exec(connection, "CREATE TABLE IF NOT EXISTS `share_files` (`connectionId` TEXT NOT NULL, `path` TEXT NOT NULL, `name` TEXT NOT NULL, `size` INTEGER NOT NULL, `modified` INTEGER NOT NULL, `kind` TEXT NOT NULL, `tmdbId` INTEGER NOT NULL, `season` INTEGER NOT NULL, `episode` INTEGER NOT NULL, `episodeEnd` INTEGER NOT NULL, `title` TEXT NOT NULL, `year` INTEGER NOT NULL, `height` INTEGER NOT NULL, `manual` INTEGER NOT NULL, `scannedAt` INTEGER NOT NULL, PRIMARY KEY(`connectionId`, `path`))");
                // The same index is declared again in the validation below. Changing one without
                // the other makes validation fail.
                SchemaSql.exec(connection, "CREATE INDEX IF NOT EXISTS `index_share_files_tmdbId_kind` ON `share_files` (`tmdbId`, `kind`)");
                SchemaSql.exec(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                SchemaSql.exec(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd881d780fe051c52d81612bafa929ab8')");
            }

            @Override
            public final void b(SqlDatabase connection) {
                // Drops all three tables. The room_master_table is not touched here.
                SchemaSql.exec(connection, "DROP TABLE IF EXISTS `share_connections`");
                SchemaSql.exec(connection, "DROP TABLE IF EXISTS `share_roots`");
                SchemaSql.exec(connection, "DROP TABLE IF EXISTS `share_files`");
            }

            @Override
            public final void f(SqlDatabase connection) {
            }

            @Override
            public final void g(SqlDatabase connection) {
                ShareDatabase_Impl.this.x(connection);
            }

            @Override
            public final void h(SqlDatabase connection) {
            }

            @Override
            public final void i(SqlDatabase connection) {
                CoroutinesRoom.clearTempTables(connection);
            }

            @Override
            public final J_2 j(SqlDatabase connection) {
                // Builds the expected layout of each table and compares it with what is on disk.
                // The method returns at the first table that differs, with an
                // expected-versus-found description, so later tables are not checked. It returns
                // true with no message only when all three tables match.
                HashMap _columnsShareConnections = new HashMap(9);
                // Every entry here must agree with the CREATE TABLE text above in name, type and
                // NOT NULL, or validation reports a mismatch.
                _columnsShareConnections.put("id", new TableColumn(1, 1, "id", "TEXT", null, true));
                _columnsShareConnections.put("protocol", new TableColumn(0, 1, "protocol", "TEXT", null, true));
                _columnsShareConnections.put("name", new TableColumn(0, 1, "name", "TEXT", null, true));
                _columnsShareConnections.put("host", new TableColumn(0, 1, "host", "TEXT", null, true));
                _columnsShareConnections.put("port", new TableColumn(0, 1, "port", "INTEGER", null, true));
                _columnsShareConnections.put("shareName", new TableColumn(0, 1, "shareName", "TEXT", null, true));
                _columnsShareConnections.put("username", new TableColumn(0, 1, "username", "TEXT", null, true));
                _columnsShareConnections.put("domain", new TableColumn(0, 1, "domain", "TEXT", null, true));
                // The last column goes in through this helper. The set it returns is passed to
                // TableInfo as the foreign-key set.
                HashSet _foreignKeysShareConnections = StringBuilderUtil.putAndNewHashSet(_columnsShareConnections, "createdAt", new TableColumn(0, 1, "createdAt", "INTEGER", null, true), 0);
                HashSet _indicesShareConnections = new HashSet(0);
                TableInfo _infoShareConnections = new TableInfo("share_connections", _columnsShareConnections, _foreignKeysShareConnections, _indicesShareConnections);
                TableInfo _existingShareConnections = TableInfoReader.read(connection, "share_connections");
                if (!_infoShareConnections.equals(_existingShareConnections)) {
                    return new J_2(false, StringBuilderUtil.describeMismatch("share_connections(com.talvinex.hegemonlauncher.fileshare.db.ShareConnectionEntity).\n Expected:\n", _infoShareConnections, "\n Found:\n", _existingShareConnections));
                }
                HashMap _columnsShareRoots = new HashMap(3);
                _columnsShareRoots.put("connectionId", new TableColumn(1, 1, "connectionId", "TEXT", null, true));
                _columnsShareRoots.put("path", new TableColumn(2, 1, "path", "TEXT", null, true));
                HashSet _foreignKeysShareRoots = StringBuilderUtil.putAndNewHashSet(_columnsShareRoots, "kind", new TableColumn(0, 1, "kind", "TEXT", null, true), 0);
                HashSet _indicesShareRoots = new HashSet(0);
                TableInfo _infoShareRoots = new TableInfo("share_roots", _columnsShareRoots, _foreignKeysShareRoots, _indicesShareRoots);
                TableInfo _existingShareRoots = TableInfoReader.read(connection, "share_roots");
                if (!_infoShareRoots.equals(_existingShareRoots)) {
                    return new J_2(false, StringBuilderUtil.describeMismatch("share_roots(com.talvinex.hegemonlauncher.fileshare.db.ShareRootEntity).\n Expected:\n", _infoShareRoots, "\n Found:\n", _existingShareRoots));
                }
                HashMap _columnsShareFiles = new HashMap(15);
                _columnsShareFiles.put("connectionId", new TableColumn(1, 1, "connectionId", "TEXT", null, true));
                _columnsShareFiles.put("path", new TableColumn(2, 1, "path", "TEXT", null, true));
                _columnsShareFiles.put("name", new TableColumn(0, 1, "name", "TEXT", null, true));
                _columnsShareFiles.put("size", new TableColumn(0, 1, "size", "INTEGER", null, true));
                _columnsShareFiles.put("modified", new TableColumn(0, 1, "modified", "INTEGER", null, true));
                _columnsShareFiles.put("kind", new TableColumn(0, 1, "kind", "TEXT", null, true));
                _columnsShareFiles.put("tmdbId", new TableColumn(0, 1, "tmdbId", "INTEGER", null, true));
                _columnsShareFiles.put("season", new TableColumn(0, 1, "season", "INTEGER", null, true));
                _columnsShareFiles.put("episode", new TableColumn(0, 1, "episode", "INTEGER", null, true));
                _columnsShareFiles.put("episodeEnd", new TableColumn(0, 1, "episodeEnd", "INTEGER", null, true));
                _columnsShareFiles.put("title", new TableColumn(0, 1, "title", "TEXT", null, true));
                _columnsShareFiles.put("year", new TableColumn(0, 1, "year", "INTEGER", null, true));
                _columnsShareFiles.put("height", new TableColumn(0, 1, "height", "INTEGER", null, true));
                _columnsShareFiles.put("manual", new TableColumn(0, 1, "manual", "INTEGER", null, true));
                HashSet _foreignKeysShareFiles = StringBuilderUtil.putAndNewHashSet(_columnsShareFiles, "scannedAt", new TableColumn(0, 1, "scannedAt", "INTEGER", null, true), 0);
                HashSet _indicesShareFiles = new HashSet(1);
                // Mirrors the CREATE INDEX above: the same name, non-unique, and columns tmdbId
                // then kind, both ascending.
                _indicesShareFiles.add(new TableIndex("index_share_files_tmdbId_kind", false, Arrays.asList("tmdbId", "kind"), Arrays.asList("ASC", "ASC")));
                TableInfo _infoShareFiles = new TableInfo("share_files", _columnsShareFiles, _foreignKeysShareFiles, _indicesShareFiles);
                TableInfo _existingShareFiles = TableInfoReader.read(connection, "share_files");
                if (!_infoShareFiles.equals(_existingShareFiles)) {
                    return new J_2(false, StringBuilderUtil.describeMismatch("share_files(com.talvinex.hegemonlauncher.fileshare.db.ShareFileEntity).\n Expected:\n", _infoShareFiles, "\n Found:\n", _existingShareFiles));
                }
                return new J_2(true, null);
            }
        };
    }

    /**
     * There are no automatic migrations, so an empty list is returned.
     */
    @Override
    public final List h(LinkedHashMap autoMigrationSpecsMap) {
        return new ArrayList();
    }

    @Override
    public final Set n() {
        return new HashSet();
    }

    /**
     * Each of the three DAOs maps to an empty list.
     */
    @Override
    public final Map o() {
        HashMap map = new HashMap();
        map.put(ShareConnectionDao.class, Collections.emptyList());
        map.put(ShareRootDao.class, Collections.emptyList());
        map.put(ShareFileDao.class, Collections.emptyList());
        return map;
    }
}
