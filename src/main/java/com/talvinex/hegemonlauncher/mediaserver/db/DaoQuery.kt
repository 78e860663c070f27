/*
 * Runs one parameterized SQLite statement, or one ID comparison, chosen by an integer opcode and
 * keyed by a single string value. DaoQuery is a one-argument function object, so a caller builds
 * it with the opcode and key and then calls it with either a SQLiteConnection or a media DTO. In
 * each SQL branch, `invoke` prepares the statement and binds the key to its one placeholder. It
 * then steps through the results and either returns Unit or maps the rows to entity objects. The
 * statement is closed by `use` on every path, exceptions included. Some branches inline their work
 * and others call private helpers that read the same `argument` field. SQL text comes from private
 * top-level constants or from string literals inside those helpers.
 */
package com.talvinex.hegemonlauncher.mediaserver.db

import androidx.room.util.getColumnIndexOrThrow

import androidx.sqlite.SQLiteConnection

import com.talvinex.hegemonlauncher.mediaserver.embyfamily.BaseItemDto
import com.talvinex.hegemonlauncher.mediaserver.plex.PlexMetadataDto
import com.talvinex.hegemonlauncher.p2p.db.FriendDeviceEntity
import com.talvinex.hegemonlauncher.p2p.db.FriendEntity
import com.talvinex.hegemonlauncher.p2p.db.InboxEntity
import com.talvinex.hegemonlauncher.p2p.db.KnownDeviceEntity
import com.talvinex.hegemonlauncher.p2p.db.MailboxEnvelopeEntity
import com.talvinex.hegemonlauncher.p2p.db.MailboxTombstoneEntity
import com.talvinex.hegemonlauncher.p2p.db.OutboxEntity
import com.talvinex.hegemonlauncher.p2p.db.RoomEventEntity
import com.talvinex.hegemonlauncher.p2p.db.SkinInboxEntity
import com.talvinex.hegemonlauncher.p2p.db.SkinOutboxEntity

/**
 * Single-argument database and matching operations selected by [opcode];
 * [argument] is the value bound to the statement's only parameter.
 */
