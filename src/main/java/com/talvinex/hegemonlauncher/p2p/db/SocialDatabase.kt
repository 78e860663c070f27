/*
 * Defines the Room database for the social tables, the DAO accessors over them, and the SQL steps
 * that bring an older on-disk schema forward. Each Migration object moves the schema up by one
 * version by adding columns or creating tables and indexes. Room chains these steps by their start
 * and end numbers, so a store at version 5 runs 5→6, then 6→7, then 7→8, in that order. The SQL in
 * each step must produce the columns, nullability, keys and index names that the matching entity
 * class declares, because Room checks migrated tables against the entities and throws on any
 * mismatch. The private objects are reached from outside only through the read-only properties at
 * the end of the companion.
 */
package com.talvinex.hegemonlauncher.p2p.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/** Room database of the social features, with schema migrations from version 1 on. */
@Database(
    entities = [
        KnownDeviceEntity::class,
        FriendEntity::class,
        FriendDeviceEntity::class,
        LocalProfileEntity::class,
        RoomDeviceEntity::class,
        SyncStateEntity::class,
        SyncMetaEntity::class,
        MailboxEnvelopeEntity::class,
        MailboxTombstoneEntity::class,
        OutboxEntity::class,
        InboxEntity::class,
        SkinInboxEntity::class,
        SkinOutboxEntity::class,
        PendingOpEntity::class,
        RoomEventEntity::class,
        RoomKeyEntity::class,
    ],
    version = 9,
)
/**
 * Room's annotation processor generates the concrete subclass. The entity list and version above
 * define the schema that migrated tables are checked against.
 */
abstract class SocialDatabase : RoomDatabase() {
    /**
     * Room supplies the bodies of these accessors, and each returns a DAO that runs its queries
     * against this database.
     */
    abstract fun deviceDao(): DeviceDao
    abstract fun friendDao(): FriendDao
    abstract fun roomDao(): RoomDao
    abstract fun syncDao(): SyncDao
    abstract fun profileDao(): ProfileDao
    abstract fun mailboxDao(): MailboxDao
    abstract fun pendingOpDao(): PendingOpDao

