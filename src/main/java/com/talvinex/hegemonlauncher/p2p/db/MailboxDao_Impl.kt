/*
 * Stores and reads the envelope, tombstone, inbox, skin inbox, outbox and skin outbox tables, each
 * method running one SQL statement through the shared execute, queryRows and queryLong helpers.
 * Envelope and both inbox inserts ignore a colliding row and keep the first copy, while tombstone
 * and both outbox inserts replace it. Relay quota methods work only on rows with mine = 0, and
 * prune methods delete rows whose time column is strictly below the passed millis. Private read
 * functions build each entity from a row by column name.
 */
package com.talvinex.hegemonlauncher.p2p.db

import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement

/** Room data access for the mailbox tables. */
class MailboxDao_Impl(private val __db: RoomDatabase) : MailboxDao {

    /**
     * INSERT OR IGNORE: an envelope that collides on a unique key is dropped and the stored copy,
     * with its original addedAtMillis, stays.
     */
    override suspend fun insertEnvelope(envelope: MailboxEnvelopeEntity) {
        __db.execute(
            "INSERT OR IGNORE INTO `mailbox_envelopes` (`idHex`,`bytes`,`expiresAtMillis`,`addedAtMillis`,`mine`) VALUES (?,?,?,?,?)",
            envelope.idHex, envelope.bytes, envelope.expiresAtMillis, envelope.addedAtMillis, envelope.mine,
        )
    }

    /**
     * firstOrNull turns an empty result into null.
     */
    override suspend fun findEnvelope(idHex: String): MailboxEnvelopeEntity? =
        __db.queryRows("SELECT * FROM mailbox_envelopes WHERE idHex = ?", idHex, read = ::readEnvelope).firstOrNull()

    override suspend fun listEnvelopes(): List<MailboxEnvelopeEntity> =
        __db.queryRows("SELECT * FROM mailbox_envelopes", read = ::readEnvelope)

    override suspend fun deleteEnvelope(idHex: String) {
        __db.execute("DELETE FROM mailbox_envelopes WHERE idHex = ?", idHex)
    }

    /**
     * mine is bound as 0 or 1 by bindAll, so mine = 0 selects relayed envelopes; the Long count is
     * narrowed to Int.
     */
    override suspend fun countRelayEnvelopes(): Int =
        __db.queryLong("SELECT COUNT(*) FROM mailbox_envelopes WHERE mine = 0").toInt()

    /**
     * LENGTH of a blob is its byte count; COALESCE turns the NULL sum of no rows into 0, and
     * relayed envelopes of 300 and 700 bytes give 1000.
     */
    override suspend fun relayBytes(): Long =
        __db.queryLong("SELECT COALESCE(SUM(LENGTH(bytes)), 0) FROM mailbox_envelopes WHERE mine = 0")

    /**
     * The subquery picks the count relayed envelopes with the smallest addedAtMillis, and only
     * those are deleted; own envelopes are never chosen. A count of 0 deletes nothing, and in
     * SQLite a negative LIMIT means no limit, so it would remove every relayed envelope.
     */
    override suspend fun deleteOldestRelay(count: Int) {
        __db.execute(
            "DELETE FROM mailbox_envelopes WHERE idHex IN (SELECT idHex FROM mailbox_envelopes WHERE mine = 0 ORDER BY addedAtMillis ASC LIMIT ?)",
            count,
        )
    }

    /**
     * Strict less-than: with nowMillis 1000, an envelope expiring at 999 is deleted and one
     * expiring at 1000 stays until a later prune. Own and relayed envelopes are pruned alike.
     */
    override suspend fun pruneEnvelopes(nowMillis: Long) {
        __db.execute("DELETE FROM mailbox_envelopes WHERE expiresAtMillis < ?", nowMillis)
    }