class DaoQuery(
    val argument: String?,
    val opcode: Int,
) : (Any?) -> Any? {
    /**
     * Opcodes 7 and 8 take a media DTO; every other opcode takes a SQLiteConnection, and any other
     * input type throws ClassCastException. Writes return Unit, multi-row reads a List, single-row
     * reads an entity or null, and opcode 4 an Int?. Any opcode outside 0 to 28, negatives
     * included, falls through to the room_keys delete.
     */
    override fun invoke(input: Any?): Any? = when (opcode) {
        // Opcode 0 deletes the media server whose id equals the argument. A null argument is bound
        // as SQL NULL, and `id = NULL` is never true in SQL, so nothing is deleted in that case.
        0 -> (input as SQLiteConnection).prepare(DELETE_MEDIA_SERVERS_SQL).use { q ->
            if (argument == null) q.bindNull(1) else q.bindText(1, argument)
            // For a write statement, one step executes it completely. The Boolean that step
            // returns is ignored here because a DELETE yields no rows.
            q.step()
            Unit
        }
        // Opcode 1 lists every server linked to the account, oldest createdAt first. It returns an
        // empty list when nothing matches, including when the argument is null.
        1 -> (input as SQLiteConnection).prepare(MEDIA_SERVERS_FOR_ACCOUNT_SQL).use { q ->
            if (argument == null) q.bindNull(1) else q.bindText(1, argument)
            // Column positions are looked up by name once, before any row is read, because SELECT
            // * fixes no column order in this code. If a named column is absent from the result,
            // the lookup throws before the loop runs.
            val tmp_id = getColumnIndexOrThrow(q, "id")
            val tmp_type = getColumnIndexOrThrow(q, "type")
            val tmp_serverUid = getColumnIndexOrThrow(q, "serverUid")
            val tmp_name = getColumnIndexOrThrow(q, "name")
            val tmp_userId = getColumnIndexOrThrow(q, "userId")
            val tmp_userName = getColumnIndexOrThrow(q, "userName")
            val tmp_addresses = getColumnIndexOrThrow(q, "addresses")
            val tmp_version = getColumnIndexOrThrow(q, "version")
            val tmp_createdAt = getColumnIndexOrThrow(q, "createdAt")
            val tmp_lastConnectedAt = getColumnIndexOrThrow(q, "lastConnectedAt")
            val tmp_accountId = getColumnIndexOrThrow(q, "accountId")
            val tmp_status = getColumnIndexOrThrow(q, "status")
            val tmp_syncPlayback = getColumnIndexOrThrow(q, "syncPlayback")
            val result = mutableListOf<MediaServerEntity>()
            // Each step moves to the next row and returns false after the last one, so a query
            // with no matches ends with the empty list created above.
            while (q.step()) {
                // Only accountId and status are checked with isNull. The other text columns are
                // read as-is. syncPlayback is stored as an integer that becomes true when
                // non-zero, so 1 and 2 both give true and 0 gives false.
                result.add(
                    MediaServerEntity(
                        id = q.getText(tmp_id),
                        type = q.getText(tmp_type),
                        serverUid = q.getText(tmp_serverUid),
                        name = q.getText(tmp_name),
                        userId = q.getText(tmp_userId),
                        userName = q.getText(tmp_userName),
                        addresses = q.getText(tmp_addresses),
                        version = q.getText(tmp_version),
                        createdAt = q.getLong(tmp_createdAt),
                        lastConnectedAt = q.getLong(tmp_lastConnectedAt),
                        accountId = if (q.isNull(tmp_accountId)) null else q.getText(tmp_accountId),
                        status = if (q.isNull(tmp_status)) null else q.getText(tmp_status),
                        syncPlayback = q.getLong(tmp_syncPlayback).toInt() != 0,
                    ),
                )
            }
            // The list keeps the row order produced by ORDER BY createdAt ASC.
            result
        }
        // Opcode 2 removes every crawled item that belongs to the given serverUid. The server row
        // itself in media_servers is left as it is.
        2 -> (input as SQLiteConnection).prepare(DELETE_SERVER_ITEMS_SQL).use { q ->
            if (argument == null) q.bindNull(1) else q.bindText(1, argument)
            q.step()
            Unit
        }
        // Opcode 3 collects (kind, tmdbId) pairs, but only for items that have been crawled
        // (crawledAt > 0) and carry a positive tmdbId.
        3 -> (input as SQLiteConnection).prepare(SERVER_KEYS_SQL).use { q ->
            if (argument == null) q.bindNull(1) else q.bindText(1, argument)
            val result = mutableListOf<AvailabilityKey>()
            while (q.step()) {
                // Columns are read by position here because the SELECT names them explicitly, with
                // position 0 as kind and position 1 as tmdbId.
                val tmpItem_kind = q.getText(0)
                // The 64-bit tmdbId is narrowed with toInt, which keeps only the low 32 bits. A
                // stored value of 603 stays 603.
                val tmpItem_tmdbId = q.getLong(1).toInt()
                result.add(AvailabilityKey(kind = tmpItem_kind, tmdbId = tmpItem_tmdbId))
            }
            result
        }
        // Opcode 4 returns the number of crawled items for a server as an Int. For example, a
        // server with 12 items, 2 of them with crawledAt 0, yields 10.
        4 -> (input as SQLiteConnection).prepare(INDEX_COUNT_SQL).use { q ->
            if (argument == null) q.bindNull(1) else q.bindText(1, argument)
            // The first row holds the count in column 0. A NULL there, or no row at all, gives
            // null instead of a number.
            if (q.step()) {
                if (q.isNull(0)) null else q.getLong(0).toInt()
            } else {
                null
            }
        }
        // Opcode 5 deletes the stored snapshot rows for the given serverUid.
        5 -> (input as SQLiteConnection).prepare(DELETE_SNAPSHOT_SQL).use { q ->
            if (argument == null) q.bindNull(1) else q.bindText(1, argument)
            q.step()
            Unit
        }
        // Opcode 6 returns the snapshot for a serverUid, or null when none exists. Only the first
        // row is read, so further matching rows would be ignored.
        6 -> (input as SQLiteConnection).prepare(SNAPSHOT_SQL).use { q ->
            if (argument == null) q.bindNull(1) else q.bindText(1, argument)
            val tmp_serverUid = getColumnIndexOrThrow(q, "serverUid")
            val tmp_json = getColumnIndexOrThrow(q, "json")
            val tmp_savedAt = getColumnIndexOrThrow(q, "savedAt")
            // A single step decides the result: the first row is mapped into the entity, and a
            // false step means no match.
            if (q.step()) {
                MediaServerSnapshotEntity(
                    serverUid = q.getText(tmp_serverUid),
                    json = q.getText(tmp_json),
                    savedAt = q.getLong(tmp_savedAt),
                )
            } else {
                null
            }
        }
        // True when the item's IMDb id equals the argument, ignoring case.
        7 -> {
            val it = input as BaseItemDto
            it.getProviderId("Imdb").equals(argument, ignoreCase = true)
        }
        // Opcode 8 does the same check for a Plex item, using the GUID found under the "imdb"
        // scheme and comparing it case-insensitively to the argument. The result is a Boolean.
        8 -> {
            val it = input as PlexMetadataDto
            it.findGuidByScheme("imdb").equals(argument, ignoreCase = true)
        }
        // Opcode 9 fetches one known device by its key, or null.
        9 -> (input as SQLiteConnection).prepare(KNOWN_DEVICE_BY_KEY_SQL).use { q ->
            if (argument == null) q.bindNull(1) else q.bindText(1, argument)
            val tmp_deviceKeyHex = getColumnIndexOrThrow(q, "deviceKeyHex")
            val tmp_userKeyHex = getColumnIndexOrThrow(q, "userKeyHex")
            val tmp_name = getColumnIndexOrThrow(q, "name")
            val tmp_certificate = getColumnIndexOrThrow(q, "certificate")
            val tmp_addedAtMillis = getColumnIndexOrThrow(q, "addedAtMillis")
            val tmp_revokedAtMillis = getColumnIndexOrThrow(q, "revokedAtMillis")
            val tmp_isSelf = getColumnIndexOrThrow(q, "isSelf")
            val tmp_shareAccounts = getColumnIndexOrThrow(q, "shareAccounts")
            val tmp_revocationSignature = getColumnIndexOrThrow(q, "revocationSignature")
            // The columns name, revokedAtMillis and revocationSignature may be NULL and map to
            // null. certificate is read as a byte blob. isSelf and shareAccounts become true when
            // non-zero.
            if (q.step()) {
                KnownDeviceEntity(
                    deviceKeyHex = q.getText(tmp_deviceKeyHex),
                    userKeyHex = q.getText(tmp_userKeyHex),
                    name = if (q.isNull(tmp_name)) null else q.getText(tmp_name),
                    certificate = q.getBlob(tmp_certificate),
                    addedAtMillis = q.getLong(tmp_addedAtMillis),
                    revokedAtMillis = if (q.isNull(tmp_revokedAtMillis)) null else q.getLong(tmp_revokedAtMillis),
                    isSelf = q.getLong(tmp_isSelf).toInt() != 0,
                    shareAccounts = q.getLong(tmp_shareAccounts).toInt() != 0,
                    revocationSignature = if (q.isNull(tmp_revocationSignature)) null else q.getBlob(tmp_revocationSignature),
                )
            } else {
                null
            }
        }
        // Opcode 10 deletes every device row recorded for a friend's userKeyHex.
        10 -> (input as SQLiteConnection).prepare(DELETE_DEVICES_FOR_USER_SQL).use { q ->
            if (argument == null) q.bindNull(1) else q.bindText(1, argument)
            q.step()
            Unit
        }
        // Opcode 11 deletes the friends row for a userKeyHex. That user's friend_devices rows are
        // removed by opcode 10, which is a separate call.
        11 -> (input as SQLiteConnection).prepare(DELETE_FRIEND_SQL).use { q ->
            if (argument == null) q.bindNull(1) else q.bindText(1, argument)
            q.step()
            Unit
        }
        // Opcode 12 lists a friend's devices, most recently seen first. It returns an empty list
        // when the user has none.
        12 -> (input as SQLiteConnection).prepare(DEVICES_FOR_USER_SQL).use { q ->
            if (argument == null) q.bindNull(1) else q.bindText(1, argument)
            val tmp_deviceKeyHex = getColumnIndexOrThrow(q, "deviceKeyHex")
            val tmp_userKeyHex = getColumnIndexOrThrow(q, "userKeyHex")
            val tmp_certificate = getColumnIndexOrThrow(q, "certificate")
            val tmp_lastSeenMillis = getColumnIndexOrThrow(q, "lastSeenMillis")
            val result = mutableListOf<FriendDeviceEntity>()
            while (q.step()) {
                result.add(
                    FriendDeviceEntity(
                        deviceKeyHex = q.getText(tmp_deviceKeyHex),
                        userKeyHex = q.getText(tmp_userKeyHex),
                        certificate = q.getBlob(tmp_certificate),
                        lastSeenMillis = q.getLong(tmp_lastSeenMillis),
                    ),
                )
            }
            result
        }
        // Opcode 13 deletes one device by deviceKeyHex. Unlike the other branches it does not bind
        // NULL: a null argument throws NullPointerException at the bind. The statement is still
        // closed by `use` in that case.
        13 -> (input as SQLiteConnection).prepare(DELETE_DEVICE_SQL).use { q ->
            q.bindText(1, argument!!)
            q.step()
            Unit
        }
        // Opcode 14 fetches one friend by userKeyHex, or null when there is no match.
        14 -> (input as SQLiteConnection).prepare(FRIEND_SQL).use { q ->
            if (argument == null) q.bindNull(1) else q.bindText(1, argument)
            val tmp_userKeyHex = getColumnIndexOrThrow(q, "userKeyHex")
            val tmp_alias = getColumnIndexOrThrow(q, "alias")
            val tmp_profileName = getColumnIndexOrThrow(q, "profileName")
            val tmp_addedAtMillis = getColumnIndexOrThrow(q, "addedAtMillis")
            val tmp_blockedAtMillis = getColumnIndexOrThrow(q, "blockedAtMillis")
            val tmp_sharePresence = getColumnIndexOrThrow(q, "sharePresence")
            // Only blockedAtMillis is treated as nullable. alias and profileName are read directly
            // as text. sharePresence becomes true when the stored integer is non-zero.
            if (q.step()) {
                FriendEntity(
                    userKeyHex = q.getText(tmp_userKeyHex),
                    alias = q.getText(tmp_alias),
                    profileName = q.getText(tmp_profileName),
                    addedAtMillis = q.getLong(tmp_addedAtMillis),
                    blockedAtMillis = if (q.isNull(tmp_blockedAtMillis)) null else q.getLong(tmp_blockedAtMillis),
                    sharePresence = q.getLong(tmp_sharePresence).toInt() != 0,
                )
            } else {
                null
            }
        }
        // Opcode 15 sets the retracted flag to 1 on one inbox row. When no row has that idHex, the
        // statement changes nothing and still returns Unit.
        15 -> (input as SQLiteConnection).prepare(MARK_INBOX_RETRACTED_SQL).use { q ->
            if (argument == null) q.bindNull(1) else q.bindText(1, argument)
            q.step()
            Unit
        }
        // Opcode 16 fetches one inbox row by idHex, or null.
        16 -> (input as SQLiteConnection).prepare(INBOX_ITEM_SQL).use { q ->
            if (argument == null) q.bindNull(1) else q.bindText(1, argument)
            val tmp_idHex = getColumnIndexOrThrow(q, "idHex")
            val tmp_senderUserHex = getColumnIndexOrThrow(q, "senderUserHex")
            val tmp_tmdbId = getColumnIndexOrThrow(q, "tmdbId")
            val tmp_mediaType = getColumnIndexOrThrow(q, "mediaType")
            val tmp_receivedAtMillis = getColumnIndexOrThrow(q, "receivedAtMillis")
            val tmp_retractPubHex = getColumnIndexOrThrow(q, "retractPubHex")
            val tmp_state = getColumnIndexOrThrow(q, "state")
            val tmp_retracted = getColumnIndexOrThrow(q, "retracted")
            val tmp_seenSent = getColumnIndexOrThrow(q, "seenSent")
            // The integer columns tmdbId, mediaType and state are narrowed to Int. The flags
            // retracted and seenSent become true for any non-zero value.
            if (q.step()) {
                InboxEntity(
                    idHex = q.getText(tmp_idHex),
                    senderUserHex = q.getText(tmp_senderUserHex),
                    tmdbId = q.getLong(tmp_tmdbId).toInt(),
                    mediaType = q.getLong(tmp_mediaType).toInt(),
                    receivedAtMillis = q.getLong(tmp_receivedAtMillis),
                    retractPubHex = q.getText(tmp_retractPubHex),
                    state = q.getLong(tmp_state).toInt(),
                    retracted = q.getLong(tmp_retracted).toInt() != 0,
                    seenSent = q.getLong(tmp_seenSent).toInt() != 0,
                )
            } else {
                null
            }
        }
        // Opcode 17 fetches one mailbox envelope by idHex, or null. Its bytes column is read as a
        // blob, and the mine flag becomes true when non-zero.
        17 -> (input as SQLiteConnection).prepare(ENVELOPE_BY_ID_SQL).use { q ->
            if (argument == null) q.bindNull(1) else q.bindText(1, argument)
            val tmp_idHex = getColumnIndexOrThrow(q, "idHex")
            val tmp_bytes = getColumnIndexOrThrow(q, "bytes")
            val tmp_expiresAtMillis = getColumnIndexOrThrow(q, "expiresAtMillis")
            val tmp_addedAtMillis = getColumnIndexOrThrow(q, "addedAtMillis")
            val tmp_mine = getColumnIndexOrThrow(q, "mine")
            if (q.step()) {
                MailboxEnvelopeEntity(
                    idHex = q.getText(tmp_idHex),
                    bytes = q.getBlob(tmp_bytes),
                    expiresAtMillis = q.getLong(tmp_expiresAtMillis),
                    addedAtMillis = q.getLong(tmp_addedAtMillis),
                    mine = q.getLong(tmp_mine).toInt() != 0,
                )
            } else {
                null
            }
        }
        // Opcode 18 lists the skin_outbox entries addressed to one target user, newest
        // createdAtMillis first.
        18 -> (input as SQLiteConnection).prepare(SKIN_OUTBOX_FOR_TARGET_SQL).use { q ->
            if (argument == null) q.bindNull(1) else q.bindText(1, argument)
            val tmp_idHex = getColumnIndexOrThrow(q, "idHex")
            val tmp_nonceHex = getColumnIndexOrThrow(q, "nonceHex")
            val tmp_targetUserHex = getColumnIndexOrThrow(q, "targetUserHex")
            val tmp_name = getColumnIndexOrThrow(q, "name")
            val tmp_contentHashHex = getColumnIndexOrThrow(q, "contentHashHex")
            val tmp_createdAtMillis = getColumnIndexOrThrow(q, "createdAtMillis")
            val tmp_state = getColumnIndexOrThrow(q, "state")
            val result = mutableListOf<SkinOutboxEntity>()
            while (q.step()) {
                result.add(
                    SkinOutboxEntity(
                        idHex = q.getText(tmp_idHex),
                        nonceHex = q.getText(tmp_nonceHex),
                        targetUserHex = q.getText(tmp_targetUserHex),
                        name = q.getText(tmp_name),
                        contentHashHex = q.getText(tmp_contentHashHex),
                        createdAtMillis = q.getLong(tmp_createdAtMillis),
                        state = q.getLong(tmp_state).toInt(),
                    ),
                )
            }
            result
        }
        // Opcode 19 fetches one skin_outbox entry by idHex, or null. It maps the same columns as
        // opcode 18, but for a single row.
        19 -> (input as SQLiteConnection).prepare(SKIN_OUTBOX_ITEM_SQL).use { q ->
            if (argument == null) q.bindNull(1) else q.bindText(1, argument)
            val tmp_idHex = getColumnIndexOrThrow(q, "idHex")
            val tmp_nonceHex = getColumnIndexOrThrow(q, "nonceHex")
            val tmp_targetUserHex = getColumnIndexOrThrow(q, "targetUserHex")
            val tmp_name = getColumnIndexOrThrow(q, "name")
            val tmp_contentHashHex = getColumnIndexOrThrow(q, "contentHashHex")
            val tmp_createdAtMillis = getColumnIndexOrThrow(q, "createdAtMillis")
            val tmp_state = getColumnIndexOrThrow(q, "state")
            if (q.step()) {
                SkinOutboxEntity(
                    idHex = q.getText(tmp_idHex),
                    nonceHex = q.getText(tmp_nonceHex),
                    targetUserHex = q.getText(tmp_targetUserHex),
                    name = q.getText(tmp_name),
                    contentHashHex = q.getText(tmp_contentHashHex),
                    createdAtMillis = q.getLong(tmp_createdAtMillis),
                    state = q.getLong(tmp_state).toInt(),
                )
            } else {
                null
            }
        }
        // Opcodes 20, 21 and 23 through 28 hand the connection to private helpers. These helpers
        // bind the same `argument` and follow the same prepare, bind and step pattern.
        20 -> queryOutboxesByTarget(input as SQLiteConnection)
        21 -> querySkinInboxById(input as SQLiteConnection)
        // Opcode 22 marks one inbox row as seenSent = 1, keyed by idHex.
        22 -> (input as SQLiteConnection).prepare(MARK_SEEN_SENT_SQL).use { q ->
            if (argument == null) q.bindNull(1) else q.bindText(1, argument)
            q.step()
            Unit
        }
        23 -> queryOutboxById(input as SQLiteConnection)
        // Opcode 24 deletes one mailbox envelope by idHex. Any tombstones for that envelope are
        // not touched by this statement.
        24 -> (input as SQLiteConnection).prepare(DELETE_ENVELOPE_SQL).use { q ->
            if (argument == null) q.bindNull(1) else q.bindText(1, argument)
            q.step()
            Unit
        }
        // markSkinInboxRetracted has a Unit return type, so this branch yields Unit like the
        // inline write branches.
        25 -> markSkinInboxRetracted(input as SQLiteConnection)
        26 -> queryTombstonesByEnvelope(input as SQLiteConnection)
        27 -> queryRoomEventsByRoom(input as SQLiteConnection)
        28 -> deleteRoomEvent(input as SQLiteConnection)
        else -> (input as SQLiteConnection).prepare(DELETE_ROOM_KEYS_SQL).use { q ->
            if (argument == null) q.bindNull(1) else q.bindText(1, argument)
            // This is the fallback branch, reached by any unmatched opcode. It deletes all
            // room_keys rows for the roomIdHex given as the argument. Events in room_events are
            // removed separately, one at a time, by opcode 28.
            q.step()
            Unit
        }
    }

    /**
     * Lists outbox entries for a target user, newest first, or an empty list. This is the outbox
     * counterpart of opcode 18, and it maps tmdbId and mediaType instead of skin fields.
     */
    private fun queryOutboxesByTarget(db: SQLiteConnection): List<OutboxEntity> =
        db.prepare("SELECT * FROM outbox WHERE targetUserHex = ? ORDER BY createdAtMillis DESC").use { q ->
            if (argument == null) q.bindNull(1) else q.bindText(1, argument)
            val tmp_idHex = getColumnIndexOrThrow(q, "idHex")
            val tmp_nonceHex = getColumnIndexOrThrow(q, "nonceHex")
            val tmp_targetUserHex = getColumnIndexOrThrow(q, "targetUserHex")
            val tmp_tmdbId = getColumnIndexOrThrow(q, "tmdbId")
            val tmp_mediaType = getColumnIndexOrThrow(q, "mediaType")
            val tmp_createdAtMillis = getColumnIndexOrThrow(q, "createdAtMillis")
            val tmp_state = getColumnIndexOrThrow(q, "state")
            val result = mutableListOf<OutboxEntity>()
            while (q.step()) {
                result.add(
                    OutboxEntity(
                        idHex = q.getText(tmp_idHex),
                        nonceHex = q.getText(tmp_nonceHex),
                        targetUserHex = q.getText(tmp_targetUserHex),
                        tmdbId = q.getLong(tmp_tmdbId).toInt(),
                        mediaType = q.getLong(tmp_mediaType).toInt(),
                        createdAtMillis = q.getLong(tmp_createdAtMillis),
                        state = q.getLong(tmp_state).toInt(),
                    ),
                )
            }
            result
        }

    /**
     * Fetches one skin_inbox row by idHex, or null. The payload column is read as a blob, and
     * retracted becomes true when the stored integer is non-zero.
     */
    private fun querySkinInboxById(db: SQLiteConnection): SkinInboxEntity? =
        db.prepare("SELECT * FROM skin_inbox WHERE idHex = ?").use { q ->
            if (argument == null) q.bindNull(1) else q.bindText(1, argument)
            val tmp_idHex = getColumnIndexOrThrow(q, "idHex")
            val tmp_senderUserHex = getColumnIndexOrThrow(q, "senderUserHex")
            val tmp_name = getColumnIndexOrThrow(q, "name")
            val tmp_payload = getColumnIndexOrThrow(q, "payload")
            val tmp_receivedAtMillis = getColumnIndexOrThrow(q, "receivedAtMillis")
            val tmp_retractPubHex = getColumnIndexOrThrow(q, "retractPubHex")
            val tmp_state = getColumnIndexOrThrow(q, "state")
            val tmp_retracted = getColumnIndexOrThrow(q, "retracted")
            if (q.step()) {
                SkinInboxEntity(
                    idHex = q.getText(tmp_idHex),
                    senderUserHex = q.getText(tmp_senderUserHex),
                    name = q.getText(tmp_name),
                    payload = q.getBlob(tmp_payload),
                    receivedAtMillis = q.getLong(tmp_receivedAtMillis),
                    retractPubHex = q.getText(tmp_retractPubHex),
                    state = q.getLong(tmp_state).toInt(),
                    retracted = q.getLong(tmp_retracted).toInt() != 0,
                )
            } else {
                null
            }
        }

    /**
     * Fetches one outbox row by idHex, or null. The mapping matches queryOutboxesByTarget but
     * reads only the first row.
     */
    private fun queryOutboxById(db: SQLiteConnection): OutboxEntity? =
        db.prepare("SELECT * FROM outbox WHERE idHex = ?").use { q ->
            if (argument == null) q.bindNull(1) else q.bindText(1, argument)
            val tmp_idHex = getColumnIndexOrThrow(q, "idHex")
            val tmp_nonceHex = getColumnIndexOrThrow(q, "nonceHex")
            val tmp_targetUserHex = getColumnIndexOrThrow(q, "targetUserHex")
            val tmp_tmdbId = getColumnIndexOrThrow(q, "tmdbId")
            val tmp_mediaType = getColumnIndexOrThrow(q, "mediaType")
            val tmp_createdAtMillis = getColumnIndexOrThrow(q, "createdAtMillis")
            val tmp_state = getColumnIndexOrThrow(q, "state")
            if (q.step()) {
                OutboxEntity(
                    idHex = q.getText(tmp_idHex),
                    nonceHex = q.getText(tmp_nonceHex),
                    targetUserHex = q.getText(tmp_targetUserHex),
                    tmdbId = q.getLong(tmp_tmdbId).toInt(),
                    mediaType = q.getLong(tmp_mediaType).toInt(),
                    createdAtMillis = q.getLong(tmp_createdAtMillis),
                    state = q.getLong(tmp_state).toInt(),
                )
            } else {
                null
            }
        }

    /**
     * Sets retracted = 1 on the skin_inbox row with the argument's idHex. It is the skin
     * counterpart of opcode 15, and when no row matches it changes nothing.
     */
    private fun markSkinInboxRetracted(db: SQLiteConnection) {
        db.prepare("UPDATE skin_inbox SET retracted = 1 WHERE idHex = ?").use { q ->
            if (argument == null) q.bindNull(1) else q.bindText(1, argument)
            q.step()
        }
    }

    /**
     * Lists every tombstone attached to one envelope id. The kind column is narrowed to Int and
     * bytes is read as a blob. The result is empty when the envelope has none.
     */
    private fun queryTombstonesByEnvelope(db: SQLiteConnection): List<MailboxTombstoneEntity> =
        db.prepare("SELECT * FROM mailbox_tombstones WHERE envelopeIdHex = ?").use { q ->
            if (argument == null) q.bindNull(1) else q.bindText(1, argument)
            val tmp_envelopeIdHex = getColumnIndexOrThrow(q, "envelopeIdHex")
            val tmp_kind = getColumnIndexOrThrow(q, "kind")
            val tmp_bytes = getColumnIndexOrThrow(q, "bytes")
            val tmp_expiresAtMillis = getColumnIndexOrThrow(q, "expiresAtMillis")
            val result = mutableListOf<MailboxTombstoneEntity>()
            while (q.step()) {
                result.add(
                    MailboxTombstoneEntity(
                        envelopeIdHex = q.getText(tmp_envelopeIdHex),
                        kind = q.getLong(tmp_kind).toInt(),
                        bytes = q.getBlob(tmp_bytes),
                        expiresAtMillis = q.getLong(tmp_expiresAtMillis),
                    ),
                )
            }
            result
        }

    /**
     * Lists the events stored for one room. There is no ORDER BY, so the order of the list is
     * whatever order SQLite returns the rows in.
     */
    private fun queryRoomEventsByRoom(db: SQLiteConnection): List<RoomEventEntity> =
        db.prepare("SELECT * FROM room_events WHERE roomIdHex = ?").use { q ->
            if (argument == null) q.bindNull(1) else q.bindText(1, argument)
            val tmp_eventIdHex = getColumnIndexOrThrow(q, "eventIdHex")
            val tmp_roomIdHex = getColumnIndexOrThrow(q, "roomIdHex")
            val tmp_bytes = getColumnIndexOrThrow(q, "bytes")
            val tmp_receivedAtMillis = getColumnIndexOrThrow(q, "receivedAtMillis")
            val result = mutableListOf<RoomEventEntity>()
            while (q.step()) {
                result.add(
                    RoomEventEntity(
                        eventIdHex = q.getText(tmp_eventIdHex),
                        roomIdHex = q.getText(tmp_roomIdHex),
                        bytes = q.getBlob(tmp_bytes),
                        receivedAtMillis = q.getLong(tmp_receivedAtMillis),
                    ),
                )
            }
            result
        }

    /**
     * Deletes a single room_events row by eventIdHex. The function returns Unit, which invoke
     * passes through for opcode 28.
     */
    private fun deleteRoomEvent(db: SQLiteConnection) {
        db.prepare("DELETE FROM room_events WHERE eventIdHex = ?").use { q ->
            if (argument == null) q.bindNull(1) else q.bindText(1, argument)
            q.step()
        }
    }
}