    companion object {
        const val NAME = "social.db"

        /**
         * SQLite accepts a NOT NULL column in ADD COLUMN only when a default is given. DEFAULT 1
         * also sets sharePresence to 1 on every friend row that existed before this step.
         */
        private val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    "ALTER TABLE friends ADD COLUMN sharePresence INTEGER NOT NULL DEFAULT 1",
                )
            }
        }

        private val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Matches PendingOpEntity column for column. AUTOINCREMENT backs autoGenerate on
                // id, and origin is the only nullable column because the entity types it as
                // ByteArray?.
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS pending_ops (
                        id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        kind INTEGER NOT NULL,
                        targetKind INTEGER NOT NULL,
                        targetHex TEXT NOT NULL,
                        tmdbId INTEGER NOT NULL,
                        mediaType INTEGER NOT NULL,
                        origin BLOB,
                        createdAtMillis INTEGER NOT NULL,
                        attempts INTEGER NOT NULL,
                        notBeforeMillis INTEGER NOT NULL
                    )
                    """.trimIndent(),
                )
            }
        }

        private val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // The retracted column is INTEGER because Room stores a Boolean as 0 or 1. IF NOT
                // EXISTS lets the statement pass when the table is already present.
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS skin_inbox (
                        idHex TEXT NOT NULL,
                        senderUserHex TEXT NOT NULL,
                        name TEXT NOT NULL,
                        payload BLOB NOT NULL,
                        receivedAtMillis INTEGER NOT NULL,
                        retractPubHex TEXT NOT NULL,
                        state INTEGER NOT NULL,
                        retracted INTEGER NOT NULL,
                        PRIMARY KEY(idHex)
                    )
                    """.trimIndent(),
                )
                // The name follows Room's default index_<table>_<column> pattern for
                // Index("senderUserHex"), and the schema check compares indexes by that name.
                db.execSQL(
                    "CREATE INDEX IF NOT EXISTS index_skin_inbox_senderUserHex ON skin_inbox (senderUserHex)",
                )
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS skin_outbox (
                        idHex TEXT NOT NULL,
                        nonceHex TEXT NOT NULL,
                        targetUserHex TEXT NOT NULL,
                        name TEXT NOT NULL,
                        contentHashHex TEXT NOT NULL,
                        createdAtMillis INTEGER NOT NULL,
                        state INTEGER NOT NULL,
                        PRIMARY KEY(idHex)
                    )
                    """.trimIndent(),
                )
                // Same naming rule as the skin_inbox index, derived from Index("targetUserHex") on
                // SkinOutboxEntity.
                db.execSQL(
                    "CREATE INDEX IF NOT EXISTS index_skin_outbox_targetUserHex ON skin_outbox (targetUserHex)",
                )
            }
        }

        private val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // The step creates four tables: mailbox envelopes, their tombstones, and the
                // outbox and inbox pair. Only outbox and inbox get an index.
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS mailbox_envelopes (
                        idHex TEXT NOT NULL,
                        bytes BLOB NOT NULL,
                        expiresAtMillis INTEGER NOT NULL,
                        addedAtMillis INTEGER NOT NULL,
                        mine INTEGER NOT NULL,
                        PRIMARY KEY(idHex)
                    )
                    """.trimIndent(),
                )
                // The composite key (envelopeIdHex, kind) allows one tombstone per kind for each
                // envelope. A second row with the same pair violates the key.
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS mailbox_tombstones (
                        envelopeIdHex TEXT NOT NULL,
                        kind INTEGER NOT NULL,
                        bytes BLOB NOT NULL,
                        expiresAtMillis INTEGER NOT NULL,
                        PRIMARY KEY(envelopeIdHex, kind)
                    )
                    """.trimIndent(),
                )
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS outbox (
                        idHex TEXT NOT NULL,
                        nonceHex TEXT NOT NULL,
                        targetUserHex TEXT NOT NULL,
                        tmdbId INTEGER NOT NULL,
                        mediaType INTEGER NOT NULL,
                        createdAtMillis INTEGER NOT NULL,
                        state INTEGER NOT NULL,
                        PRIMARY KEY(idHex)
                    )
                    """.trimIndent(),
                )
                // The index on the recipient column supports lookups by targetUserHex without a
                // full table scan.
                db.execSQL(
                    "CREATE INDEX IF NOT EXISTS index_outbox_targetUserHex ON outbox (targetUserHex)",
                )
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS inbox (
                        idHex TEXT NOT NULL,
                        senderUserHex TEXT NOT NULL,
                        tmdbId INTEGER NOT NULL,
                        mediaType INTEGER NOT NULL,
                        receivedAtMillis INTEGER NOT NULL,
                        retractPubHex TEXT NOT NULL,
                        state INTEGER NOT NULL,
                        retracted INTEGER NOT NULL,
                        seenSent INTEGER NOT NULL,
                        PRIMARY KEY(idHex)
                    )
                    """.trimIndent(),
                )
                // The index on senderUserHex supports lookups by sender, the same way the
                // skin_inbox index does.
                db.execSQL(
                    "CREATE INDEX IF NOT EXISTS index_inbox_senderUserHex ON inbox (senderUserHex)",
                )
            }
        }

        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Matches RoomEventEntity: eventIdHex is the key, and the raw event sits in the
                // bytes blob.
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS room_events (
                        eventIdHex TEXT NOT NULL,
                        roomIdHex TEXT NOT NULL,
                        bytes BLOB NOT NULL,
                        receivedAtMillis INTEGER NOT NULL,
                        PRIMARY KEY(eventIdHex)
                    )
                    """.trimIndent(),
                )
                // The index is named to match Index("roomIdHex") on RoomEventEntity; room_keys
                // below gets the same kind of index on the same column.
                db.execSQL("CREATE INDEX IF NOT EXISTS index_room_events_roomIdHex ON room_events (roomIdHex)")
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS room_keys (
                        rekeyIdHex TEXT NOT NULL,
                        roomIdHex TEXT NOT NULL,
                        sealedKey BLOB NOT NULL,
                        PRIMARY KEY(rekeyIdHex)
                    )
                    """.trimIndent(),
                )
                db.execSQL("CREATE INDEX IF NOT EXISTS index_room_keys_roomIdHex ON room_keys (roomIdHex)")
                // Matches RoomDeviceEntity. Its column layout is the same as friend_devices,
                // created in the 2→3 step.
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS room_devices (
                        deviceKeyHex TEXT NOT NULL,
                        userKeyHex TEXT NOT NULL,
                        certificate BLOB NOT NULL,
                        lastSeenMillis INTEGER NOT NULL,
                        PRIMARY KEY(deviceKeyHex)
                    )
                    """.trimIndent(),
                )
                db.execSQL("CREATE INDEX IF NOT EXISTS index_room_devices_userKeyHex ON room_devices (userKeyHex)")
            }
        }

        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // The blockedAtMillis column is the only nullable column in friends, so a null
                // value there marks a friend with no block time.
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS friends (
                        userKeyHex TEXT NOT NULL,
                        alias TEXT NOT NULL,
                        profileName TEXT NOT NULL,
                        addedAtMillis INTEGER NOT NULL,
                        blockedAtMillis INTEGER,
                        PRIMARY KEY(userKeyHex)
                    )
                    """.trimIndent(),
                )
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS friend_devices (
                        deviceKeyHex TEXT NOT NULL,
                        userKeyHex TEXT NOT NULL,
                        certificate BLOB NOT NULL,
                        lastSeenMillis INTEGER NOT NULL,
                        PRIMARY KEY(deviceKeyHex)
                    )
                    """.trimIndent(),
                )
            }
        }

        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Every known_devices row that existed before this step gets shareAccounts = 0.
                // The revocationSignature column added next starts as null on those rows.
                db.execSQL(
                    "ALTER TABLE known_devices ADD COLUMN shareAccounts INTEGER NOT NULL DEFAULT 0",
                )
                db.execSQL(
                    "ALTER TABLE known_devices ADD COLUMN revocationSignature BLOB",
                )
                // The primary key (section, key) matches the primaryKeys of SyncStateEntity. The
                // deleted column holds the entity's Boolean as 0 or 1.
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS sync_state (
                        section TEXT NOT NULL,
                        key TEXT NOT NULL,
                        valueHash BLOB NOT NULL,
                        hlc INTEGER NOT NULL,
                        origin BLOB NOT NULL,
                        deleted INTEGER NOT NULL,
                        PRIMARY KEY(section, key)
                    )
                    """.trimIndent(),
                )
                // Holds named integer values, with one row per name because name is the primary
                // key.
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS sync_meta (
                        name TEXT NOT NULL,
                        value INTEGER NOT NULL,
                        PRIMARY KEY(name)
                    )
                    """.trimIndent(),
                )
            }
        }

        /**
         * Each getter returns the same private object on every read, so code outside the companion
         * can register the migrations without being able to replace them.
         */
        val migration1To2: Migration get() = MIGRATION_1_2
        val migration2To3: Migration get() = MIGRATION_2_3
        val migration3To4: Migration get() = MIGRATION_3_4
        val migration4To5: Migration get() = MIGRATION_4_5
        val migration5To6: Migration get() = MIGRATION_5_6
        val migration6To7: Migration get() = MIGRATION_6_7
        val migration7To8: Migration get() = MIGRATION_7_8
    }
}
