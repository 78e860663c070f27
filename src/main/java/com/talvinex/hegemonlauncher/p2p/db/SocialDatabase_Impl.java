/*
 * Implements the Room database behind the social tables. createOpenDelegate supplies a delegate
 * that creates and drops sixteen entity tables plus room_master_table, and checks the on-disk
 * schema by rebuilding the expected TableInfo of each table and comparing it with what
 * TableInfo.read finds. Room's base class calls these hooks while it opens a connection, and
 * onOpen starts the invalidation tracker. That tracker is built over the same sixteen table names
 * that clearAllTables empties. Seven DAO accessors each build their implementation lazily, once
 * per database instance, with double-checked locking on this object.
 */
package com.talvinex.hegemonlauncher.p2p.db;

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
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The raw HashSet used for each table's foreign-key set in onValidateSchema is what the rawtypes
 * and unchecked suppressions cover.
 */
@SuppressWarnings({"unchecked", "deprecation", "rawtypes"})
public final class SocialDatabase_Impl extends SocialDatabase {
  // Holds the DAO built by profileDao(). It is volatile so that a thread taking the unlocked fast
  // path and seeing a non-null value also sees a fully constructed object.
  private volatile ProfileDao _profileDao;

  // Same lazy, volatile pattern as _profileDao, filled by deviceDao().
  private volatile DeviceDao _deviceDao;

  // Filled once by syncDao() and then read without locking.
  private volatile SyncDao _syncDao;

  // Filled once by friendDao() and then read without locking.
  private volatile FriendDao _friendDao;

  // Filled once by roomDao() and then read without locking.
  private volatile RoomDao _roomDao;

  // Filled once by mailboxDao() and then read without locking.
  private volatile MailboxDao _mailboxDao;