    override suspend fun insertTombstone(tombstone: MailboxTombstoneEntity) {
        // INSERT OR REPLACE: a tombstone colliding on a unique key replaces the stored one, so its
        // bytes and expiry are refreshed.
        __db.execute(
            "INSERT OR REPLACE INTO `mailbox_tombstones` (`envelopeIdHex`,`kind`,`bytes`,`expiresAtMillis`) VALUES (?,?,?,?)",
            tombstone.envelopeIdHex, tombstone.kind, tombstone.bytes, tombstone.expiresAtMillis,
        )
    }

    override suspend fun tombstonesFor(envelopeIdHex: String): List<MailboxTombstoneEntity> =
        __db.queryRows("SELECT * FROM mailbox_tombstones WHERE envelopeIdHex = ?", envelopeIdHex, read = ::readTombstone)

    override suspend fun listTombstones(): List<MailboxTombstoneEntity> =
        __db.queryRows("SELECT * FROM mailbox_tombstones", read = ::readTombstone)

    override suspend fun countTombstones(): Int = __db.queryLong("SELECT COUNT(*) FROM mailbox_tombstones").toInt()

    /**
     * Both envelopeIdHex and kind must match, so other kinds for the same envelope remain.
     */
    override suspend fun deleteTombstone(envelopeIdHex: String, kind: Int) {
        __db.execute("DELETE FROM mailbox_tombstones WHERE envelopeIdHex = ? AND kind = ?", envelopeIdHex, kind)
    }

    /**
     * Same strict less-than cutoff as pruneEnvelopes, applied to tombstone expiry.
     */
    override suspend fun pruneTombstones(nowMillis: Long) {
        __db.execute("DELETE FROM mailbox_tombstones WHERE expiresAtMillis < ?", nowMillis)
    }

    override suspend fun insertInbox(inbox: InboxEntity) {
        // INSERT OR IGNORE: a repeated delivery colliding on a unique key keeps the stored row, so
        // its state, retracted and seenSent values are not reset.
        __db.execute(
            "INSERT OR IGNORE INTO `inbox` (`idHex`,`senderUserHex`,`tmdbId`,`mediaType`,`receivedAtMillis`,`retractPubHex`,`state`,`retracted`,`seenSent`) VALUES (?,?,?,?,?,?,?,?,?)",
            inbox.idHex, inbox.senderUserHex, inbox.tmdbId, inbox.mediaType, inbox.receivedAtMillis,
            inbox.retractPubHex, inbox.state, inbox.retracted, inbox.seenSent,
        )
    }

    override suspend fun findInbox(idHex: String): InboxEntity? =
        __db.queryRows("SELECT * FROM inbox WHERE idHex = ?", idHex, read = ::readInbox).firstOrNull()

    override suspend fun listInbox(): List<InboxEntity> =
        __db.queryRows("SELECT * FROM inbox ORDER BY receivedAtMillis DESC", read = ::readInbox)

    /**
     * receivedAtMillis >= sinceMillis, so a row received exactly at sinceMillis is counted.
     */
    override suspend fun countInboxFrom(senderUserHex: String, sinceMillis: Long): Int = __db.queryLong(
        "SELECT COUNT(*) FROM inbox WHERE senderUserHex = ? AND receivedAtMillis >= ?", senderUserHex, sinceMillis,
    ).toInt()

    /**
     * Arguments bind in placeholder order, state first and idHex second, matching the parameter
     * order.
     */
    override suspend fun setInboxState(state: Int, idHex: String) {
        __db.execute("UPDATE inbox SET state = ? WHERE idHex = ?", state, idHex)
    }

    /**
     * Sets the flag and keeps the row; an unknown idHex changes nothing.
     */
    override suspend fun markInboxRetracted(idHex: String) {
        __db.execute("UPDATE inbox SET retracted = 1 WHERE idHex = ?", idHex)
    }

    override suspend fun markSeenSent(idHex: String) {
        __db.execute("UPDATE inbox SET seenSent = 1 WHERE idHex = ?", idHex)
    }

    /**
     * Deletes by age only, whatever the row's state or flags; a row received exactly at
     * cutoffMillis stays.
     */
    override suspend fun pruneInbox(cutoffMillis: Long) {
        __db.execute("DELETE FROM inbox WHERE receivedAtMillis < ?", cutoffMillis)
    }

