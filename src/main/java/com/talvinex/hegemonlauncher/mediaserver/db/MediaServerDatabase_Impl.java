package com.talvinex.hegemonlauncher.mediaserver.db;

import androidx.annotation.NonNull;
import androidx.room.J_2;
import androidx.room.K_2;
import androidx.room.l_2;

import schemautil.SchemaPreparer;
import schemautil.TableSchemaReader;

import sqlexec.SqlRunner;

import schema.ColumnSchema;
import schema.IndexSchema;
import schema.TableSchema;

import sqlite.SqlDatabase;

import util.StringBuilderUtil;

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
 * Concrete database for the five media-server tables. It holds their CREATE and DROP statements, a
 * check of the on-disk schema against the expected one, and one lazily created DAO per table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MediaServerDatabase_Impl extends MediaServerDatabase {
  public static final int DEFAULT_OPEN_FLAG = 0;
  // The DAO fields are volatile so that the unlocked null check in each getter never sees a DAO
  // whose construction is not yet visible to the reading thread.
  private volatile MediaAccountDao _mediaAccountDao;

  private volatile MediaServerCrawlDao _mediaServerCrawlDao;

  private volatile MediaServerItemDao _mediaServerItemDao;

  private volatile MediaServerDao _mediaServerDao;

  private volatile MediaServerSnapshotDao _mediaServerSnapshotDao;

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> o() {
    // Each DAO maps to an empty list, so no DAO here declares a converter class.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MediaServerDao.class, Collections.emptyList());
    _typeConvertersMap.put(MediaServerItemDao.class, Collections.emptyList());
    _typeConvertersMap.put(MediaAccountDao.class, Collections.emptyList());
    _typeConvertersMap.put(MediaServerSnapshotDao.class, Collections.emptyList());
    _typeConvertersMap.put(MediaServerCrawlDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public l_2 e() {
    // Both maps are empty with capacity 0: this database has no shadow tables or views. The five
    // names that follow must stay in step with the tables created in a().
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new l_2(this, _shadowTablesMap, _viewTables, "media_servers","mediaserver_items","media_accounts","mediaserver_snapshots","mediaserver_crawl");
  }

  @NonNull
  @Override
  public K_2 f() {
    // The first hash string must be identical to the one written into room_master_table in a().
    // Change one without the other and the stored and declared values disagree.
    final K_2 operations = new K_2(8, "b7b93515397fd4b4516f6b2bf7d0b321", "0cf39a2216579dd96829426346023827") {
      @Override
      public void a(@NonNull final SqlDatabase db) {
        // IF NOT EXISTS makes a rerun harmless, but it also leaves an existing table untouched
        // even when its columns differ from this statement. Any column or default changed here
        // must be changed to match in j().
        SqlRunner.exec(db, "CREATE TABLE IF NOT EXISTS `media_servers` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `serverUid` TEXT NOT NULL, `name` TEXT NOT NULL, `userId` TEXT NOT NULL, `userName` TEXT NOT NULL, `addresses` TEXT NOT NULL, `version` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `lastConnectedAt` INTEGER NOT NULL, `accountId` TEXT, `status` TEXT, `syncPlayback` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))");
        // UNIQUE here is matched by the true flag of the index expected in j(). Dropping one side
        // alone makes the schema check fail.
        SqlRunner.exec(db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_media_servers_serverUid` ON `media_servers` (`serverUid`)");
        // The key is composite, so one remoteId may appear once per serverUid. Key order
        // (serverUid, remoteId) is mirrored by key positions 1 and 2 in j().
        SqlRunner.exec(db, "CREATE TABLE IF NOT EXISTS `mediaserver_items` (`serverUid` TEXT NOT NULL, `remoteId` TEXT NOT NULL, `kind` TEXT NOT NULL, `tmdbId` INTEGER NOT NULL, `imdbId` TEXT, `title` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, `year` INTEGER, `addedAt` INTEGER NOT NULL DEFAULT 0, `rating` REAL, `is4k` INTEGER NOT NULL DEFAULT 0, `poster` TEXT, `backdrop` TEXT, `logo` TEXT, `libraryId` TEXT, `crawledAt` INTEGER NOT NULL DEFAULT 0, `titleNorm` TEXT NOT NULL DEFAULT '', `tech` TEXT, PRIMARY KEY(`serverUid`, `remoteId`))");
        SqlRunner.exec(db, "CREATE INDEX IF NOT EXISTS `index_mediaserver_items_serverUid_tmdbId_kind` ON `mediaserver_items` (`serverUid`, `tmdbId`, `kind`)");
        SqlRunner.exec(db, "CREATE INDEX IF NOT EXISTS `index_mediaserver_items_serverUid_libraryId` ON `mediaserver_items` (`serverUid`, `libraryId`)");
        SqlRunner.exec(db, "CREATE TABLE IF NOT EXISTS `media_accounts` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `name` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `lastScanAt` INTEGER NOT NULL, `needsReauth` INTEGER NOT NULL, `pendingUids` TEXT NOT NULL, `notifiedUids` TEXT NOT NULL, PRIMARY KEY(`id`))");
        SqlRunner.exec(db, "CREATE TABLE IF NOT EXISTS `mediaserver_snapshots` (`serverUid` TEXT NOT NULL, `json` TEXT NOT NULL, `savedAt` INTEGER NOT NULL, PRIMARY KEY(`serverUid`))");
        SqlRunner.exec(db, "CREATE TABLE IF NOT EXISTS `mediaserver_crawl` (`serverUid` TEXT NOT NULL, `libraryId` TEXT NOT NULL, `nextStart` INTEGER NOT NULL, `passStartedAt` INTEGER NOT NULL, `isFull` INTEGER NOT NULL, `lastFullAt` INTEGER NOT NULL, `lastRunAt` INTEGER NOT NULL, `inProgress` INTEGER NOT NULL, PRIMARY KEY(`serverUid`, `libraryId`))");
        SqlRunner.exec(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id with INSERT OR REPLACE keeps exactly one row, so a rerun overwrites the
        // hash instead of adding a second row.
        SqlRunner.exec(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b7b93515397fd4b4516f6b2bf7d0b321')");
      }

      @Override
      public void b(@NonNull final SqlDatabase db) {
        // Only the five entity tables are dropped. room_master_table survives, and a() rewrites
        // its row rather than duplicating it.
        SqlRunner.exec(db, "DROP TABLE IF EXISTS `media_servers`");
        SqlRunner.exec(db, "DROP TABLE IF EXISTS `mediaserver_items`");
        SqlRunner.exec(db, "DROP TABLE IF EXISTS `media_accounts`");
        SqlRunner.exec(db, "DROP TABLE IF EXISTS `mediaserver_snapshots`");
        SqlRunner.exec(db, "DROP TABLE IF EXISTS `mediaserver_crawl`");
      }

      @Override
      public void f(@NonNull final SqlDatabase db) {
      }

      @Override
      public void g(@NonNull final SqlDatabase db) {
        MediaServerDatabase_Impl.this.x(db);
      }

      @Override
      public void h(@NonNull final SqlDatabase db) {
      }

      @Override
      public void i(@NonNull final SqlDatabase db) {
        SchemaPreparer.prepare(db);
      }

      @Override
      @NonNull
      public J_2 j(@NonNull final SqlDatabase db) {
        // Builds the expected shape of each table and compares it with what is read back from the
        // database. Tables are checked in order and the first mismatch returns false with an
        // Expected/Found message. Later tables are not checked after that, so only one table is
        // reported per call.
        final HashMap<String, ColumnSchema> _columnsMediaServers = new HashMap<String, ColumnSchema>(13);
        // The first argument is the column's position in the primary key, with 0 for non-key
        // columns. Here id is 1 because it is the sole key column. The initial capacity of 13
        // equals the column count of media_servers.
        _columnsMediaServers.put("id", new ColumnSchema(1, 1, "id", "TEXT", null, true));
        _columnsMediaServers.put("type", new ColumnSchema(0, 1, "type", "TEXT", null, true));
        _columnsMediaServers.put("serverUid", new ColumnSchema(0, 1, "serverUid", "TEXT", null, true));
        _columnsMediaServers.put("name", new ColumnSchema(0, 1, "name", "TEXT", null, true));
        _columnsMediaServers.put("userId", new ColumnSchema(0, 1, "userId", "TEXT", null, true));
        _columnsMediaServers.put("userName", new ColumnSchema(0, 1, "userName", "TEXT", null, true));
        _columnsMediaServers.put("addresses", new ColumnSchema(0, 1, "addresses", "TEXT", null, true));
        _columnsMediaServers.put("version", new ColumnSchema(0, 1, "version", "TEXT", null, true));
        _columnsMediaServers.put("createdAt", new ColumnSchema(0, 1, "createdAt", "INTEGER", null, true));
        _columnsMediaServers.put("lastConnectedAt", new ColumnSchema(0, 1, "lastConnectedAt", "INTEGER", null, true));
        _columnsMediaServers.put("accountId", new ColumnSchema(0, 1, "accountId", "TEXT", null, false));
        _columnsMediaServers.put("status", new ColumnSchema(0, 1, "status", "TEXT", null, false));
        // The last column is added through this helper, and the set it returns is passed as the
        // foreign-key argument of TableSchema. The default "0" must match the DEFAULT text in the
        // CREATE statement.
        final HashSet _foreignKeysMediaServers = StringBuilderUtil.putAndNewSet(_columnsMediaServers, "syncPlayback", new ColumnSchema(0, 1, "syncPlayback", "INTEGER", "0", true), 0);
        final HashSet<IndexSchema> _indicesMediaServers = new HashSet<IndexSchema>(1);
        _indicesMediaServers.add(new IndexSchema("index_media_servers_serverUid", true, Arrays.asList("serverUid"), Arrays.asList("ASC")));
        final TableSchema _infoMediaServers = new TableSchema("media_servers", _columnsMediaServers, _foreignKeysMediaServers, _indicesMediaServers);
        final TableSchema _existingMediaServers = TableSchemaReader.read(db, "media_servers");
        // Any difference fails here, including a nullable flag or a default string. For example, a
        // table created with `status` TEXT NOT NULL would not match the nullable entry above.
        if (!_infoMediaServers.equals(_existingMediaServers)) {
          return new J_2(false, StringBuilderUtil.concat("media_servers(com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity).\n Expected:\n",
                  _infoMediaServers, "\n Found:\n", _existingMediaServers));
        }
        // Capacity 18 equals the item table's column count. serverUid and remoteId carry key
        // positions 1 and 2 to mirror PRIMARY KEY(`serverUid`, `remoteId`).
        final HashMap<String, ColumnSchema> _columnsMediaserverItems = new HashMap<String, ColumnSchema>(18);
        _columnsMediaserverItems.put("serverUid", new ColumnSchema(1, 1, "serverUid", "TEXT", null, true));
        _columnsMediaserverItems.put("remoteId", new ColumnSchema(2, 1, "remoteId", "TEXT", null, true));
        _columnsMediaserverItems.put("kind", new ColumnSchema(0, 1, "kind", "TEXT", null, true));
        _columnsMediaserverItems.put("tmdbId", new ColumnSchema(0, 1, "tmdbId", "INTEGER", null, true));
        _columnsMediaserverItems.put("imdbId", new ColumnSchema(0, 1, "imdbId", "TEXT", null, false));
        _columnsMediaserverItems.put("title", new ColumnSchema(0, 1, "title", "TEXT", null, true));
        _columnsMediaserverItems.put("updatedAt", new ColumnSchema(0, 1, "updatedAt", "INTEGER", null, true));
        _columnsMediaserverItems.put("year", new ColumnSchema(0, 1, "year", "INTEGER", null, false));
        _columnsMediaserverItems.put("addedAt", new ColumnSchema(0, 1, "addedAt", "INTEGER", "0", true));
        _columnsMediaserverItems.put("rating", new ColumnSchema(0, 1, "rating", "REAL", null, false));
        _columnsMediaserverItems.put("is4k", new ColumnSchema(0, 1, "is4k", "INTEGER", "0", true));
        _columnsMediaserverItems.put("poster", new ColumnSchema(0, 1, "poster", "TEXT", null, false));
        _columnsMediaserverItems.put("backdrop", new ColumnSchema(0, 1, "backdrop", "TEXT", null, false));
        _columnsMediaserverItems.put("logo", new ColumnSchema(0, 1, "logo", "TEXT", null, false));
        _columnsMediaserverItems.put("libraryId", new ColumnSchema(0, 1, "libraryId", "TEXT", null, false));
        _columnsMediaserverItems.put("crawledAt", new ColumnSchema(0, 1, "crawledAt", "INTEGER", "0", true));
        _columnsMediaserverItems.put("titleNorm", new ColumnSchema(0, 1, "titleNorm", "TEXT", "''", true));
        final HashSet _foreignKeysMediaserverItems = StringBuilderUtil.putAndNewSet(_columnsMediaserverItems, "tech", new ColumnSchema(0, 1, "tech", "TEXT", null, false), 0);
        final HashSet<IndexSchema> _indicesMediaserverItems = new HashSet<IndexSchema>(2);
        // Column order matters: (serverUid, tmdbId, kind) must list the same columns in the same
        // order as the CREATE INDEX statement.
        _indicesMediaserverItems.add(new IndexSchema("index_mediaserver_items_serverUid_tmdbId_kind", false, Arrays.asList("serverUid", "tmdbId", "kind"), Arrays.asList("ASC", "ASC", "ASC")));
        _indicesMediaserverItems.add(new IndexSchema("index_mediaserver_items_serverUid_libraryId", false, Arrays.asList("serverUid", "libraryId"), Arrays.asList("ASC", "ASC")));
        final TableSchema _infoMediaserverItems = new TableSchema("mediaserver_items", _columnsMediaserverItems, _foreignKeysMediaserverItems, _indicesMediaserverItems);
        final TableSchema _existingMediaserverItems = TableSchemaReader.read(db, "mediaserver_items");
        if (!_infoMediaserverItems.equals(_existingMediaserverItems)) {
          return new J_2(false, StringBuilderUtil.concat("mediaserver_items(com.talvinex.hegemonlauncher.mediaserver.db.MediaServerItemEntity).\n Expected:\n",
                  _infoMediaserverItems, "\n Found:\n", _existingMediaserverItems));
        }
        final HashMap<String, ColumnSchema> _columnsMediaAccounts = new HashMap<String, ColumnSchema>(8);
        _columnsMediaAccounts.put("id", new ColumnSchema(1, 1, "id", "TEXT", null, true));
        _columnsMediaAccounts.put("type", new ColumnSchema(0, 1, "type", "TEXT", null, true));
        _columnsMediaAccounts.put("name", new ColumnSchema(0, 1, "name", "TEXT", null, true));
        _columnsMediaAccounts.put("createdAt", new ColumnSchema(0, 1, "createdAt", "INTEGER", null, true));
        _columnsMediaAccounts.put("lastScanAt", new ColumnSchema(0, 1, "lastScanAt", "INTEGER", null, true));
        _columnsMediaAccounts.put("needsReauth", new ColumnSchema(0, 1, "needsReauth", "INTEGER", null, true));
        _columnsMediaAccounts.put("pendingUids", new ColumnSchema(0, 1, "pendingUids", "TEXT", null, true));
        final HashSet _foreignKeysMediaAccounts = StringBuilderUtil.putAndNewSet(_columnsMediaAccounts, "notifiedUids", new ColumnSchema(0, 1, "notifiedUids", "TEXT", null, true), 0);
        final HashSet<IndexSchema> _indicesMediaAccounts = new HashSet<IndexSchema>(0);
        final TableSchema _infoMediaAccounts = new TableSchema("media_accounts", _columnsMediaAccounts, _foreignKeysMediaAccounts, _indicesMediaAccounts);
        final TableSchema _existingMediaAccounts = TableSchemaReader.read(db, "media_accounts");
        if (!_infoMediaAccounts.equals(_existingMediaAccounts)) {
          return new J_2(false, StringBuilderUtil.concat("media_accounts(com.talvinex.hegemonlauncher.mediaserver.db.MediaAccountEntity).\n Expected:\n",
                  _infoMediaAccounts, "\n Found:\n", _existingMediaAccounts));
        }
        final HashMap<String, ColumnSchema> _columnsMediaserverSnapshots = new HashMap<String, ColumnSchema>(3);
        _columnsMediaserverSnapshots.put("serverUid", new ColumnSchema(1, 1, "serverUid", "TEXT", null, true));
        _columnsMediaserverSnapshots.put("json", new ColumnSchema(0, 1, "json", "TEXT", null, true));
        final HashSet _foreignKeysMediaserverSnapshots = StringBuilderUtil.putAndNewSet(_columnsMediaserverSnapshots, "savedAt", new ColumnSchema(0, 1, "savedAt", "INTEGER", null, true), 0);
        final HashSet<IndexSchema> _indicesMediaserverSnapshots = new HashSet<IndexSchema>(0);
        final TableSchema _infoMediaserverSnapshots = new TableSchema("mediaserver_snapshots", _columnsMediaserverSnapshots, _foreignKeysMediaserverSnapshots, _indicesMediaserverSnapshots);
        final TableSchema _existingMediaserverSnapshots = TableSchemaReader.read(db, "mediaserver_snapshots");
        if (!_infoMediaserverSnapshots.equals(_existingMediaserverSnapshots)) {
          return new J_2(false, StringBuilderUtil.concat("mediaserver_snapshots(com.talvinex.hegemonlauncher.mediaserver.db.MediaServerSnapshotEntity).\n Expected:\n",
                  _infoMediaserverSnapshots, "\n Found:\n", _existingMediaserverSnapshots));
        }
        // Composite key again, so serverUid is position 1 and libraryId is position 2, with one
        // row per server and library pair.
        final HashMap<String, ColumnSchema> _columnsMediaserverCrawl = new HashMap<String, ColumnSchema>(8);
        _columnsMediaserverCrawl.put("serverUid", new ColumnSchema(1, 1, "serverUid", "TEXT", null, true));
        _columnsMediaserverCrawl.put("libraryId", new ColumnSchema(2, 1, "libraryId", "TEXT", null, true));
        _columnsMediaserverCrawl.put("nextStart", new ColumnSchema(0, 1, "nextStart", "INTEGER", null, true));
        _columnsMediaserverCrawl.put("passStartedAt", new ColumnSchema(0, 1, "passStartedAt", "INTEGER", null, true));
        _columnsMediaserverCrawl.put("isFull", new ColumnSchema(0, 1, "isFull", "INTEGER", null, true));
        _columnsMediaserverCrawl.put("lastFullAt", new ColumnSchema(0, 1, "lastFullAt", "INTEGER", null, true));
        _columnsMediaserverCrawl.put("lastRunAt", new ColumnSchema(0, 1, "lastRunAt", "INTEGER", null, true));
        final HashSet _foreignKeysMediaserverCrawl = StringBuilderUtil.putAndNewSet(_columnsMediaserverCrawl, "inProgress", new ColumnSchema(0, 1, "inProgress", "INTEGER", null, true), 0);
        final HashSet<IndexSchema> _indicesMediaserverCrawl = new HashSet<IndexSchema>(0);
        final TableSchema _infoMediaserverCrawl = new TableSchema("mediaserver_crawl", _columnsMediaserverCrawl, _foreignKeysMediaserverCrawl, _indicesMediaserverCrawl);
        final TableSchema _existingMediaserverCrawl = TableSchemaReader.read(db, "mediaserver_crawl");
        if (!_infoMediaserverCrawl.equals(_existingMediaserverCrawl)) {
          return new J_2(false, StringBuilderUtil.concat("mediaserver_crawl(com.talvinex.hegemonlauncher.mediaserver.db.MediaServerCrawlEntity).\n Expected:\n",
                  _infoMediaserverCrawl, "\n Found:\n", _existingMediaserverCrawl));
        }
        // Reached only when all five tables match.
        return new J_2(true, null);
      }
    };
    return operations;
  }

  @Override
  @NonNull
  public List h(
      @NonNull final LinkedHashMap autoMigrationSpecs) {
    // The argument is not read. A new empty list is returned on every call, so no automatic
    // migration is declared.
    final List autoMigrations = new ArrayList<>();
    return autoMigrations;
  }

  @Override
  @NonNull
  public Set n() {
    // A fresh empty set on each call, so no migration spec class is required.
    final Set _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public MediaAccountDao getMediaAccountDao() {
    // Double-checked creation: the fast path skips the lock once the DAO exists. Inside the lock
    // the null check is repeated, so concurrent first callers still share one instance. All five
    // getters lock on this same object, so first-time creation of different DAOs is serialized.
    if (_mediaAccountDao != null) {
      return _mediaAccountDao;
    } else {
      synchronized(this) {
        if(_mediaAccountDao == null) {
          _mediaAccountDao = new MediaAccountDao_Impl(this);
        }
        return _mediaAccountDao;
      }
    }
  }

  @Override
  @NonNull
  public MediaServerCrawlDao getMediaServerCrawlDao() {
    if (_mediaServerCrawlDao != null) {
      return _mediaServerCrawlDao;
    } else {
      synchronized(this) {
        if(_mediaServerCrawlDao == null) {
          _mediaServerCrawlDao = new MediaServerCrawlDao_Impl(this);
        }
        return _mediaServerCrawlDao;
      }
    }
  }

  @Override
  @NonNull
  public MediaServerItemDao getMediaServerItemDao() {
    if (_mediaServerItemDao != null) {
      return _mediaServerItemDao;
    } else {
      synchronized(this) {
        if(_mediaServerItemDao == null) {
          _mediaServerItemDao = new MediaServerItemDao_Impl(this);
        }
        return _mediaServerItemDao;
      }
    }
  }

  @Override
  @NonNull
  public MediaServerDao getMediaServerDao() {
    if (_mediaServerDao != null) {
      return _mediaServerDao;
    } else {
      synchronized(this) {
        if(_mediaServerDao == null) {
          _mediaServerDao = new MediaServerDao_Impl(this);
        }
        return _mediaServerDao;
      }
    }
  }

  @Override
  @NonNull
  public MediaServerSnapshotDao getMediaServerSnapshotDao() {
    if (_mediaServerSnapshotDao != null) {
      return _mediaServerSnapshotDao;
    } else {
      synchronized(this) {
        if(_mediaServerSnapshotDao == null) {
          _mediaServerSnapshotDao = new MediaServerSnapshotDao_Impl(this);
        }
        return _mediaServerSnapshotDao;
      }
    }
  }
}
