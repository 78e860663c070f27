package com.talvinex.hegemonlauncher.p2p.db;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import dbutil.FtsTriggerUtil;
import dbutil.TableInfoReader;

import schema.TableColumn;
import schema.TableIndex;
import schema.TableSchema;

import sql.SqlExecutor;

import sqlite.SqlDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Database implementation for sixteen tables. It creates, drops, validates and tracks those
 * tables, and hands out seven DAOs, each built once on first use.
 */
@SuppressWarnings({"unchecked", "deprecation", "rawtypes"})
public final class SocialDatabase_Impl extends SocialDatabase {
  // Volatile lets the unlocked null check in each getter see a fully built DAO that another thread
  // published. Without it, the double-checked locking in the getters is not sound under the Java
  // memory model. The other six DAO fields rely on the same rule.
  private volatile ProfileDao _profileDao;

  private volatile DeviceDao _deviceDao;

  private volatile SyncDao _syncDao;

  private volatile FriendDao _friendDao;

  private volatile RoomDao _roomDao;

  private volatile MailboxDao _mailboxDao;

  private volatile PendingOpDao _pendingOpDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // The first argument, 8, is the schema version. The first hash must equal the one written into
    // room_master_table in createAllTables. Changing either copy alone makes the stored hash and
    // the expected hash disagree.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(8, "bbeb09552f529b117fc6f24eb189bdc7", "6197d69e40459a30387d8a56fb323675") {
      // IF NOT EXISTS lets this run against a file that already holds some of the tables without
      // failing. Each index is created after the table it covers.
      @Override
      public void createAllTables(@NonNull final SqlDatabase db) {
        SqlExecutor.execute(db, "CREATE TABLE IF NOT EXISTS `local_profile` (`id` INTEGER NOT NULL, `displayName` TEXT, `createdAtMillis` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // deviceKeyHex is the sole key, so a device key appears once no matter which userKeyHex it
        // is stored under.
        SqlExecutor.execute(db, "CREATE TABLE IF NOT EXISTS `known_devices` (`deviceKeyHex` TEXT NOT NULL, `userKeyHex` TEXT NOT NULL, `name` TEXT, `certificate` BLOB NOT NULL, `addedAtMillis` INTEGER NOT NULL, `revokedAtMillis` INTEGER, `isSelf` INTEGER NOT NULL, `shareAccounts` INTEGER NOT NULL DEFAULT 0, `revocationSignature` BLOB, PRIMARY KEY(`deviceKeyHex`))");
        // One row per (section, key) pair. A second write for the same pair collides with the
        // composite primary key.
        SqlExecutor.execute(db, "CREATE TABLE IF NOT EXISTS `sync_state` (`section` TEXT NOT NULL, `key` TEXT NOT NULL, `valueHash` BLOB NOT NULL, `hlc` INTEGER NOT NULL, `origin` BLOB NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`section`, `key`))");
        SqlExecutor.execute(db, "CREATE TABLE IF NOT EXISTS `sync_meta` (`name` TEXT NOT NULL, `value` INTEGER NOT NULL, PRIMARY KEY(`name`))");
        SqlExecutor.execute(db, "CREATE TABLE IF NOT EXISTS `friends` (`userKeyHex` TEXT NOT NULL, `alias` TEXT NOT NULL, `profileName` TEXT NOT NULL, `addedAtMillis` INTEGER NOT NULL, `blockedAtMillis` INTEGER, `sharePresence` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`userKeyHex`))");
        // The same columns as room_devices, kept in a separate table. deviceKeyHex alone is the
        // key, so a device appears once whatever userKeyHex it carries.
        SqlExecutor.execute(db, "CREATE TABLE IF NOT EXISTS `friend_devices` (`deviceKeyHex` TEXT NOT NULL, `userKeyHex` TEXT NOT NULL, `certificate` BLOB NOT NULL, `lastSeenMillis` INTEGER NOT NULL, PRIMARY KEY(`deviceKeyHex`))");
        SqlExecutor.execute(db, "CREATE TABLE IF NOT EXISTS `room_events` (`eventIdHex` TEXT NOT NULL, `roomIdHex` TEXT NOT NULL, `bytes` BLOB NOT NULL, `receivedAtMillis` INTEGER NOT NULL, PRIMARY KEY(`eventIdHex`))");
        // Non-unique index, since many room_events rows share one roomIdHex. The name must stay in
        // step with the TableIndex in onValidateSchema.
        SqlExecutor.execute(db, "CREATE INDEX IF NOT EXISTS `index_room_events_roomIdHex` ON `room_events` (`roomIdHex`)");
        SqlExecutor.execute(db, "CREATE TABLE IF NOT EXISTS `room_keys` (`rekeyIdHex` TEXT NOT NULL, `roomIdHex` TEXT NOT NULL, `sealedKey` BLOB NOT NULL, PRIMARY KEY(`rekeyIdHex`))");
        SqlExecutor.execute(db, "CREATE INDEX IF NOT EXISTS `index_room_keys_roomIdHex` ON `room_keys` (`roomIdHex`)");
        SqlExecutor.execute(db, "CREATE TABLE IF NOT EXISTS `room_devices` (`deviceKeyHex` TEXT NOT NULL, `userKeyHex` TEXT NOT NULL, `certificate` BLOB NOT NULL, `lastSeenMillis` INTEGER NOT NULL, PRIMARY KEY(`deviceKeyHex`))");
        SqlExecutor.execute(db, "CREATE INDEX IF NOT EXISTS `index_room_devices_userKeyHex` ON `room_devices` (`userKeyHex`)");
        SqlExecutor.execute(db, "CREATE TABLE IF NOT EXISTS `mailbox_envelopes` (`idHex` TEXT NOT NULL, `bytes` BLOB NOT NULL, `expiresAtMillis` INTEGER NOT NULL, `addedAtMillis` INTEGER NOT NULL, `mine` INTEGER NOT NULL, PRIMARY KEY(`idHex`))");
        // The primary key spans two columns, so the same envelopeIdHex may appear once for each
        // distinct kind.
        SqlExecutor.execute(db, "CREATE TABLE IF NOT EXISTS `mailbox_tombstones` (`envelopeIdHex` TEXT NOT NULL, `kind` INTEGER NOT NULL, `bytes` BLOB NOT NULL, `expiresAtMillis` INTEGER NOT NULL, PRIMARY KEY(`envelopeIdHex`, `kind`))");
        SqlExecutor.execute(db, "CREATE TABLE IF NOT EXISTS `outbox` (`idHex` TEXT NOT NULL, `nonceHex` TEXT NOT NULL, `targetUserHex` TEXT NOT NULL, `tmdbId` INTEGER NOT NULL, `mediaType` INTEGER NOT NULL, `createdAtMillis` INTEGER NOT NULL, `state` INTEGER NOT NULL, PRIMARY KEY(`idHex`))");
        // Non-unique index on targetUserHex, so one target can have many outbox rows.
        SqlExecutor.execute(db, "CREATE INDEX IF NOT EXISTS `index_outbox_targetUserHex` ON `outbox` (`targetUserHex`)");
        SqlExecutor.execute(db, "CREATE TABLE IF NOT EXISTS `inbox` (`idHex` TEXT NOT NULL, `senderUserHex` TEXT NOT NULL, `tmdbId` INTEGER NOT NULL, `mediaType` INTEGER NOT NULL, `receivedAtMillis` INTEGER NOT NULL, `retractPubHex` TEXT NOT NULL, `state` INTEGER NOT NULL, `retracted` INTEGER NOT NULL, `seenSent` INTEGER NOT NULL, PRIMARY KEY(`idHex`))");
        SqlExecutor.execute(db, "CREATE INDEX IF NOT EXISTS `index_inbox_senderUserHex` ON `inbox` (`senderUserHex`)");
        SqlExecutor.execute(db, "CREATE TABLE IF NOT EXISTS `skin_inbox` (`idHex` TEXT NOT NULL, `senderUserHex` TEXT NOT NULL, `name` TEXT NOT NULL, `payload` BLOB NOT NULL, `receivedAtMillis` INTEGER NOT NULL, `retractPubHex` TEXT NOT NULL, `state` INTEGER NOT NULL, `retracted` INTEGER NOT NULL, PRIMARY KEY(`idHex`))");
        SqlExecutor.execute(db, "CREATE INDEX IF NOT EXISTS `index_skin_inbox_senderUserHex` ON `skin_inbox` (`senderUserHex`)");
        SqlExecutor.execute(db, "CREATE TABLE IF NOT EXISTS `skin_outbox` (`idHex` TEXT NOT NULL, `nonceHex` TEXT NOT NULL, `targetUserHex` TEXT NOT NULL, `name` TEXT NOT NULL, `contentHashHex` TEXT NOT NULL, `createdAtMillis` INTEGER NOT NULL, `state` INTEGER NOT NULL, PRIMARY KEY(`idHex`))");
        SqlExecutor.execute(db, "CREATE INDEX IF NOT EXISTS `index_skin_outbox_targetUserHex` ON `skin_outbox` (`targetUserHex`)");
        // Under SQLite's AUTOINCREMENT rule, an id is never handed out again, even after the row
        // holding the highest id is deleted. The high-water mark is kept in sqlite_sequence.
        SqlExecutor.execute(db, "CREATE TABLE IF NOT EXISTS `pending_ops` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `kind` INTEGER NOT NULL, `targetKind` INTEGER NOT NULL, `targetHex` TEXT NOT NULL, `tmdbId` INTEGER NOT NULL, `mediaType` INTEGER NOT NULL, `origin` BLOB, `createdAtMillis` INTEGER NOT NULL, `attempts` INTEGER NOT NULL, `notBeforeMillis` INTEGER NOT NULL)");
        SqlExecutor.execute(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with a fixed id keeps room_master_table at one row. Running this again
        // overwrites the stored hash instead of adding a second row. The text must stay identical
        // to the delegate's first hash.
        SqlExecutor.execute(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bbeb09552f529b117fc6f24eb189bdc7')");
      }

      // Drops only the sixteen entity tables and leaves room_master_table in place. IF EXISTS lets
      // this run on a partly created database. The list has to cover every table created in
      // createAllTables.
      @Override
      public void dropAllTables(@NonNull final SqlDatabase db) {
        SqlExecutor.execute(db, "DROP TABLE IF EXISTS `local_profile`");
        SqlExecutor.execute(db, "DROP TABLE IF EXISTS `known_devices`");
        SqlExecutor.execute(db, "DROP TABLE IF EXISTS `sync_state`");
        SqlExecutor.execute(db, "DROP TABLE IF EXISTS `sync_meta`");
        SqlExecutor.execute(db, "DROP TABLE IF EXISTS `friends`");
        SqlExecutor.execute(db, "DROP TABLE IF EXISTS `friend_devices`");
        SqlExecutor.execute(db, "DROP TABLE IF EXISTS `room_events`");
        SqlExecutor.execute(db, "DROP TABLE IF EXISTS `room_keys`");
        SqlExecutor.execute(db, "DROP TABLE IF EXISTS `room_devices`");
        SqlExecutor.execute(db, "DROP TABLE IF EXISTS `mailbox_envelopes`");
        SqlExecutor.execute(db, "DROP TABLE IF EXISTS `mailbox_tombstones`");
        SqlExecutor.execute(db, "DROP TABLE IF EXISTS `outbox`");
        SqlExecutor.execute(db, "DROP TABLE IF EXISTS `inbox`");
        SqlExecutor.execute(db, "DROP TABLE IF EXISTS `skin_inbox`");
        SqlExecutor.execute(db, "DROP TABLE IF EXISTS `skin_outbox`");
        SqlExecutor.execute(db, "DROP TABLE IF EXISTS `pending_ops`");
      }

      // Empty, so no seed rows are written after first creation. Every entity table starts with no
      // rows.
      @Override
      public void onCreate(@NonNull final SqlDatabase db) {
      }

      @Override
      public void onOpen(@NonNull final SqlDatabase db) {
        // Runs on every open, not only on first creation, so change tracking for the tracked
        // tables is set up each time the database is opened.
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(@NonNull final SqlDatabase db) {
        // Runs before migration steps alter any table.
        FtsTriggerUtil.dropFtsSyncTriggers(db);
      }

      // Empty, so nothing is written or checked here after migrations finish.
      @Override
      public void onPostMigrate(@NonNull final SqlDatabase db) {
      }

      // Compares each expected table layout with the one found in the database.
      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull final SqlDatabase db) {
        final HashMap<String, TableColumn> _columnsLocalProfile = new HashMap<String, TableColumn>(3);
        // This map is keyed by column name and a HashMap keeps no order, so the put order carries
        // no meaning. The last flag mirrors NOT NULL: false only for displayName, which the CREATE
        // statement leaves nullable.
        _columnsLocalProfile.put("id", new TableColumn(1, 1, "id", "INTEGER", null, true));
        _columnsLocalProfile.put("displayName", new TableColumn(0, 1, "displayName", "TEXT", null, false));
        _columnsLocalProfile.put("createdAtMillis", new TableColumn(0, 1, "createdAtMillis", "INTEGER", null, true));
        // No CREATE statement declares a FOREIGN KEY clause, so every expected foreign-key set is
        // empty. A constraint added to a CREATE statement has to appear here too.
        final HashSet _foreignKeysLocalProfile = new HashSet(0);
        final HashSet<TableIndex> _indicesLocalProfile = new HashSet<TableIndex>(0);
        final TableSchema _infoLocalProfile = new TableSchema("local_profile", _columnsLocalProfile, _foreignKeysLocalProfile, _indicesLocalProfile);
        // Reads the live layout of local_profile for comparison with the expected layout built
        // above.
        final TableSchema _existingLocalProfile = TableInfoReader.read(db, "local_profile");
        if (!_infoLocalProfile.equals(_existingLocalProfile)) {
          // Validation returns at the first mismatching table, so only that table is reported. The
          // message names the table, its entity class, and prints both layouts.
          return new RoomOpenDelegate.ValidationResult(false, "local_profile(com.talvinex.hegemonlauncher.p2p.db.LocalProfileEntity).\n"
                  + " Expected:\n" + _infoLocalProfile + "\n"
                  + " Found:\n" + _existingLocalProfile);
        }
        final HashMap<String, TableColumn> _columnsKnownDevices = new HashMap<String, TableColumn>(9);
        _columnsKnownDevices.put("deviceKeyHex", new TableColumn(1, 1, "deviceKeyHex", "TEXT", null, true));
        _columnsKnownDevices.put("userKeyHex", new TableColumn(0, 1, "userKeyHex", "TEXT", null, true));
        _columnsKnownDevices.put("name", new TableColumn(0, 1, "name", "TEXT", null, false));
        _columnsKnownDevices.put("certificate", new TableColumn(0, 1, "certificate", "BLOB", null, true));
        _columnsKnownDevices.put("addedAtMillis", new TableColumn(0, 1, "addedAtMillis", "INTEGER", null, true));
        _columnsKnownDevices.put("revokedAtMillis", new TableColumn(0, 1, "revokedAtMillis", "INTEGER", null, false));
        _columnsKnownDevices.put("isSelf", new TableColumn(0, 1, "isSelf", "INTEGER", null, true));
        // The default is kept as the SQL text "0", matching DEFAULT 0 in createAllTables, and the
        // two must change together. A row inserted without shareAccounts gets 0.
        _columnsKnownDevices.put("shareAccounts", new TableColumn(0, 1, "shareAccounts", "INTEGER", "0", true));
        _columnsKnownDevices.put("revocationSignature", new TableColumn(0, 1, "revocationSignature", "BLOB", null, false));
        final HashSet _foreignKeysKnownDevices = new HashSet(0);
        final HashSet<TableIndex> _indicesKnownDevices = new HashSet<TableIndex>(0);
        final TableSchema _infoKnownDevices = new TableSchema("known_devices", _columnsKnownDevices, _foreignKeysKnownDevices, _indicesKnownDevices);
        final TableSchema _existingKnownDevices = TableInfoReader.read(db, "known_devices");
        if (!_infoKnownDevices.equals(_existingKnownDevices)) {
          return new RoomOpenDelegate.ValidationResult(false, "known_devices(com.talvinex.hegemonlauncher.p2p.db.KnownDeviceEntity).\n"
                  + " Expected:\n" + _infoKnownDevices + "\n"
                  + " Found:\n" + _existingKnownDevices);
        }
        final HashMap<String, TableColumn> _columnsSyncState = new HashMap<String, TableColumn>(6);
        // The first number follows the column's place in PRIMARY KEY(`section`, `key`): 1 for
        // section, 2 for key, and 0 for columns outside the key. Reordering the key in the CREATE
        // statement means updating both numbers here.
        _columnsSyncState.put("section", new TableColumn(1, 1, "section", "TEXT", null, true));
        _columnsSyncState.put("key", new TableColumn(2, 1, "key", "TEXT", null, true));
        _columnsSyncState.put("valueHash", new TableColumn(0, 1, "valueHash", "BLOB", null, true));
        _columnsSyncState.put("hlc", new TableColumn(0, 1, "hlc", "INTEGER", null, true));
        _columnsSyncState.put("origin", new TableColumn(0, 1, "origin", "BLOB", null, true));
        _columnsSyncState.put("deleted", new TableColumn(0, 1, "deleted", "INTEGER", null, true));
        final HashSet _foreignKeysSyncState = new HashSet(0);
        final HashSet<TableIndex> _indicesSyncState = new HashSet<TableIndex>(0);
        final TableSchema _infoSyncState = new TableSchema("sync_state", _columnsSyncState, _foreignKeysSyncState, _indicesSyncState);
        final TableSchema _existingSyncState = TableInfoReader.read(db, "sync_state");
        if (!_infoSyncState.equals(_existingSyncState)) {
          return new RoomOpenDelegate.ValidationResult(false, "sync_state(com.talvinex.hegemonlauncher.p2p.db.SyncStateEntity).\n"
                  + " Expected:\n" + _infoSyncState + "\n"
                  + " Found:\n" + _existingSyncState);
        }
        final HashMap<String, TableColumn> _columnsSyncMeta = new HashMap<String, TableColumn>(2);
        _columnsSyncMeta.put("name", new TableColumn(1, 1, "name", "TEXT", null, true));
        _columnsSyncMeta.put("value", new TableColumn(0, 1, "value", "INTEGER", null, true));
        final HashSet _foreignKeysSyncMeta = new HashSet(0);
        final HashSet<TableIndex> _indicesSyncMeta = new HashSet<TableIndex>(0);
        final TableSchema _infoSyncMeta = new TableSchema("sync_meta", _columnsSyncMeta, _foreignKeysSyncMeta, _indicesSyncMeta);
        final TableSchema _existingSyncMeta = TableInfoReader.read(db, "sync_meta");
        if (!_infoSyncMeta.equals(_existingSyncMeta)) {
          return new RoomOpenDelegate.ValidationResult(false, "sync_meta(com.talvinex.hegemonlauncher.p2p.db.SyncMetaEntity).\n"
                  + " Expected:\n" + _infoSyncMeta + "\n"
                  + " Found:\n" + _existingSyncMeta);
        }
        final HashMap<String, TableColumn> _columnsFriends = new HashMap<String, TableColumn>(6);
        _columnsFriends.put("userKeyHex", new TableColumn(1, 1, "userKeyHex", "TEXT", null, true));
        _columnsFriends.put("alias", new TableColumn(0, 1, "alias", "TEXT", null, true));
        _columnsFriends.put("profileName", new TableColumn(0, 1, "profileName", "TEXT", null, true));
        _columnsFriends.put("addedAtMillis", new TableColumn(0, 1, "addedAtMillis", "INTEGER", null, true));
        _columnsFriends.put("blockedAtMillis", new TableColumn(0, 1, "blockedAtMillis", "INTEGER", null, false));
        // The text "1" mirrors DEFAULT 1 on friends.sharePresence. A friend row inserted without
        // that column starts at 1.
        _columnsFriends.put("sharePresence", new TableColumn(0, 1, "sharePresence", "INTEGER", "1", true));
        final HashSet _foreignKeysFriends = new HashSet(0);
        final HashSet<TableIndex> _indicesFriends = new HashSet<TableIndex>(0);
        final TableSchema _infoFriends = new TableSchema("friends", _columnsFriends, _foreignKeysFriends, _indicesFriends);
        final TableSchema _existingFriends = TableInfoReader.read(db, "friends");
        if (!_infoFriends.equals(_existingFriends)) {
          return new RoomOpenDelegate.ValidationResult(false, "friends(com.talvinex.hegemonlauncher.p2p.db.FriendEntity).\n"
                  + " Expected:\n" + _infoFriends + "\n"
                  + " Found:\n" + _existingFriends);
        }
        final HashMap<String, TableColumn> _columnsFriendDevices = new HashMap<String, TableColumn>(4);
        _columnsFriendDevices.put("deviceKeyHex", new TableColumn(1, 1, "deviceKeyHex", "TEXT", null, true));
        _columnsFriendDevices.put("userKeyHex", new TableColumn(0, 1, "userKeyHex", "TEXT", null, true));
        _columnsFriendDevices.put("certificate", new TableColumn(0, 1, "certificate", "BLOB", null, true));
        _columnsFriendDevices.put("lastSeenMillis", new TableColumn(0, 1, "lastSeenMillis", "INTEGER", null, true));
        final HashSet _foreignKeysFriendDevices = new HashSet(0);
        final HashSet<TableIndex> _indicesFriendDevices = new HashSet<TableIndex>(0);
        final TableSchema _infoFriendDevices = new TableSchema("friend_devices", _columnsFriendDevices, _foreignKeysFriendDevices, _indicesFriendDevices);
        final TableSchema _existingFriendDevices = TableInfoReader.read(db, "friend_devices");
        if (!_infoFriendDevices.equals(_existingFriendDevices)) {
          return new RoomOpenDelegate.ValidationResult(false, "friend_devices(com.talvinex.hegemonlauncher.p2p.db.FriendDeviceEntity).\n"
                  + " Expected:\n" + _infoFriendDevices + "\n"
                  + " Found:\n" + _existingFriendDevices);
        }
        final HashMap<String, TableColumn> _columnsRoomEvents = new HashMap<String, TableColumn>(4);
        _columnsRoomEvents.put("eventIdHex", new TableColumn(1, 1, "eventIdHex", "TEXT", null, true));
        _columnsRoomEvents.put("roomIdHex", new TableColumn(0, 1, "roomIdHex", "TEXT", null, true));
        _columnsRoomEvents.put("bytes", new TableColumn(0, 1, "bytes", "BLOB", null, true));
        _columnsRoomEvents.put("receivedAtMillis", new TableColumn(0, 1, "receivedAtMillis", "INTEGER", null, true));
        final HashSet _foreignKeysRoomEvents = new HashSet(0);
        final HashSet<TableIndex> _indicesRoomEvents = new HashSet<TableIndex>(1);
        // Mirrors the CREATE INDEX on room_events: same name, not unique, one column, ascending.
        // It is non-unique because many events share a roomIdHex. The name must match the created
        // index exactly.
        _indicesRoomEvents.add(new TableIndex("index_room_events_roomIdHex", false, Arrays.asList("roomIdHex"), Arrays.asList("ASC")));
        final TableSchema _infoRoomEvents = new TableSchema("room_events", _columnsRoomEvents, _foreignKeysRoomEvents, _indicesRoomEvents);
        final TableSchema _existingRoomEvents = TableInfoReader.read(db, "room_events");
        if (!_infoRoomEvents.equals(_existingRoomEvents)) {
          return new RoomOpenDelegate.ValidationResult(false, "room_events(com.talvinex.hegemonlauncher.p2p.db.RoomEventEntity).\n"
                  + " Expected:\n" + _infoRoomEvents + "\n"
                  + " Found:\n" + _existingRoomEvents);
        }
        final HashMap<String, TableColumn> _columnsRoomKeys = new HashMap<String, TableColumn>(3);
        _columnsRoomKeys.put("rekeyIdHex", new TableColumn(1, 1, "rekeyIdHex", "TEXT", null, true));
        _columnsRoomKeys.put("roomIdHex", new TableColumn(0, 1, "roomIdHex", "TEXT", null, true));
        _columnsRoomKeys.put("sealedKey", new TableColumn(0, 1, "sealedKey", "BLOB", null, true));
        final HashSet _foreignKeysRoomKeys = new HashSet(0);
        final HashSet<TableIndex> _indicesRoomKeys = new HashSet<TableIndex>(1);
        _indicesRoomKeys.add(new TableIndex("index_room_keys_roomIdHex", false, Arrays.asList("roomIdHex"), Arrays.asList("ASC")));
        final TableSchema _infoRoomKeys = new TableSchema("room_keys", _columnsRoomKeys, _foreignKeysRoomKeys, _indicesRoomKeys);
        final TableSchema _existingRoomKeys = TableInfoReader.read(db, "room_keys");
        if (!_infoRoomKeys.equals(_existingRoomKeys)) {
          return new RoomOpenDelegate.ValidationResult(false, "room_keys(com.talvinex.hegemonlauncher.p2p.db.RoomKeyEntity).\n"
                  + " Expected:\n" + _infoRoomKeys + "\n"
                  + " Found:\n" + _existingRoomKeys);
        }
        final HashMap<String, TableColumn> _columnsRoomDevices = new HashMap<String, TableColumn>(4);
        _columnsRoomDevices.put("deviceKeyHex", new TableColumn(1, 1, "deviceKeyHex", "TEXT", null, true));
        _columnsRoomDevices.put("userKeyHex", new TableColumn(0, 1, "userKeyHex", "TEXT", null, true));
        _columnsRoomDevices.put("certificate", new TableColumn(0, 1, "certificate", "BLOB", null, true));
        _columnsRoomDevices.put("lastSeenMillis", new TableColumn(0, 1, "lastSeenMillis", "INTEGER", null, true));
        final HashSet _foreignKeysRoomDevices = new HashSet(0);
        final HashSet<TableIndex> _indicesRoomDevices = new HashSet<TableIndex>(1);
        // Only room_devices indexes userKeyHex. friend_devices has the same four columns but no
        // index, and its expected index set is empty.
        _indicesRoomDevices.add(new TableIndex("index_room_devices_userKeyHex", false, Arrays.asList("userKeyHex"), Arrays.asList("ASC")));
        final TableSchema _infoRoomDevices = new TableSchema("room_devices", _columnsRoomDevices, _foreignKeysRoomDevices, _indicesRoomDevices);
        final TableSchema _existingRoomDevices = TableInfoReader.read(db, "room_devices");
        if (!_infoRoomDevices.equals(_existingRoomDevices)) {
          return new RoomOpenDelegate.ValidationResult(false, "room_devices(com.talvinex.hegemonlauncher.p2p.db.RoomDeviceEntity).\n"
                  + " Expected:\n" + _infoRoomDevices + "\n"
                  + " Found:\n" + _existingRoomDevices);
        }
        final HashMap<String, TableColumn> _columnsMailboxEnvelopes = new HashMap<String, TableColumn>(5);
        _columnsMailboxEnvelopes.put("idHex", new TableColumn(1, 1, "idHex", "TEXT", null, true));
        _columnsMailboxEnvelopes.put("bytes", new TableColumn(0, 1, "bytes", "BLOB", null, true));
        _columnsMailboxEnvelopes.put("expiresAtMillis", new TableColumn(0, 1, "expiresAtMillis", "INTEGER", null, true));
        _columnsMailboxEnvelopes.put("addedAtMillis", new TableColumn(0, 1, "addedAtMillis", "INTEGER", null, true));
        _columnsMailboxEnvelopes.put("mine", new TableColumn(0, 1, "mine", "INTEGER", null, true));
        final HashSet _foreignKeysMailboxEnvelopes = new HashSet(0);
        final HashSet<TableIndex> _indicesMailboxEnvelopes = new HashSet<TableIndex>(0);
        final TableSchema _infoMailboxEnvelopes = new TableSchema("mailbox_envelopes", _columnsMailboxEnvelopes, _foreignKeysMailboxEnvelopes, _indicesMailboxEnvelopes);
        final TableSchema _existingMailboxEnvelopes = TableInfoReader.read(db, "mailbox_envelopes");
        if (!_infoMailboxEnvelopes.equals(_existingMailboxEnvelopes)) {
          return new RoomOpenDelegate.ValidationResult(false, "mailbox_envelopes(com.talvinex.hegemonlauncher.p2p.db.MailboxEnvelopeEntity).\n"
                  + " Expected:\n" + _infoMailboxEnvelopes + "\n"
                  + " Found:\n" + _existingMailboxEnvelopes);
        }
        final HashMap<String, TableColumn> _columnsMailboxTombstones = new HashMap<String, TableColumn>(4);
        _columnsMailboxTombstones.put("envelopeIdHex", new TableColumn(1, 1, "envelopeIdHex", "TEXT", null, true));
        // Composite key (envelopeIdHex, kind). One envelope can hold one tombstone per kind, and a
        // second row with the same pair violates the primary key.
        _columnsMailboxTombstones.put("kind", new TableColumn(2, 1, "kind", "INTEGER", null, true));
        _columnsMailboxTombstones.put("bytes", new TableColumn(0, 1, "bytes", "BLOB", null, true));
        _columnsMailboxTombstones.put("expiresAtMillis", new TableColumn(0, 1, "expiresAtMillis", "INTEGER", null, true));
        final HashSet _foreignKeysMailboxTombstones = new HashSet(0);
        final HashSet<TableIndex> _indicesMailboxTombstones = new HashSet<TableIndex>(0);
        final TableSchema _infoMailboxTombstones = new TableSchema("mailbox_tombstones", _columnsMailboxTombstones, _foreignKeysMailboxTombstones, _indicesMailboxTombstones);
        final TableSchema _existingMailboxTombstones = TableInfoReader.read(db, "mailbox_tombstones");
        if (!_infoMailboxTombstones.equals(_existingMailboxTombstones)) {
          return new RoomOpenDelegate.ValidationResult(false, "mailbox_tombstones(com.talvinex.hegemonlauncher.p2p.db.MailboxTombstoneEntity).\n"
                  + " Expected:\n" + _infoMailboxTombstones + "\n"
                  + " Found:\n" + _existingMailboxTombstones);
        }
        final HashMap<String, TableColumn> _columnsOutbox = new HashMap<String, TableColumn>(7);
        _columnsOutbox.put("idHex", new TableColumn(1, 1, "idHex", "TEXT", null, true));
        _columnsOutbox.put("nonceHex", new TableColumn(0, 1, "nonceHex", "TEXT", null, true));
        _columnsOutbox.put("targetUserHex", new TableColumn(0, 1, "targetUserHex", "TEXT", null, true));
        _columnsOutbox.put("tmdbId", new TableColumn(0, 1, "tmdbId", "INTEGER", null, true));
        _columnsOutbox.put("mediaType", new TableColumn(0, 1, "mediaType", "INTEGER", null, true));
        _columnsOutbox.put("createdAtMillis", new TableColumn(0, 1, "createdAtMillis", "INTEGER", null, true));
        _columnsOutbox.put("state", new TableColumn(0, 1, "state", "INTEGER", null, true));
        final HashSet _foreignKeysOutbox = new HashSet(0);
        final HashSet<TableIndex> _indicesOutbox = new HashSet<TableIndex>(1);
        _indicesOutbox.add(new TableIndex("index_outbox_targetUserHex", false, Arrays.asList("targetUserHex"), Arrays.asList("ASC")));
        final TableSchema _infoOutbox = new TableSchema("outbox", _columnsOutbox, _foreignKeysOutbox, _indicesOutbox);
        final TableSchema _existingOutbox = TableInfoReader.read(db, "outbox");
        if (!_infoOutbox.equals(_existingOutbox)) {
          return new RoomOpenDelegate.ValidationResult(false, "outbox(com.talvinex.hegemonlauncher.p2p.db.OutboxEntity).\n"
                  + " Expected:\n" + _infoOutbox + "\n"
                  + " Found:\n" + _existingOutbox);
        }
        final HashMap<String, TableColumn> _columnsInbox = new HashMap<String, TableColumn>(9);
        _columnsInbox.put("idHex", new TableColumn(1, 1, "idHex", "TEXT", null, true));
        _columnsInbox.put("senderUserHex", new TableColumn(0, 1, "senderUserHex", "TEXT", null, true));
        _columnsInbox.put("tmdbId", new TableColumn(0, 1, "tmdbId", "INTEGER", null, true));
        _columnsInbox.put("mediaType", new TableColumn(0, 1, "mediaType", "INTEGER", null, true));
        _columnsInbox.put("receivedAtMillis", new TableColumn(0, 1, "receivedAtMillis", "INTEGER", null, true));
        _columnsInbox.put("retractPubHex", new TableColumn(0, 1, "retractPubHex", "TEXT", null, true));
        _columnsInbox.put("state", new TableColumn(0, 1, "state", "INTEGER", null, true));
        _columnsInbox.put("retracted", new TableColumn(0, 1, "retracted", "INTEGER", null, true));
        _columnsInbox.put("seenSent", new TableColumn(0, 1, "seenSent", "INTEGER", null, true));
        final HashSet _foreignKeysInbox = new HashSet(0);
        final HashSet<TableIndex> _indicesInbox = new HashSet<TableIndex>(1);
        _indicesInbox.add(new TableIndex("index_inbox_senderUserHex", false, Arrays.asList("senderUserHex"), Arrays.asList("ASC")));
        final TableSchema _infoInbox = new TableSchema("inbox", _columnsInbox, _foreignKeysInbox, _indicesInbox);
        final TableSchema _existingInbox = TableInfoReader.read(db, "inbox");
        if (!_infoInbox.equals(_existingInbox)) {
          return new RoomOpenDelegate.ValidationResult(false, "inbox(com.talvinex.hegemonlauncher.p2p.db.InboxEntity).\n"
                  + " Expected:\n" + _infoInbox + "\n"
                  + " Found:\n" + _existingInbox);
        }
        final HashMap<String, TableColumn> _columnsSkinInbox = new HashMap<String, TableColumn>(8);
        _columnsSkinInbox.put("idHex", new TableColumn(1, 1, "idHex", "TEXT", null, true));
        _columnsSkinInbox.put("senderUserHex", new TableColumn(0, 1, "senderUserHex", "TEXT", null, true));
        _columnsSkinInbox.put("name", new TableColumn(0, 1, "name", "TEXT", null, true));
        _columnsSkinInbox.put("payload", new TableColumn(0, 1, "payload", "BLOB", null, true));
        _columnsSkinInbox.put("receivedAtMillis", new TableColumn(0, 1, "receivedAtMillis", "INTEGER", null, true));
        _columnsSkinInbox.put("retractPubHex", new TableColumn(0, 1, "retractPubHex", "TEXT", null, true));
        _columnsSkinInbox.put("state", new TableColumn(0, 1, "state", "INTEGER", null, true));
        _columnsSkinInbox.put("retracted", new TableColumn(0, 1, "retracted", "INTEGER", null, true));
        final HashSet _foreignKeysSkinInbox = new HashSet(0);
        final HashSet<TableIndex> _indicesSkinInbox = new HashSet<TableIndex>(1);
        _indicesSkinInbox.add(new TableIndex("index_skin_inbox_senderUserHex", false, Arrays.asList("senderUserHex"), Arrays.asList("ASC")));
        final TableSchema _infoSkinInbox = new TableSchema("skin_inbox", _columnsSkinInbox, _foreignKeysSkinInbox, _indicesSkinInbox);
        final TableSchema _existingSkinInbox = TableInfoReader.read(db, "skin_inbox");
        if (!_infoSkinInbox.equals(_existingSkinInbox)) {
          return new RoomOpenDelegate.ValidationResult(false, "skin_inbox(com.talvinex.hegemonlauncher.p2p.db.SkinInboxEntity).\n"
                  + " Expected:\n" + _infoSkinInbox + "\n"
                  + " Found:\n" + _existingSkinInbox);
        }
        final HashMap<String, TableColumn> _columnsSkinOutbox = new HashMap<String, TableColumn>(7);
        _columnsSkinOutbox.put("idHex", new TableColumn(1, 1, "idHex", "TEXT", null, true));
        _columnsSkinOutbox.put("nonceHex", new TableColumn(0, 1, "nonceHex", "TEXT", null, true));
        _columnsSkinOutbox.put("targetUserHex", new TableColumn(0, 1, "targetUserHex", "TEXT", null, true));
        _columnsSkinOutbox.put("name", new TableColumn(0, 1, "name", "TEXT", null, true));
        _columnsSkinOutbox.put("contentHashHex", new TableColumn(0, 1, "contentHashHex", "TEXT", null, true));
        _columnsSkinOutbox.put("createdAtMillis", new TableColumn(0, 1, "createdAtMillis", "INTEGER", null, true));
        _columnsSkinOutbox.put("state", new TableColumn(0, 1, "state", "INTEGER", null, true));
        final HashSet _foreignKeysSkinOutbox = new HashSet(0);
        final HashSet<TableIndex> _indicesSkinOutbox = new HashSet<TableIndex>(1);
        _indicesSkinOutbox.add(new TableIndex("index_skin_outbox_targetUserHex", false, Arrays.asList("targetUserHex"), Arrays.asList("ASC")));
        final TableSchema _infoSkinOutbox = new TableSchema("skin_outbox", _columnsSkinOutbox, _foreignKeysSkinOutbox, _indicesSkinOutbox);
        final TableSchema _existingSkinOutbox = TableInfoReader.read(db, "skin_outbox");
        if (!_infoSkinOutbox.equals(_existingSkinOutbox)) {
          return new RoomOpenDelegate.ValidationResult(false, "skin_outbox(com.talvinex.hegemonlauncher.p2p.db.SkinOutboxEntity).\n"
                  + " Expected:\n" + _infoSkinOutbox + "\n"
                  + " Found:\n" + _existingSkinOutbox);
        }
        final HashMap<String, TableColumn> _columnsPendingOps = new HashMap<String, TableColumn>(10);
        // The AUTOINCREMENT keyword from the CREATE statement has no counterpart in this column
        // description. Only the type, key position and non-null flag are listed.
        _columnsPendingOps.put("id", new TableColumn(1, 1, "id", "INTEGER", null, true));
        _columnsPendingOps.put("kind", new TableColumn(0, 1, "kind", "INTEGER", null, true));
        _columnsPendingOps.put("targetKind", new TableColumn(0, 1, "targetKind", "INTEGER", null, true));
        _columnsPendingOps.put("targetHex", new TableColumn(0, 1, "targetHex", "TEXT", null, true));
        _columnsPendingOps.put("tmdbId", new TableColumn(0, 1, "tmdbId", "INTEGER", null, true));
        _columnsPendingOps.put("mediaType", new TableColumn(0, 1, "mediaType", "INTEGER", null, true));
        _columnsPendingOps.put("origin", new TableColumn(0, 1, "origin", "BLOB", null, false));
        _columnsPendingOps.put("createdAtMillis", new TableColumn(0, 1, "createdAtMillis", "INTEGER", null, true));
        _columnsPendingOps.put("attempts", new TableColumn(0, 1, "attempts", "INTEGER", null, true));
        _columnsPendingOps.put("notBeforeMillis", new TableColumn(0, 1, "notBeforeMillis", "INTEGER", null, true));
        final HashSet _foreignKeysPendingOps = new HashSet(0);
        final HashSet<TableIndex> _indicesPendingOps = new HashSet<TableIndex>(0);
        final TableSchema _infoPendingOps = new TableSchema("pending_ops", _columnsPendingOps, _foreignKeysPendingOps, _indicesPendingOps);
        final TableSchema _existingPendingOps = TableInfoReader.read(db, "pending_ops");
        if (!_infoPendingOps.equals(_existingPendingOps)) {
          return new RoomOpenDelegate.ValidationResult(false, "pending_ops(com.talvinex.hegemonlauncher.p2p.db.PendingOpEntity).\n"
                  + " Expected:\n" + _infoPendingOps + "\n"
                  + " Found:\n" + _existingPendingOps);
        }
        // Reached only when all sixteen tables matched their expected layouts.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables and no views, so both maps are empty. Changes are tracked for
    // exactly the sixteen table names listed below.
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // This list, createAllTables and dropAllTables must name the same tables. A table left off
    // this list would not notify observers when its rows change.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "local_profile","known_devices","sync_state","sync_meta","friends","friend_devices","room_events","room_keys","room_devices","mailbox_envelopes","mailbox_tombstones","outbox","inbox","skin_inbox","skin_outbox","pending_ops");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Every DAO maps to an empty list, so none of the seven DAOs needs a type converter.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ProfileDao.class, Collections.emptyList());
    _typeConvertersMap.put(DeviceDao.class, Collections.emptyList());
    _typeConvertersMap.put(SyncDao.class, Collections.emptyList());
    _typeConvertersMap.put(FriendDao.class, Collections.emptyList());
    _typeConvertersMap.put(RoomDao.class, Collections.emptyList());
    _typeConvertersMap.put(MailboxDao.class, Collections.emptyList());
    _typeConvertersMap.put(PendingOpDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are declared, so this set is always empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations exist. The spec map passed in is never read, and the returned list is
    // always empty.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Builds ProfileDao_Impl on the first call and returns that same instance on every later call.
  @Override
  public ProfileDao getProfileDao() {
    // Once the DAO exists, this fast path skips the lock.
    if (_profileDao != null) {
      return _profileDao;
    } else {
      // All seven getters lock on this same instance, so building one DAO briefly blocks the first
      // build of any other.
      synchronized(this) {
        // Two threads can both see null above. This second check inside the lock stops both from
        // building an instance, so each database holds at most one ProfileDao_Impl.
        if(_profileDao == null) {
          _profileDao = new ProfileDao_Impl(this);
        }
        return _profileDao;
      }
    }
  }

  // Builds DeviceDao_Impl once, with the same double-checked locking as getProfileDao.
  @Override
  public DeviceDao getDeviceDao() {
    if (_deviceDao != null) {
      return _deviceDao;
    } else {
      synchronized(this) {
        if(_deviceDao == null) {
          _deviceDao = new DeviceDao_Impl(this);
        }
        return _deviceDao;
      }
    }
  }

  // Builds SyncDao_Impl once, with the same double-checked locking as getProfileDao.
  @Override
  public SyncDao getSyncDao() {
    if (_syncDao != null) {
      return _syncDao;
    } else {
      synchronized(this) {
        if(_syncDao == null) {
          _syncDao = new SyncDao_Impl(this);
        }
        return _syncDao;
      }
    }
  }

  // Builds FriendDao_Impl once, with the same double-checked locking as getProfileDao.
  @Override
  public FriendDao getFriendDao() {
    if (_friendDao != null) {
      return _friendDao;
    } else {
      synchronized(this) {
        if(_friendDao == null) {
          _friendDao = new FriendDao_Impl(this);
        }
        return _friendDao;
      }
    }
  }

  // Builds RoomDao_Impl once, with the same double-checked locking as getProfileDao.
  @Override
  public RoomDao getRoomDao() {
    if (_roomDao != null) {
      return _roomDao;
    } else {
      synchronized(this) {
        if(_roomDao == null) {
          _roomDao = new RoomDao_Impl(this);
        }
        return _roomDao;
      }
    }
  }

  // Builds MailboxDao_Impl once, with the same double-checked locking as getProfileDao.
  @Override
  public MailboxDao getMailboxDao() {
    if (_mailboxDao != null) {
      return _mailboxDao;
    } else {
      synchronized(this) {
        if(_mailboxDao == null) {
          _mailboxDao = new MailboxDao_Impl(this);
        }
        return _mailboxDao;
      }
    }
  }

  // Builds PendingOpDao_Impl once, with the same double-checked locking as getProfileDao.
  @Override
  public PendingOpDao getPendingOpDao() {
    if (_pendingOpDao != null) {
      return _pendingOpDao;
    } else {
      synchronized(this) {
        if(_pendingOpDao == null) {
          _pendingOpDao = new PendingOpDao_Impl(this);
        }
        return _pendingOpDao;
      }
    }
  }
}