  // Filled once by pendingOpDao() and then read without locking.
  private volatile PendingOpDao _pendingOpDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // The schema version is 8. The first hash is the identity hash that createAllTables also
    // writes into room_master_table, so the two strings must stay identical or the next open sees
    // a mismatch. The second hash is passed as the legacy identity hash.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(8, "bbeb09552f529b117fc6f24eb189bdc7", "6106767d726e5e9bd11e70e532d85f68") {
      // Every CREATE uses IF NOT EXISTS, so running it against a database that already has a table
      // skips that table instead of failing. It also means an existing table with a different
      // layout is left unchanged and is only caught later by onValidateSchema.
      @Override
      public void createAllTables(@NonNull final SQLiteConnection db) {
        // The id is a plain INTEGER primary key with no AUTOINCREMENT, and displayName is the only
        // nullable column.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `local_profile` (`id` INTEGER NOT NULL, `displayName` TEXT, `createdAtMillis` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // revokedAtMillis and revocationSignature may be null, while every other column is NOT
        // NULL. The DEFAULT 0 on shareAccounts must match the "0" default that onValidateSchema
        // expects for that column.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `known_devices` (`deviceKeyHex` TEXT NOT NULL, `userKeyHex` TEXT NOT NULL, `name` TEXT, `certificate` BLOB NOT NULL, `addedAtMillis` INTEGER NOT NULL, `revokedAtMillis` INTEGER, `isSelf` INTEGER NOT NULL, `shareAccounts` INTEGER NOT NULL DEFAULT 0, `revocationSignature` BLOB, PRIMARY KEY(`deviceKeyHex`))");
        // The composite key (section, key) allows one row per key within each section. Its column
        // order must match the primary-key positions 1 and 2 given to these columns in
        // onValidateSchema.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `sync_state` (`section` TEXT NOT NULL, `key` TEXT NOT NULL, `valueHash` BLOB NOT NULL, `hlc` INTEGER NOT NULL, `origin` BLOB NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`section`, `key`))");
        // One integer value per name, with the name as the primary key, so a second insert under
        // the same name collides.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `sync_meta` (`name` TEXT NOT NULL, `value` INTEGER NOT NULL, PRIMARY KEY(`name`))");
        // blockedAtMillis is nullable. sharePresence defaults to 1, and that default must match
        // the "1" that the validator expects.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `friends` (`userKeyHex` TEXT NOT NULL, `alias` TEXT NOT NULL, `profileName` TEXT NOT NULL, `addedAtMillis` INTEGER NOT NULL, `blockedAtMillis` INTEGER, `sharePresence` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`userKeyHex`))");
        // The table is keyed by deviceKeyHex alone, so a device key can appear on only one row no
        // matter which userKeyHex it carries.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `friend_devices` (`deviceKeyHex` TEXT NOT NULL, `userKeyHex` TEXT NOT NULL, `certificate` BLOB NOT NULL, `lastSeenMillis` INTEGER NOT NULL, PRIMARY KEY(`deviceKeyHex`))");
        // Each event is keyed by its own eventIdHex. roomIdHex is a plain NOT NULL column that
        // gets its own index in the next statement.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `room_events` (`eventIdHex` TEXT NOT NULL, `roomIdHex` TEXT NOT NULL, `bytes` BLOB NOT NULL, `receivedAtMillis` INTEGER NOT NULL, PRIMARY KEY(`eventIdHex`))");
        // Non-unique index, since many room_events rows share one roomIdHex. The name must stay in
        // step with the TableInfo.Index in onValidateSchema.
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_room_events_roomIdHex` ON `room_events` (`roomIdHex`)");
        // Rows are keyed by rekeyIdHex, so a room can hold many sealed keys. The index that
        // follows serves lookups by roomIdHex.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `room_keys` (`rekeyIdHex` TEXT NOT NULL, `roomIdHex` TEXT NOT NULL, `sealedKey` BLOB NOT NULL, PRIMARY KEY(`rekeyIdHex`))");
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_room_keys_roomIdHex` ON `room_keys` (`roomIdHex`)");
        // This table has the same columns as friend_devices, but it adds a non-unique index on
        // userKeyHex.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `room_devices` (`deviceKeyHex` TEXT NOT NULL, `userKeyHex` TEXT NOT NULL, `certificate` BLOB NOT NULL, `lastSeenMillis` INTEGER NOT NULL, PRIMARY KEY(`deviceKeyHex`))");
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_room_devices_userKeyHex` ON `room_devices` (`userKeyHex`)");
        // mine is stored as an INTEGER, and expiresAtMillis and addedAtMillis are NOT NULL
        // epoch-millisecond columns.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `mailbox_envelopes` (`idHex` TEXT NOT NULL, `bytes` BLOB NOT NULL, `expiresAtMillis` INTEGER NOT NULL, `addedAtMillis` INTEGER NOT NULL, `mine` INTEGER NOT NULL, PRIMARY KEY(`idHex`))");
        // The composite key (envelopeIdHex, kind) allows one tombstone per kind per envelope, and
        // it matches the positions 1 and 2 used in validation.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `mailbox_tombstones` (`envelopeIdHex` TEXT NOT NULL, `kind` INTEGER NOT NULL, `bytes` BLOB NOT NULL, `expiresAtMillis` INTEGER NOT NULL, PRIMARY KEY(`envelopeIdHex`, `kind`))");
        // outbox rows are keyed by idHex and indexed on targetUserHex. tmdbId, mediaType and state
        // are stored as plain integers.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `outbox` (`idHex` TEXT NOT NULL, `nonceHex` TEXT NOT NULL, `targetUserHex` TEXT NOT NULL, `tmdbId` INTEGER NOT NULL, `mediaType` INTEGER NOT NULL, `createdAtMillis` INTEGER NOT NULL, `state` INTEGER NOT NULL, PRIMARY KEY(`idHex`))");
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_outbox_targetUserHex` ON `outbox` (`targetUserHex`)");
        // inbox is indexed on senderUserHex. retracted and seenSent are NOT NULL integer columns.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `inbox` (`idHex` TEXT NOT NULL, `senderUserHex` TEXT NOT NULL, `tmdbId` INTEGER NOT NULL, `mediaType` INTEGER NOT NULL, `receivedAtMillis` INTEGER NOT NULL, `retractPubHex` TEXT NOT NULL, `state` INTEGER NOT NULL, `retracted` INTEGER NOT NULL, `seenSent` INTEGER NOT NULL, PRIMARY KEY(`idHex`))");
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_inbox_senderUserHex` ON `inbox` (`senderUserHex`)");
        // skin_inbox keeps its payload as a BLOB, indexed on senderUserHex.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `skin_inbox` (`idHex` TEXT NOT NULL, `senderUserHex` TEXT NOT NULL, `name` TEXT NOT NULL, `payload` BLOB NOT NULL, `receivedAtMillis` INTEGER NOT NULL, `retractPubHex` TEXT NOT NULL, `state` INTEGER NOT NULL, `retracted` INTEGER NOT NULL, PRIMARY KEY(`idHex`))");
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_skin_inbox_senderUserHex` ON `skin_inbox` (`senderUserHex`)");
        // skin_outbox has the same key and index shape as outbox, but it stores name and
        // contentHashHex in place of tmdbId and mediaType.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `skin_outbox` (`idHex` TEXT NOT NULL, `nonceHex` TEXT NOT NULL, `targetUserHex` TEXT NOT NULL, `name` TEXT NOT NULL, `contentHashHex` TEXT NOT NULL, `createdAtMillis` INTEGER NOT NULL, `state` INTEGER NOT NULL, PRIMARY KEY(`idHex`))");
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_skin_outbox_targetUserHex` ON `skin_outbox` (`targetUserHex`)");
        // AUTOINCREMENT makes SQLite hand out ids that are never reused after a delete. origin is
        // the only nullable column.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `pending_ops` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `kind` INTEGER NOT NULL, `targetKind` INTEGER NOT NULL, `targetHex` TEXT NOT NULL, `tmdbId` INTEGER NOT NULL, `mediaType` INTEGER NOT NULL, `origin` BLOB, `createdAtMillis` INTEGER NOT NULL, `attempts` INTEGER NOT NULL, `notBeforeMillis` INTEGER NOT NULL)");
        // room_master_table holds the single row that Room reads back on the next open to check
        // the schema identity.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps exactly one row. The hash written here must
        // equal the identity hash passed to the delegate above.
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bbeb09552f529b117fc6f24eb189bdc7')");
      }

      // Drops the sixteen entity tables, and SQLite drops their indexes with them.
      // room_master_table is not dropped here. IF EXISTS makes the call succeed when some tables
      // are already gone.
      @Override
      public void dropAllTables(@NonNull final SQLiteConnection db) {
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `local_profile`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `known_devices`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `sync_state`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `sync_meta`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `friends`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `friend_devices`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `room_events`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `room_keys`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `room_devices`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `mailbox_envelopes`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `mailbox_tombstones`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `outbox`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `inbox`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `skin_inbox`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `skin_outbox`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `pending_ops`");
      }

      // Left empty because createAllTables already creates everything, so nothing more is needed
      // after creation.
      @Override
      public void onCreate(@NonNull final SQLiteConnection db) {
      }

      // Sets up the invalidation tracker on the opened connection. Without this call, observers of
      // the tracked tables would not be notified of writes.
      @Override
      public void onOpen(@NonNull final SQLiteConnection db) {
        internalInitInvalidationTracker(db);
      }

      // Drops any FTS sync triggers before migrations run.
      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Left empty because nothing has to be restored after a migration.
      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection db) {
      }

      // Compares each expected table layout with the one found in the database.
      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull final SQLiteConnection db) {
        // Each block in this method follows the same pattern. It builds a map from column name to
        // TableInfo.Column, whose arguments are the name, type affinity, NOT NULL flag,
        // primary-key position (0 when the column is not part of the key), default value and
        // created-from marker. It then wraps that map in a TableInfo and compares it with the live
        // table. The map capacity equals the column count, which is 3 here.
        final HashMap<String, TableInfo.Column> _columnsLocalProfile = new HashMap<String, TableInfo.Column>(3);
        _columnsLocalProfile.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsLocalProfile.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, 1));
        _columnsLocalProfile.put("createdAtMillis", new TableInfo.Column("createdAtMillis", "INTEGER", true, 0, null, 1));
        // No table declares foreign keys, so every foreign-key set is empty. A live table that did
        // have one would fail equals.
        final HashSet _foreignKeysLocalProfile = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesLocalProfile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalProfile = new TableInfo("local_profile", _columnsLocalProfile, _foreignKeysLocalProfile, _indicesLocalProfile);
        // TableInfo.read takes the columns, keys and indexes from the connection as they exist
        // now. A table that was altered outside this schema fails the equals check that follows.
        final TableInfo _existingLocalProfile = TableInfo.read(db, "local_profile");
        // The check returns on the first table that differs, so the tables after it are not
        // examined in that call.
        if (!_infoLocalProfile.equals(_existingLocalProfile)) {
          // The message names the table, the entity class in parentheses, and then both layouts
          // printed one after the other, so a mismatch can be diffed by eye.
          return new RoomOpenDelegate.ValidationResult(false, "local_profile(com.talvinex.hegemonlauncher.p2p.db.LocalProfileEntity).\n"
                  + " Expected:\n" + _infoLocalProfile + "\n"
                  + " Found:\n" + _existingLocalProfile);
        }
        final HashMap<String, TableInfo.Column> _columnsKnownDevices = new HashMap<String, TableInfo.Column>(9);
        _columnsKnownDevices.put("deviceKeyHex", new TableInfo.Column("deviceKeyHex", "TEXT", true, 1, null, 1));
        _columnsKnownDevices.put("userKeyHex", new TableInfo.Column("userKeyHex", "TEXT", true, 0, null, 1));
        _columnsKnownDevices.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsKnownDevices.put("certificate", new TableInfo.Column("certificate", "BLOB", true, 0, null, 1));
        _columnsKnownDevices.put("addedAtMillis", new TableInfo.Column("addedAtMillis", "INTEGER", true, 0, null, 1));
        _columnsKnownDevices.put("revokedAtMillis", new TableInfo.Column("revokedAtMillis", "INTEGER", false, 0, null, 1));
        _columnsKnownDevices.put("isSelf", new TableInfo.Column("isSelf", "INTEGER", true, 0, null, 1));
        // The expected default "0" mirrors DEFAULT 0 in the CREATE statement. Changing one without
        // the other makes validation fail.
        _columnsKnownDevices.put("shareAccounts", new TableInfo.Column("shareAccounts", "INTEGER", true, 0, "0", 1));
        _columnsKnownDevices.put("revocationSignature", new TableInfo.Column("revocationSignature", "BLOB", false, 0, null, 1));
        final HashSet _foreignKeysKnownDevices = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesKnownDevices = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoKnownDevices = new TableInfo("known_devices", _columnsKnownDevices, _foreignKeysKnownDevices, _indicesKnownDevices);
        final TableInfo _existingKnownDevices = TableInfo.read(db, "known_devices");
        if (!_infoKnownDevices.equals(_existingKnownDevices)) {
          return new RoomOpenDelegate.ValidationResult(false, "known_devices(com.talvinex.hegemonlauncher.p2p.db.KnownDeviceEntity).\n"
                  + " Expected:\n" + _infoKnownDevices + "\n"
                  + " Found:\n" + _existingKnownDevices);
        }
        // sync_state has six columns, two of which form the key.
        final HashMap<String, TableInfo.Column> _columnsSyncState = new HashMap<String, TableInfo.Column>(6);
        // Primary-key position 1 makes section the first column of the composite key.
        _columnsSyncState.put("section", new TableInfo.Column("section", "TEXT", true, 1, null, 1));
        // Position 2 puts key second. Swapping these positions, or the order in PRIMARY
        // KEY(section, key), breaks the match.
        _columnsSyncState.put("key", new TableInfo.Column("key", "TEXT", true, 2, null, 1));
        _columnsSyncState.put("valueHash", new TableInfo.Column("valueHash", "BLOB", true, 0, null, 1));
        _columnsSyncState.put("hlc", new TableInfo.Column("hlc", "INTEGER", true, 0, null, 1));
        _columnsSyncState.put("origin", new TableInfo.Column("origin", "BLOB", true, 0, null, 1));
        _columnsSyncState.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysSyncState = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesSyncState = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSyncState = new TableInfo("sync_state", _columnsSyncState, _foreignKeysSyncState, _indicesSyncState);
        final TableInfo _existingSyncState = TableInfo.read(db, "sync_state");
        if (!_infoSyncState.equals(_existingSyncState)) {
          return new RoomOpenDelegate.ValidationResult(false, "sync_state(com.talvinex.hegemonlauncher.p2p.db.SyncStateEntity).\n"
                  + " Expected:\n" + _infoSyncState + "\n"
                  + " Found:\n" + _existingSyncState);
        }
        final HashMap<String, TableInfo.Column> _columnsSyncMeta = new HashMap<String, TableInfo.Column>(2);
        _columnsSyncMeta.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, 1));
        _columnsSyncMeta.put("value", new TableInfo.Column("value", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysSyncMeta = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesSyncMeta = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSyncMeta = new TableInfo("sync_meta", _columnsSyncMeta, _foreignKeysSyncMeta, _indicesSyncMeta);
        final TableInfo _existingSyncMeta = TableInfo.read(db, "sync_meta");
        if (!_infoSyncMeta.equals(_existingSyncMeta)) {
          return new RoomOpenDelegate.ValidationResult(false, "sync_meta(com.talvinex.hegemonlauncher.p2p.db.SyncMetaEntity).\n"
                  + " Expected:\n" + _infoSyncMeta + "\n"
                  + " Found:\n" + _existingSyncMeta);
        }
        final HashMap<String, TableInfo.Column> _columnsFriends = new HashMap<String, TableInfo.Column>(6);
        _columnsFriends.put("userKeyHex", new TableInfo.Column("userKeyHex", "TEXT", true, 1, null, 1));
        _columnsFriends.put("alias", new TableInfo.Column("alias", "TEXT", true, 0, null, 1));
        _columnsFriends.put("profileName", new TableInfo.Column("profileName", "TEXT", true, 0, null, 1));
        _columnsFriends.put("addedAtMillis", new TableInfo.Column("addedAtMillis", "INTEGER", true, 0, null, 1));
        _columnsFriends.put("blockedAtMillis", new TableInfo.Column("blockedAtMillis", "INTEGER", false, 0, null, 1));
        // The "1" default mirrors DEFAULT 1 on sharePresence in the CREATE statement.
        _columnsFriends.put("sharePresence", new TableInfo.Column("sharePresence", "INTEGER", true, 0, "1", 1));
        final HashSet _foreignKeysFriends = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesFriends = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFriends = new TableInfo("friends", _columnsFriends, _foreignKeysFriends, _indicesFriends);
        final TableInfo _existingFriends = TableInfo.read(db, "friends");
        if (!_infoFriends.equals(_existingFriends)) {
          return new RoomOpenDelegate.ValidationResult(false, "friends(com.talvinex.hegemonlauncher.p2p.db.FriendEntity).\n"
                  + " Expected:\n" + _infoFriends + "\n"
                  + " Found:\n" + _existingFriends);
        }
        final HashMap<String, TableInfo.Column> _columnsFriendDevices = new HashMap<String, TableInfo.Column>(4);
        _columnsFriendDevices.put("deviceKeyHex", new TableInfo.Column("deviceKeyHex", "TEXT", true, 1, null, 1));
        _columnsFriendDevices.put("userKeyHex", new TableInfo.Column("userKeyHex", "TEXT", true, 0, null, 1));
        _columnsFriendDevices.put("certificate", new TableInfo.Column("certificate", "BLOB", true, 0, null, 1));
        _columnsFriendDevices.put("lastSeenMillis", new TableInfo.Column("lastSeenMillis", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysFriendDevices = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesFriendDevices = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFriendDevices = new TableInfo("friend_devices", _columnsFriendDevices, _foreignKeysFriendDevices, _indicesFriendDevices);
        final TableInfo _existingFriendDevices = TableInfo.read(db, "friend_devices");
        if (!_infoFriendDevices.equals(_existingFriendDevices)) {
          return new RoomOpenDelegate.ValidationResult(false, "friend_devices(com.talvinex.hegemonlauncher.p2p.db.FriendDeviceEntity).\n"
                  + " Expected:\n" + _infoFriendDevices + "\n"
                  + " Found:\n" + _existingFriendDevices);
        }
        final HashMap<String, TableInfo.Column> _columnsRoomEvents = new HashMap<String, TableInfo.Column>(4);
        _columnsRoomEvents.put("eventIdHex", new TableInfo.Column("eventIdHex", "TEXT", true, 1, null, 1));
        _columnsRoomEvents.put("roomIdHex", new TableInfo.Column("roomIdHex", "TEXT", true, 0, null, 1));
        _columnsRoomEvents.put("bytes", new TableInfo.Column("bytes", "BLOB", true, 0, null, 1));
        _columnsRoomEvents.put("receivedAtMillis", new TableInfo.Column("receivedAtMillis", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysRoomEvents = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesRoomEvents = new HashSet<TableInfo.Index>(1);
        // The expected index is non-unique, covers the single column roomIdHex, and sorts ASC.
        // This matches the CREATE INDEX statement, which sets no order and so gets the ascending
        // default.
        _indicesRoomEvents.add(new TableInfo.Index("index_room_events_roomIdHex", false, Arrays.asList("roomIdHex"), Arrays.asList("ASC")));
        final TableInfo _infoRoomEvents = new TableInfo("room_events", _columnsRoomEvents, _foreignKeysRoomEvents, _indicesRoomEvents);
        final TableInfo _existingRoomEvents = TableInfo.read(db, "room_events");
        if (!_infoRoomEvents.equals(_existingRoomEvents)) {
          return new RoomOpenDelegate.ValidationResult(false, "room_events(com.talvinex.hegemonlauncher.p2p.db.RoomEventEntity).\n"
                  + " Expected:\n" + _infoRoomEvents + "\n"
                  + " Found:\n" + _existingRoomEvents);
        }
        final HashMap<String, TableInfo.Column> _columnsRoomKeys = new HashMap<String, TableInfo.Column>(3);
        _columnsRoomKeys.put("rekeyIdHex", new TableInfo.Column("rekeyIdHex", "TEXT", true, 1, null, 1));
        _columnsRoomKeys.put("roomIdHex", new TableInfo.Column("roomIdHex", "TEXT", true, 0, null, 1));
        _columnsRoomKeys.put("sealedKey", new TableInfo.Column("sealedKey", "BLOB", true, 0, null, 1));
        final HashSet _foreignKeysRoomKeys = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesRoomKeys = new HashSet<TableInfo.Index>(1);
        // The index name and column must match the CREATE INDEX on room_keys.
        _indicesRoomKeys.add(new TableInfo.Index("index_room_keys_roomIdHex", false, Arrays.asList("roomIdHex"), Arrays.asList("ASC")));
        final TableInfo _infoRoomKeys = new TableInfo("room_keys", _columnsRoomKeys, _foreignKeysRoomKeys, _indicesRoomKeys);
        final TableInfo _existingRoomKeys = TableInfo.read(db, "room_keys");
        if (!_infoRoomKeys.equals(_existingRoomKeys)) {
          return new RoomOpenDelegate.ValidationResult(false, "room_keys(com.talvinex.hegemonlauncher.p2p.db.RoomKeyEntity).\n"
                  + " Expected:\n" + _infoRoomKeys + "\n"
                  + " Found:\n" + _existingRoomKeys);
        }
        final HashMap<String, TableInfo.Column> _columnsRoomDevices = new HashMap<String, TableInfo.Column>(4);
        _columnsRoomDevices.put("deviceKeyHex", new TableInfo.Column("deviceKeyHex", "TEXT", true, 1, null, 1));
        _columnsRoomDevices.put("userKeyHex", new TableInfo.Column("userKeyHex", "TEXT", true, 0, null, 1));
        _columnsRoomDevices.put("certificate", new TableInfo.Column("certificate", "BLOB", true, 0, null, 1));
        _columnsRoomDevices.put("lastSeenMillis", new TableInfo.Column("lastSeenMillis", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysRoomDevices = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesRoomDevices = new HashSet<TableInfo.Index>(1);
        // This index is on userKeyHex, not deviceKeyHex, which is already covered by the primary
        // key.
        _indicesRoomDevices.add(new TableInfo.Index("index_room_devices_userKeyHex", false, Arrays.asList("userKeyHex"), Arrays.asList("ASC")));
        final TableInfo _infoRoomDevices = new TableInfo("room_devices", _columnsRoomDevices, _foreignKeysRoomDevices, _indicesRoomDevices);
        final TableInfo _existingRoomDevices = TableInfo.read(db, "room_devices");
        if (!_infoRoomDevices.equals(_existingRoomDevices)) {
          return new RoomOpenDelegate.ValidationResult(false, "room_devices(com.talvinex.hegemonlauncher.p2p.db.RoomDeviceEntity).\n"
                  + " Expected:\n" + _infoRoomDevices + "\n"
                  + " Found:\n" + _existingRoomDevices);
        }
        final HashMap<String, TableInfo.Column> _columnsMailboxEnvelopes = new HashMap<String, TableInfo.Column>(5);
        _columnsMailboxEnvelopes.put("idHex", new TableInfo.Column("idHex", "TEXT", true, 1, null, 1));
        _columnsMailboxEnvelopes.put("bytes", new TableInfo.Column("bytes", "BLOB", true, 0, null, 1));
        _columnsMailboxEnvelopes.put("expiresAtMillis", new TableInfo.Column("expiresAtMillis", "INTEGER", true, 0, null, 1));
        _columnsMailboxEnvelopes.put("addedAtMillis", new TableInfo.Column("addedAtMillis", "INTEGER", true, 0, null, 1));
        _columnsMailboxEnvelopes.put("mine", new TableInfo.Column("mine", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysMailboxEnvelopes = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesMailboxEnvelopes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMailboxEnvelopes = new TableInfo("mailbox_envelopes", _columnsMailboxEnvelopes, _foreignKeysMailboxEnvelopes, _indicesMailboxEnvelopes);
        final TableInfo _existingMailboxEnvelopes = TableInfo.read(db, "mailbox_envelopes");
        if (!_infoMailboxEnvelopes.equals(_existingMailboxEnvelopes)) {
          return new RoomOpenDelegate.ValidationResult(false, "mailbox_envelopes(com.talvinex.hegemonlauncher.p2p.db.MailboxEnvelopeEntity).\n"
                  + " Expected:\n" + _infoMailboxEnvelopes + "\n"
                  + " Found:\n" + _existingMailboxEnvelopes);
        }
        final HashMap<String, TableInfo.Column> _columnsMailboxTombstones = new HashMap<String, TableInfo.Column>(4);
        // envelopeIdHex is at key position 1.
        _columnsMailboxTombstones.put("envelopeIdHex", new TableInfo.Column("envelopeIdHex", "TEXT", true, 1, null, 1));
        // kind is at key position 2, together forming the composite key of mailbox_tombstones.
        _columnsMailboxTombstones.put("kind", new TableInfo.Column("kind", "INTEGER", true, 2, null, 1));
        _columnsMailboxTombstones.put("bytes", new TableInfo.Column("bytes", "BLOB", true, 0, null, 1));
        _columnsMailboxTombstones.put("expiresAtMillis", new TableInfo.Column("expiresAtMillis", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysMailboxTombstones = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesMailboxTombstones = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMailboxTombstones = new TableInfo("mailbox_tombstones", _columnsMailboxTombstones, _foreignKeysMailboxTombstones, _indicesMailboxTombstones);
        final TableInfo _existingMailboxTombstones = TableInfo.read(db, "mailbox_tombstones");
        if (!_infoMailboxTombstones.equals(_existingMailboxTombstones)) {
          return new RoomOpenDelegate.ValidationResult(false, "mailbox_tombstones(com.talvinex.hegemonlauncher.p2p.db.MailboxTombstoneEntity).\n"
                  + " Expected:\n" + _infoMailboxTombstones + "\n"
                  + " Found:\n" + _existingMailboxTombstones);
        }
        final HashMap<String, TableInfo.Column> _columnsOutbox = new HashMap<String, TableInfo.Column>(7);
        _columnsOutbox.put("idHex", new TableInfo.Column("idHex", "TEXT", true, 1, null, 1));
        _columnsOutbox.put("nonceHex", new TableInfo.Column("nonceHex", "TEXT", true, 0, null, 1));
        _columnsOutbox.put("targetUserHex", new TableInfo.Column("targetUserHex", "TEXT", true, 0, null, 1));
        _columnsOutbox.put("tmdbId", new TableInfo.Column("tmdbId", "INTEGER", true, 0, null, 1));
        _columnsOutbox.put("mediaType", new TableInfo.Column("mediaType", "INTEGER", true, 0, null, 1));
        _columnsOutbox.put("createdAtMillis", new TableInfo.Column("createdAtMillis", "INTEGER", true, 0, null, 1));
        _columnsOutbox.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysOutbox = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesOutbox = new HashSet<TableInfo.Index>(1);
        // Expected non-unique ascending index on targetUserHex, matching the outbox CREATE INDEX.
        _indicesOutbox.add(new TableInfo.Index("index_outbox_targetUserHex", false, Arrays.asList("targetUserHex"), Arrays.asList("ASC")));
        final TableInfo _infoOutbox = new TableInfo("outbox", _columnsOutbox, _foreignKeysOutbox, _indicesOutbox);
        final TableInfo _existingOutbox = TableInfo.read(db, "outbox");
        if (!_infoOutbox.equals(_existingOutbox)) {
          return new RoomOpenDelegate.ValidationResult(false, "outbox(com.talvinex.hegemonlauncher.p2p.db.OutboxEntity).\n"
                  + " Expected:\n" + _infoOutbox + "\n"
                  + " Found:\n" + _existingOutbox);
        }
        final HashMap<String, TableInfo.Column> _columnsInbox = new HashMap<String, TableInfo.Column>(9);
        _columnsInbox.put("idHex", new TableInfo.Column("idHex", "TEXT", true, 1, null, 1));
        _columnsInbox.put("senderUserHex", new TableInfo.Column("senderUserHex", "TEXT", true, 0, null, 1));
        _columnsInbox.put("tmdbId", new TableInfo.Column("tmdbId", "INTEGER", true, 0, null, 1));
        _columnsInbox.put("mediaType", new TableInfo.Column("mediaType", "INTEGER", true, 0, null, 1));
        _columnsInbox.put("receivedAtMillis", new TableInfo.Column("receivedAtMillis", "INTEGER", true, 0, null, 1));
        _columnsInbox.put("retractPubHex", new TableInfo.Column("retractPubHex", "TEXT", true, 0, null, 1));
        _columnsInbox.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
        _columnsInbox.put("retracted", new TableInfo.Column("retracted", "INTEGER", true, 0, null, 1));
        _columnsInbox.put("seenSent", new TableInfo.Column("seenSent", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysInbox = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesInbox = new HashSet<TableInfo.Index>(1);
        // Expected non-unique ascending index on senderUserHex.
        _indicesInbox.add(new TableInfo.Index("index_inbox_senderUserHex", false, Arrays.asList("senderUserHex"), Arrays.asList("ASC")));
        final TableInfo _infoInbox = new TableInfo("inbox", _columnsInbox, _foreignKeysInbox, _indicesInbox);
        final TableInfo _existingInbox = TableInfo.read(db, "inbox");
        if (!_infoInbox.equals(_existingInbox)) {
          return new RoomOpenDelegate.ValidationResult(false, "inbox(com.talvinex.hegemonlauncher.p2p.db.InboxEntity).\n"
                  + " Expected:\n" + _infoInbox + "\n"
                  + " Found:\n" + _existingInbox);
        }
        final HashMap<String, TableInfo.Column> _columnsSkinInbox = new HashMap<String, TableInfo.Column>(8);
        _columnsSkinInbox.put("idHex", new TableInfo.Column("idHex", "TEXT", true, 1, null, 1));
        _columnsSkinInbox.put("senderUserHex", new TableInfo.Column("senderUserHex", "TEXT", true, 0, null, 1));
        _columnsSkinInbox.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsSkinInbox.put("payload", new TableInfo.Column("payload", "BLOB", true, 0, null, 1));
        _columnsSkinInbox.put("receivedAtMillis", new TableInfo.Column("receivedAtMillis", "INTEGER", true, 0, null, 1));
        _columnsSkinInbox.put("retractPubHex", new TableInfo.Column("retractPubHex", "TEXT", true, 0, null, 1));
        _columnsSkinInbox.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
        _columnsSkinInbox.put("retracted", new TableInfo.Column("retracted", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysSkinInbox = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesSkinInbox = new HashSet<TableInfo.Index>(1);
        // The skin_inbox index mirrors the one on inbox, also over senderUserHex.
        _indicesSkinInbox.add(new TableInfo.Index("index_skin_inbox_senderUserHex", false, Arrays.asList("senderUserHex"), Arrays.asList("ASC")));
        final TableInfo _infoSkinInbox = new TableInfo("skin_inbox", _columnsSkinInbox, _foreignKeysSkinInbox, _indicesSkinInbox);
        final TableInfo _existingSkinInbox = TableInfo.read(db, "skin_inbox");
        if (!_infoSkinInbox.equals(_existingSkinInbox)) {
          return new RoomOpenDelegate.ValidationResult(false, "skin_inbox(com.talvinex.hegemonlauncher.p2p.db.SkinInboxEntity).\n"
                  + " Expected:\n" + _infoSkinInbox + "\n"
                  + " Found:\n" + _existingSkinInbox);
        }
        final HashMap<String, TableInfo.Column> _columnsSkinOutbox = new HashMap<String, TableInfo.Column>(7);
        _columnsSkinOutbox.put("idHex", new TableInfo.Column("idHex", "TEXT", true, 1, null, 1));
        _columnsSkinOutbox.put("nonceHex", new TableInfo.Column("nonceHex", "TEXT", true, 0, null, 1));
        _columnsSkinOutbox.put("targetUserHex", new TableInfo.Column("targetUserHex", "TEXT", true, 0, null, 1));
        _columnsSkinOutbox.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsSkinOutbox.put("contentHashHex", new TableInfo.Column("contentHashHex", "TEXT", true, 0, null, 1));
        _columnsSkinOutbox.put("createdAtMillis", new TableInfo.Column("createdAtMillis", "INTEGER", true, 0, null, 1));
        _columnsSkinOutbox.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysSkinOutbox = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesSkinOutbox = new HashSet<TableInfo.Index>(1);
        // The skin_outbox index mirrors the one on outbox, over targetUserHex.
        _indicesSkinOutbox.add(new TableInfo.Index("index_skin_outbox_targetUserHex", false, Arrays.asList("targetUserHex"), Arrays.asList("ASC")));
        final TableInfo _infoSkinOutbox = new TableInfo("skin_outbox", _columnsSkinOutbox, _foreignKeysSkinOutbox, _indicesSkinOutbox);
        final TableInfo _existingSkinOutbox = TableInfo.read(db, "skin_outbox");
        if (!_infoSkinOutbox.equals(_existingSkinOutbox)) {
          return new RoomOpenDelegate.ValidationResult(false, "skin_outbox(com.talvinex.hegemonlauncher.p2p.db.SkinOutboxEntity).\n"
                  + " Expected:\n" + _infoSkinOutbox + "\n"
                  + " Found:\n" + _existingSkinOutbox);
        }
        final HashMap<String, TableInfo.Column> _columnsPendingOps = new HashMap<String, TableInfo.Column>(10);
        // id is the sole primary-key column at position 1.
        _columnsPendingOps.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsPendingOps.put("kind", new TableInfo.Column("kind", "INTEGER", true, 0, null, 1));
        _columnsPendingOps.put("targetKind", new TableInfo.Column("targetKind", "INTEGER", true, 0, null, 1));
        _columnsPendingOps.put("targetHex", new TableInfo.Column("targetHex", "TEXT", true, 0, null, 1));
        _columnsPendingOps.put("tmdbId", new TableInfo.Column("tmdbId", "INTEGER", true, 0, null, 1));
        _columnsPendingOps.put("mediaType", new TableInfo.Column("mediaType", "INTEGER", true, 0, null, 1));
        // origin is expected nullable (false), in line with the missing NOT NULL on that column in
        // the CREATE statement.
        _columnsPendingOps.put("origin", new TableInfo.Column("origin", "BLOB", false, 0, null, 1));
        _columnsPendingOps.put("createdAtMillis", new TableInfo.Column("createdAtMillis", "INTEGER", true, 0, null, 1));
        _columnsPendingOps.put("attempts", new TableInfo.Column("attempts", "INTEGER", true, 0, null, 1));
        _columnsPendingOps.put("notBeforeMillis", new TableInfo.Column("notBeforeMillis", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysPendingOps = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesPendingOps = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPendingOps = new TableInfo("pending_ops", _columnsPendingOps, _foreignKeysPendingOps, _indicesPendingOps);
        final TableInfo _existingPendingOps = TableInfo.read(db, "pending_ops");
        if (!_infoPendingOps.equals(_existingPendingOps)) {
          return new RoomOpenDelegate.ValidationResult(false, "pending_ops(com.talvinex.hegemonlauncher.p2p.db.PendingOpEntity).\n"
                  + " Expected:\n" + _infoPendingOps + "\n"
                  + " Found:\n" + _existingPendingOps);
        }
        // All sixteen tables matched, so the result is valid with no message.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  // Deletes the rows of all sixteen tables and keeps the schema. The false argument tells
  // performClear that there are no foreign keys to work around, which holds because no table
  // declares any.
  @Override
  public void clearAllTables() {
    super.performClear(false, "local_profile","known_devices","sync_state","sync_meta","friends","friend_devices","room_events","room_keys","room_devices","mailbox_envelopes","mailbox_tombstones","outbox","inbox","skin_inbox","skin_outbox","pending_ops");
  }

  // There are no FTS shadow tables and no views, so both maps are empty. The names listed are the
  // tables whose writes can notify observers, and a table missing from this list would never
  // notify.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "local_profile","known_devices","sync_state","sync_meta","friends","friend_devices","room_events","room_keys","room_devices","mailbox_envelopes","mailbox_tombstones","outbox","inbox","skin_inbox","skin_outbox","pending_ops");
  }

  // Every DAO maps to an empty list, so none of them needs a type converter.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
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

  // No auto-migration spec classes are required, so the set is returned empty.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Returns an empty list, so automatic migrations cover no version step.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // The fast path returns the cached DAO without locking. On a miss, the null check is repeated
  // inside synchronized(this) so that two threads racing here build only one ProfileDao_Impl and
  // both get that same instance.
  @Override
  public ProfileDao profileDao() {
    if (_profileDao != null) {
      return _profileDao;
    } else {
      synchronized(this) {
        if(_profileDao == null) {
          _profileDao = new ProfileDao_Impl(this);
        }
        return _profileDao;
      }
    }
  }

  // Same double-checked lazy construction as profileDao, with a DeviceDao_Impl. All seven
  // accessors lock on the same database object.
  @Override
  public DeviceDao deviceDao() {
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

  // Builds SyncDao_Impl at most once under the shared lock and returns the cached instance after
  // that.
  @Override
  public SyncDao syncDao() {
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

  // Builds FriendDao_Impl at most once under the shared lock and returns the cached instance after
  // that.
  @Override
  public FriendDao friendDao() {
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

  // Builds RoomDao_Impl at most once under the shared lock and returns the cached instance after
  // that.
  @Override
  public RoomDao roomDao() {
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

  // Builds MailboxDao_Impl at most once under the shared lock and returns the cached instance
  // after that.
  @Override
  public MailboxDao mailboxDao() {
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

  // Builds PendingOpDao_Impl at most once under the shared lock and returns the cached instance
  // after that.
  @Override
  public PendingOpDao pendingOpDao() {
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