/**
 * Each SQL constant below has exactly one `?` placeholder. That placeholder is the parameter index
 * 1 that every branch binds.
 */
private const val DELETE_MEDIA_SERVERS_SQL = "DELETE FROM media_servers WHERE id = ?"
private const val MEDIA_SERVERS_FOR_ACCOUNT_SQL =
    "SELECT * FROM media_servers WHERE accountId = ? ORDER BY createdAt ASC"
private const val DELETE_SERVER_ITEMS_SQL = "DELETE FROM mediaserver_items WHERE serverUid = ?"
/**
 * Both filters apply together. An item with crawledAt 0, or with tmdbId 0 or below, contributes no
 * key.
 */
private const val SERVER_KEYS_SQL =
    "SELECT kind, tmdbId FROM mediaserver_items WHERE serverUid = ? AND crawledAt > 0 AND tmdbId > 0"
/**
 * This count uses the same crawledAt filter as SERVER_KEYS_SQL but has no tmdbId condition. For
 * example, 10 crawled items, 3 of them with tmdbId 0, count as 10 here but give 7 keys from opcode
 * 3.
 */
private const val INDEX_COUNT_SQL =
    "SELECT COUNT(*) FROM mediaserver_items WHERE serverUid = ? AND crawledAt > 0"
private const val DELETE_SNAPSHOT_SQL = "DELETE FROM mediaserver_snapshots WHERE serverUid = ?"
private const val SNAPSHOT_SQL = "SELECT * FROM mediaserver_snapshots WHERE serverUid = ?"
private const val KNOWN_DEVICE_BY_KEY_SQL = "SELECT * FROM known_devices WHERE deviceKeyHex = ?"
private const val DELETE_DEVICES_FOR_USER_SQL = "DELETE FROM friend_devices WHERE userKeyHex = ?"
private const val DELETE_FRIEND_SQL = "DELETE FROM friends WHERE userKeyHex = ?"
private const val DEVICES_FOR_USER_SQL =
    "SELECT * FROM friend_devices WHERE userKeyHex = ? ORDER BY lastSeenMillis DESC"
