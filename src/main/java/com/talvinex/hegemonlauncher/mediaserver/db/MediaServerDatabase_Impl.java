/*
 * Defines the concrete Room database behind five tables: media_servers, mediaserver_items,
 * media_accounts, mediaserver_snapshots and mediaserver_crawl. createOpenDelegate hands Room a
 * delegate that builds these tables on a fresh file, compares each stored table with the expected
 * layout when the file is opened, and starts change tracking on open. createInvalidationTracker
 * and clearAllTables name the same five tables, so all three lists must change together. DAO
 * implementations are created on first request and then reused; the five volatile fields are this
 * class's only mutable state.
 */
package com.talvinex.hegemonlauncher.mediaserver.db;

import androidx.annotation.NonNull;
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class MediaServerDatabase_Impl extends MediaServerDatabase {
  public static final int DEFAULT_OPEN_FLAG = 0;
  // Each DAO field starts null and is filled at most once by its accessor. Marking it volatile
  // means a thread that reads a non-null value on the unlocked fast path also sees the fully built
  // DAO.
  private volatile MediaAccountDao _mediaAccountDao;

  private volatile MediaServerCrawlDao _mediaServerCrawlDao;

  private volatile MediaServerItemDao _mediaServerItemDao;

  private volatile MediaServerDao _mediaServerDao;

  private volatile MediaServerSnapshotDao _mediaServerSnapshotDao;

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Every DAO maps to an empty list, which tells Room that none of them needs a type converter.
    // A DAO accessor added below without an entry here would be missing from this map.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MediaServerDao.class, Collections.emptyList());
    _typeConvertersMap.put(MediaServerItemDao.class, Collections.emptyList());
    _typeConvertersMap.put(MediaAccountDao.class, Collections.emptyList());
    _typeConvertersMap.put(MediaServerSnapshotDao.class, Collections.emptyList());
    _typeConvertersMap.put(MediaServerCrawlDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public void clearAllTables() {
    // The first argument tells Room whether foreign keys exist. false agrees with the empty
    // foreign-key sets built for every table in onValidateSchema.
    super.performClear(false, "media_servers","mediaserver_items","media_accounts","mediaserver_snapshots","mediaserver_crawl");
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty with capacity 0: this database has no shadow tables or views. The five
    // names that follow must stay in step with the tables created in createAllTables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "media_servers","mediaserver_items","media_accounts","mediaserver_snapshots","mediaserver_crawl");
  }

  @NonNull
  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    // The first hash string must be identical to the one written into room_master_table in createAllTables.
    // Change one without the other and the stored and declared values disagree.
    final RoomOpenDelegate operations = new RoomOpenDelegate(8, "b7b93515397fd4b4516f6b2bf7d0b321", "0cf39a2216579dd96829426346023827") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection db) {
        // IF NOT EXISTS makes a rerun harmless, but it also leaves an existing table untouched
        // even when its columns differ from this statement. Any column or default changed here
        // must be changed to match in onValidateSchema.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `media_servers` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `serverUid` TEXT NOT NULL, `name` TEXT NOT NULL, `userId` TEXT NOT NULL, `userName` TEXT NOT NULL, `addresses` TEXT NOT NULL, `version` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `lastConnectedAt` INTEGER NOT NULL, `accountId` TEXT, `status` TEXT, `syncPlayback` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))");
        // UNIQUE here is matched by the true flag of the index expected in onValidateSchema. Dropping one side
        // alone makes the schema check fail.
        SQLite.execSQL(db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_media_servers_serverUid` ON `media_servers` (`serverUid`)");
        // The key is composite, so one remoteId may appear once per serverUid. Key order
        // (serverUid, remoteId) is mirrored by key positions 1 and 2 in onValidateSchema.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `mediaserver_items` (`serverUid` TEXT NOT NULL, `remoteId` TEXT NOT NULL, `kind` TEXT NOT NULL, `tmdbId` INTEGER NOT NULL, `imdbId` TEXT, `title` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, `year` INTEGER, `addedAt` INTEGER NOT NULL DEFAULT 0, `rating` REAL, `is4k` INTEGER NOT NULL DEFAULT 0, `poster` TEXT, `backdrop` TEXT, `logo` TEXT, `libraryId` TEXT, `crawledAt` INTEGER NOT NULL DEFAULT 0, `titleNorm` TEXT NOT NULL DEFAULT '', `tech` TEXT, PRIMARY KEY(`serverUid`, `remoteId`))");
        // Non-unique composite index that leads with serverUid, so queries filtered by serverUid
        // alone, or by serverUid with tmdbId and kind, can use it. Its unique flag false and its
        // column order are repeated in onValidateSchema.
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_mediaserver_items_serverUid_tmdbId_kind` ON `mediaserver_items` (`serverUid`, `tmdbId`, `kind`)");
        // A second non-unique index, on (serverUid, libraryId). libraryId is nullable, so rows
        // with a null libraryId are still indexed under their serverUid.
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_mediaserver_items_serverUid_libraryId` ON `mediaserver_items` (`serverUid`, `libraryId`)");
        // pendingUids and notifiedUids are NOT NULL with no DEFAULT, so every insert must supply
        // both, even if only as empty text.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `media_accounts` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `name` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `lastScanAt` INTEGER NOT NULL, `needsReauth` INTEGER NOT NULL, `pendingUids` TEXT NOT NULL, `notifiedUids` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // The primary key is serverUid alone, so a server has at most one snapshot row. Storing a
        // second one for the same uid conflicts unless the insert replaces the row.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `mediaserver_snapshots` (`serverUid` TEXT NOT NULL, `json` TEXT NOT NULL, `savedAt` INTEGER NOT NULL, PRIMARY KEY(`serverUid`))");
        // The composite key gives one crawl row per (serverUid, libraryId) pair. Unlike
        // mediaserver_items, libraryId here is NOT NULL because it is part of the key.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `mediaserver_crawl` (`serverUid` TEXT NOT NULL, `libraryId` TEXT NOT NULL, `nextStart` INTEGER NOT NULL, `passStartedAt` INTEGER NOT NULL, `isFull` INTEGER NOT NULL, `lastFullAt` INTEGER NOT NULL, `lastRunAt` INTEGER NOT NULL, `inProgress` INTEGER NOT NULL, PRIMARY KEY(`serverUid`, `libraryId`))");
        // Room's bookkeeping table holds the identity hash that it checks when the file is
        // reopened.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 combined with INSERT OR REPLACE keeps exactly one row. Running
        // createAllTables a second time overwrites that row instead of adding a new one.
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b7b93515397fd4b4516f6b2bf7d0b321')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection db) {
        // Only the five entity tables are dropped. room_master_table survives, and createAllTables rewrites
        // its row rather than duplicating it.
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `media_servers`");
        // No table declares a foreign key, so the order of these DROP statements does not matter.
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `mediaserver_items`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `media_accounts`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `mediaserver_snapshots`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `mediaserver_crawl`");
      }

      // Nothing extra runs after the tables are first created. The schema and the master hash are
      // fully set up in createAllTables.
      @Override
      public void onCreate(@NonNull final SQLiteConnection db) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection db) {
        // Change tracking is attached each time a connection opens, so observers of the five
        // tables named in createInvalidationTracker receive updates on that connection.
        internalInitInvalidationTracker(db);
      }

      // No work is needed after a migration; validation of the result happens in onValidateSchema.
      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection db) {
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection db) {
        // Room's FTS sync triggers are removed before any migration runs. This schema creates no
        // FTS tables, so the call is expected to find none.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull final SQLiteConnection db) {
        // The capacity of 13 equals the column count. Each Column takes the name, the declared
        // type, the not-null flag, the primary-key position (0 when the column is not in the key),
        // the default text, and how the column was created. Here id is key position 1.
        final HashMap<String, TableInfo.Column> _columnsMediaServers = new HashMap<String, TableInfo.Column>(13);
        _columnsMediaServers.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsMediaServers.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsMediaServers.put("serverUid", new TableInfo.Column("serverUid", "TEXT", true, 0, null, 1));
        _columnsMediaServers.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsMediaServers.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, 1));
        _columnsMediaServers.put("userName", new TableInfo.Column("userName", "TEXT", true, 0, null, 1));
        _columnsMediaServers.put("addresses", new TableInfo.Column("addresses", "TEXT", true, 0, null, 1));
        _columnsMediaServers.put("version", new TableInfo.Column("version", "TEXT", true, 0, null, 1));
        _columnsMediaServers.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
        _columnsMediaServers.put("lastConnectedAt", new TableInfo.Column("lastConnectedAt", "INTEGER", true, 0, null, 1));
        // accountId and status pass false for not-null, which matches the columns that the CREATE
        // statement leaves without NOT NULL.
        _columnsMediaServers.put("accountId", new TableInfo.Column("accountId", "TEXT", false, 0, null, 1));
        _columnsMediaServers.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        // The last column is added through this helper, and the set it returns is passed as the
        // foreign-key argument of TableInfo. The default "0" must match the DEFAULT text in the
        // CREATE statement.
        _columnsMediaServers.put("syncPlayback", new TableInfo.Column("syncPlayback", "INTEGER", true, 0, "0", 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaServers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMediaServers = new HashSet<TableInfo.Index>(1);
        // true marks the index as unique, matching CREATE UNIQUE INDEX. Room reads an index with
        // no explicit order as ASC, which is why ASC is expected.
        _indicesMediaServers.add(new TableInfo.Index("index_media_servers_serverUid", true, Arrays.asList("serverUid"), Arrays.asList("ASC")));
        final TableInfo _infoMediaServers = new TableInfo("media_servers", _columnsMediaServers, _foreignKeysMediaServers, _indicesMediaServers);
        // Reads the live column, key and index layout of media_servers from the open connection,
        // so the comparison is against what is actually on disk.
        final TableInfo _existingMediaServers = TableInfo.read(db, "media_servers");
        // Validation stops at the first table that differs. For example, if the file's
        // media_servers lacks syncPlayback, this check fails and the four tables below are never
        // examined.
        if (!_infoMediaServers.equals(_existingMediaServers)) {
          // The failure message names the entity class and prints both the expected and the found
          // layout, so the differing column or index can be read directly from it.
          return new RoomOpenDelegate.ValidationResult(false, "media_servers(com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity).\n Expected:\n"
                  + _infoMediaServers + "\n Found:\n" + _existingMediaServers);
        }
        // 18 columns. serverUid and remoteId take key positions 1 and 2, and every other column
        // uses 0.
        final HashMap<String, TableInfo.Column> _columnsMediaserverItems = new HashMap<String, TableInfo.Column>(18);
        _columnsMediaserverItems.put("serverUid", new TableInfo.Column("serverUid", "TEXT", true, 1, null, 1));
        _columnsMediaserverItems.put("remoteId", new TableInfo.Column("remoteId", "TEXT", true, 2, null, 1));
        _columnsMediaserverItems.put("kind", new TableInfo.Column("kind", "TEXT", true, 0, null, 1));
        _columnsMediaserverItems.put("tmdbId", new TableInfo.Column("tmdbId", "INTEGER", true, 0, null, 1));
        _columnsMediaserverItems.put("imdbId", new TableInfo.Column("imdbId", "TEXT", false, 0, null, 1));
        _columnsMediaserverItems.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsMediaserverItems.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, 1));
        _columnsMediaserverItems.put("year", new TableInfo.Column("year", "INTEGER", false, 0, null, 1));
        // Defaults are compared as SQL text. "0" here must match DEFAULT 0 in the CREATE statement
        // exactly, and the same applies to is4k and crawledAt.
        _columnsMediaserverItems.put("addedAt", new TableInfo.Column("addedAt", "INTEGER", true, 0, "0", 1));
        _columnsMediaserverItems.put("rating", new TableInfo.Column("rating", "REAL", false, 0, null, 1));
        _columnsMediaserverItems.put("is4k", new TableInfo.Column("is4k", "INTEGER", true, 0, "0", 1));
        _columnsMediaserverItems.put("poster", new TableInfo.Column("poster", "TEXT", false, 0, null, 1));
        _columnsMediaserverItems.put("backdrop", new TableInfo.Column("backdrop", "TEXT", false, 0, null, 1));
        _columnsMediaserverItems.put("logo", new TableInfo.Column("logo", "TEXT", false, 0, null, 1));
        _columnsMediaserverItems.put("libraryId", new TableInfo.Column("libraryId", "TEXT", false, 0, null, 1));
        _columnsMediaserverItems.put("crawledAt", new TableInfo.Column("crawledAt", "INTEGER", true, 0, "0", 1));
        // The quotes are part of the expected text, because the CREATE statement declares DEFAULT
        // '' rather than an empty default.
        _columnsMediaserverItems.put("titleNorm", new TableInfo.Column("titleNorm", "TEXT", true, 0, "''", 1));
        _columnsMediaserverItems.put("tech", new TableInfo.Column("tech", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaserverItems = new HashSet<TableInfo.ForeignKey>(0);
        // The capacity of 2 matches the two non-unique indexes created for this table. Both are
        // expected with unique set to false.
        final HashSet<TableInfo.Index> _indicesMediaserverItems = new HashSet<TableInfo.Index>(2);
        _indicesMediaserverItems.add(new TableInfo.Index("index_mediaserver_items_serverUid_tmdbId_kind", false, Arrays.asList("serverUid", "tmdbId", "kind"), Arrays.asList("ASC", "ASC", "ASC")));
        _indicesMediaserverItems.add(new TableInfo.Index("index_mediaserver_items_serverUid_libraryId", false, Arrays.asList("serverUid", "libraryId"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoMediaserverItems = new TableInfo("mediaserver_items", _columnsMediaserverItems, _foreignKeysMediaserverItems, _indicesMediaserverItems);
        final TableInfo _existingMediaserverItems = TableInfo.read(db, "mediaserver_items");
        if (!_infoMediaserverItems.equals(_existingMediaserverItems)) {
          return new RoomOpenDelegate.ValidationResult(false, "mediaserver_items(com.talvinex.hegemonlauncher.mediaserver.db.MediaServerItemEntity).\n Expected:\n"
                  + _infoMediaserverItems + "\n Found:\n" + _existingMediaserverItems);
        }
        // 8 columns with only id in the key. No defaults, foreign keys or indexes are expected, in
        // line with the plain CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsMediaAccounts = new HashMap<String, TableInfo.Column>(8);
        _columnsMediaAccounts.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsMediaAccounts.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsMediaAccounts.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsMediaAccounts.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
        _columnsMediaAccounts.put("lastScanAt", new TableInfo.Column("lastScanAt", "INTEGER", true, 0, null, 1));
        _columnsMediaAccounts.put("needsReauth", new TableInfo.Column("needsReauth", "INTEGER", true, 0, null, 1));
        _columnsMediaAccounts.put("pendingUids", new TableInfo.Column("pendingUids", "TEXT", true, 0, null, 1));
        _columnsMediaAccounts.put("notifiedUids", new TableInfo.Column("notifiedUids", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaAccounts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMediaAccounts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMediaAccounts = new TableInfo("media_accounts", _columnsMediaAccounts, _foreignKeysMediaAccounts, _indicesMediaAccounts);
        final TableInfo _existingMediaAccounts = TableInfo.read(db, "media_accounts");
        if (!_infoMediaAccounts.equals(_existingMediaAccounts)) {
          return new RoomOpenDelegate.ValidationResult(false, "media_accounts(com.talvinex.hegemonlauncher.mediaserver.db.MediaAccountEntity).\n Expected:\n"
                  + _infoMediaAccounts + "\n Found:\n" + _existingMediaAccounts);
        }
        // Three columns, keyed by serverUid at position 1. The set of indexes stays empty because
        // the table defines none.
        final HashMap<String, TableInfo.Column> _columnsMediaserverSnapshots = new HashMap<String, TableInfo.Column>(3);
        _columnsMediaserverSnapshots.put("serverUid", new TableInfo.Column("serverUid", "TEXT", true, 1, null, 1));
        _columnsMediaserverSnapshots.put("json", new TableInfo.Column("json", "TEXT", true, 0, null, 1));
        _columnsMediaserverSnapshots.put("savedAt", new TableInfo.Column("savedAt", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaserverSnapshots = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMediaserverSnapshots = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMediaserverSnapshots = new TableInfo("mediaserver_snapshots", _columnsMediaserverSnapshots, _foreignKeysMediaserverSnapshots, _indicesMediaserverSnapshots);
        final TableInfo _existingMediaserverSnapshots = TableInfo.read(db, "mediaserver_snapshots");
        if (!_infoMediaserverSnapshots.equals(_existingMediaserverSnapshots)) {
          return new RoomOpenDelegate.ValidationResult(false, "mediaserver_snapshots(com.talvinex.hegemonlauncher.mediaserver.db.MediaServerSnapshotEntity).\n Expected:\n"
                  + _infoMediaserverSnapshots + "\n Found:\n" + _existingMediaserverSnapshots);
        }
        // The composite key appears as serverUid at position 1 and libraryId at position 2. All
        // eight columns are expected to be NOT NULL with no default.
        final HashMap<String, TableInfo.Column> _columnsMediaserverCrawl = new HashMap<String, TableInfo.Column>(8);
        _columnsMediaserverCrawl.put("serverUid", new TableInfo.Column("serverUid", "TEXT", true, 1, null, 1));
        _columnsMediaserverCrawl.put("libraryId", new TableInfo.Column("libraryId", "TEXT", true, 2, null, 1));
        _columnsMediaserverCrawl.put("nextStart", new TableInfo.Column("nextStart", "INTEGER", true, 0, null, 1));
        _columnsMediaserverCrawl.put("passStartedAt", new TableInfo.Column("passStartedAt", "INTEGER", true, 0, null, 1));
        _columnsMediaserverCrawl.put("isFull", new TableInfo.Column("isFull", "INTEGER", true, 0, null, 1));
        _columnsMediaserverCrawl.put("lastFullAt", new TableInfo.Column("lastFullAt", "INTEGER", true, 0, null, 1));
        _columnsMediaserverCrawl.put("lastRunAt", new TableInfo.Column("lastRunAt", "INTEGER", true, 0, null, 1));
        _columnsMediaserverCrawl.put("inProgress", new TableInfo.Column("inProgress", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaserverCrawl = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMediaserverCrawl = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMediaserverCrawl = new TableInfo("mediaserver_crawl", _columnsMediaserverCrawl, _foreignKeysMediaserverCrawl, _indicesMediaserverCrawl);
        final TableInfo _existingMediaserverCrawl = TableInfo.read(db, "mediaserver_crawl");
        if (!_infoMediaserverCrawl.equals(_existingMediaserverCrawl)) {
          return new RoomOpenDelegate.ValidationResult(false, "mediaserver_crawl(com.talvinex.hegemonlauncher.mediaserver.db.MediaServerCrawlEntity).\n Expected:\n"
                  + _infoMediaserverCrawl + "\n Found:\n" + _existingMediaserverCrawl);
        }
        // Success is reached only after all five tables have matched, and the message is null
        // because there is nothing to report.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return operations;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations are declared, so the returned list is empty.
    final List<Migration> autoMigrations = new ArrayList<Migration>();
    return autoMigrations;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No AutoMigrationSpec classes are required, which matches the empty migration list above.
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public MediaAccountDao mediaAccountDao() {
    // Fast path: once the DAO exists, it is returned without taking the lock.
    if (_mediaAccountDao != null) {
      return _mediaAccountDao;
    } else {
      synchronized(this) {
        // The second check inside the lock stops a race. If threads A and B both see null above, A
        // creates the DAO while B waits, and then B finds it non-null and returns A's instance.
        if(_mediaAccountDao == null) {
          // The DAO is given this database, so every DAO built here shares the same connection
          // handling and invalidation tracker.
          _mediaAccountDao = new MediaAccountDao_Impl(this);
        }
        return _mediaAccountDao;
      }
    }
  }

  @Override
  @NonNull
  public MediaServerCrawlDao mediaServerCrawlDao() {
    // Same double-checked pattern as mediaAccountDao, locking on this database instance.
    if (_mediaServerCrawlDao != null) {
      return _mediaServerCrawlDao;
    } else {
      synchronized(this) {
        if(_mediaServerCrawlDao == null) {
          // Created once and then reused for every later call.
          _mediaServerCrawlDao = new MediaServerCrawlDao_Impl(this);
        }
        return _mediaServerCrawlDao;
      }
    }
  }

  @Override
  @NonNull
  public MediaServerItemDao mediaServerItemDao() {
    // Same lazy creation, sharing the same lock as the other four accessors.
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
  public MediaServerDao mediaServerDao() {
    // Same lazy creation. Because every accessor locks on this, building one DAO briefly blocks
    // first-time creation of the others.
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
  public MediaServerSnapshotDao mediaServerSnapshotDao() {
    // Same double-checked pattern, the last of the five DAOs listed in getRequiredTypeConverters.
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