    override suspend fun insertSkinInbox(skinInbox: SkinInboxEntity) {
        // Same ignore-on-conflict rule as insertInbox; the payload blob is stored as given.
        __db.execute(
            "INSERT OR IGNORE INTO `skin_inbox` (`idHex`,`senderUserHex`,`name`,`payload`,`receivedAtMillis`,`retractPubHex`,`state`,`retracted`) VALUES (?,?,?,?,?,?,?,?)",
            skinInbox.idHex, skinInbox.senderUserHex, skinInbox.name, skinInbox.payload, skinInbox.receivedAtMillis,
            skinInbox.retractPubHex, skinInbox.state, skinInbox.retracted,
        )
    }

    override suspend fun findSkinInbox(idHex: String): SkinInboxEntity? =
        __db.queryRows("SELECT * FROM skin_inbox WHERE idHex = ?", idHex, read = ::readSkinInbox).firstOrNull()

    override suspend fun listSkinInbox(): List<SkinInboxEntity> =
        __db.queryRows("SELECT * FROM skin_inbox ORDER BY receivedAtMillis DESC", read = ::readSkinInbox)

    override suspend fun countSkinInboxFrom(senderUserHex: String, sinceMillis: Long): Int = __db.queryLong(
        "SELECT COUNT(*) FROM skin_inbox WHERE senderUserHex = ? AND receivedAtMillis >= ?", senderUserHex, sinceMillis,
    ).toInt()

    override suspend fun setSkinInboxState(state: Int, idHex: String) {
        __db.execute("UPDATE skin_inbox SET state = ? WHERE idHex = ?", state, idHex)
    }

    override suspend fun markSkinInboxRetracted(idHex: String) {
        __db.execute("UPDATE skin_inbox SET retracted = 1 WHERE idHex = ?", idHex)
    }

    /**
     * Same age-only cutoff as pruneInbox.
     */
    override suspend fun pruneSkinInbox(cutoffMillis: Long) {
        __db.execute("DELETE FROM skin_inbox WHERE receivedAtMillis < ?", cutoffMillis)
    }

    override suspend fun insertOutbox(outbox: OutboxEntity) {
        // INSERT OR REPLACE, unlike the inbox: re-inserting a colliding outbox row overwrites it,
        // state included.
        __db.execute(
            "INSERT OR REPLACE INTO `outbox` (`idHex`,`nonceHex`,`targetUserHex`,`tmdbId`,`mediaType`,`createdAtMillis`,`state`) VALUES (?,?,?,?,?,?,?)",
            outbox.idHex, outbox.nonceHex, outbox.targetUserHex, outbox.tmdbId, outbox.mediaType, outbox.createdAtMillis,
            outbox.state,
        )
    }

    override suspend fun findOutbox(idHex: String): OutboxEntity? =
        __db.queryRows("SELECT * FROM outbox WHERE idHex = ?", idHex, read = ::readOutbox).firstOrNull()

    override suspend fun listOutbox(): List<OutboxEntity> =
        __db.queryRows("SELECT * FROM outbox ORDER BY createdAtMillis DESC", read = ::readOutbox)

    /**
     * Newest first for one target; rows for other targets never appear.
     */
    override suspend fun listOutboxTo(targetUserHex: String): List<OutboxEntity> =
        __db.queryRows("SELECT * FROM outbox WHERE targetUserHex = ? ORDER BY createdAtMillis DESC", targetUserHex, read = ::readOutbox)

    /**
     * Counts rows created at or after sinceMillis across all targets and states.
     */
    override suspend fun countOutboxSince(sinceMillis: Long): Int =
        __db.queryLong("SELECT COUNT(*) FROM outbox WHERE createdAtMillis >= ?", sinceMillis).toInt()

    override suspend fun setOutboxState(state: Int, idHex: String) {
        __db.execute("UPDATE outbox SET state = ? WHERE idHex = ?", state, idHex)
    }