/**
 * This statement is keyed by deviceKeyHex, so it removes one device. DELETE_DEVICES_FOR_USER_SQL
 * is keyed by userKeyHex and removes all of a user's devices.
 */
private const val DELETE_DEVICE_SQL = "DELETE FROM friend_devices WHERE deviceKeyHex = ?"
private const val FRIEND_SQL = "SELECT * FROM friends WHERE userKeyHex = ?"
private const val MARK_INBOX_RETRACTED_SQL = "UPDATE inbox SET retracted = 1 WHERE idHex = ?"
private const val INBOX_ITEM_SQL = "SELECT * FROM inbox WHERE idHex = ?"
private const val ENVELOPE_BY_ID_SQL = "SELECT * FROM mailbox_envelopes WHERE idHex = ?"
private const val SKIN_OUTBOX_FOR_TARGET_SQL =
    "SELECT * FROM skin_outbox WHERE targetUserHex = ? ORDER BY createdAtMillis DESC"
private const val SKIN_OUTBOX_ITEM_SQL = "SELECT * FROM skin_outbox WHERE idHex = ?"
/**
 * This statement sets seenSent, which is a separate flag from the retracted flag that
 * MARK_INBOX_RETRACTED_SQL sets on the same inbox rows.
 */
private const val MARK_SEEN_SENT_SQL = "UPDATE inbox SET seenSent = 1 WHERE idHex = ?"
private const val DELETE_ENVELOPE_SQL = "DELETE FROM mailbox_envelopes WHERE idHex = ?"
private const val DELETE_ROOM_KEYS_SQL = "DELETE FROM room_keys WHERE roomIdHex = ?"