    override suspend fun insertSkinOutbox(skinOutbox: SkinOutboxEntity) {
        // Same replace-on-conflict rule as insertOutbox.
        __db.execute(
            "INSERT OR REPLACE INTO `skin_outbox` (`idHex`,`nonceHex`,`targetUserHex`,`name`,`contentHashHex`,`createdAtMillis`,`state`) VALUES (?,?,?,?,?,?,?)",
            skinOutbox.idHex, skinOutbox.nonceHex, skinOutbox.targetUserHex, skinOutbox.name, skinOutbox.contentHashHex,
            skinOutbox.createdAtMillis, skinOutbox.state,
        )
    }

    override suspend fun findSkinOutbox(idHex: String): SkinOutboxEntity? =
        __db.queryRows("SELECT * FROM skin_outbox WHERE idHex = ?", idHex, read = ::readSkinOutbox).firstOrNull()

    override suspend fun listSkinOutbox(): List<SkinOutboxEntity> =
        __db.queryRows("SELECT * FROM skin_outbox ORDER BY createdAtMillis DESC", read = ::readSkinOutbox)

    override suspend fun listSkinOutboxTo(targetUserHex: String): List<SkinOutboxEntity> =
        __db.queryRows("SELECT * FROM skin_outbox WHERE targetUserHex = ? ORDER BY createdAtMillis DESC", targetUserHex, read = ::readSkinOutbox)

    /**
     * Inclusive lower bound over all targets, like countOutboxSince.
     */
    override suspend fun countSkinOutboxSince(sinceMillis: Long): Int =
        __db.queryLong("SELECT COUNT(*) FROM skin_outbox WHERE createdAtMillis >= ?", sinceMillis).toInt()

    override suspend fun setSkinOutboxState(state: Int, idHex: String) {
        __db.execute("UPDATE skin_outbox SET state = ? WHERE idHex = ?", state, idHex)
    }

    /**
     * Each reader passes columns positionally in the entity's constructor order, looked up by
     * name, so a missing column throws instead of reading the wrong slot.
     */
    private fun readEnvelope(st: SQLiteStatement, c: Columns) = MailboxEnvelopeEntity(
        c.text("idHex"), c.blob("bytes"), c.long("expiresAtMillis"), c.long("addedAtMillis"), c.bool("mine"),
    )

    private fun readTombstone(st: SQLiteStatement, c: Columns) = MailboxTombstoneEntity(
        c.text("envelopeIdHex"), c.int("kind"), c.blob("bytes"), c.long("expiresAtMillis"),
    )

    /**
     * tmdbId, mediaType and state are stored as integers and narrowed from Long with toInt.
     */
    private fun readInbox(st: SQLiteStatement, c: Columns) = InboxEntity(
        c.text("idHex"), c.text("senderUserHex"), c.int("tmdbId"), c.int("mediaType"), c.long("receivedAtMillis"),
        c.text("retractPubHex"), c.int("state"), c.bool("retracted"), c.bool("seenSent"),
    )

    /**
     * Every column, payload included, is read with a non-null getter.
     */
    private fun readSkinInbox(st: SQLiteStatement, c: Columns) = SkinInboxEntity(
        c.text("idHex"), c.text("senderUserHex"), c.text("name"), c.blob("payload"), c.long("receivedAtMillis"),
        c.text("retractPubHex"), c.int("state"), c.bool("retracted"),
    )

    private fun readOutbox(st: SQLiteStatement, c: Columns) = OutboxEntity(
        c.text("idHex"), c.text("nonceHex"), c.text("targetUserHex"), c.int("tmdbId"), c.int("mediaType"),
        c.long("createdAtMillis"), c.int("state"),
    )

    private fun readSkinOutbox(st: SQLiteStatement, c: Columns) = SkinOutboxEntity(
        c.text("idHex"), c.text("nonceHex"), c.text("targetUserHex"), c.text("name"), c.text("contentHashHex"),
        c.long("createdAtMillis"), c.int("state"),
    )
}
