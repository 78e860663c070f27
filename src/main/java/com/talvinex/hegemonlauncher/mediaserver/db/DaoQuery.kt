package com.talvinex.hegemonlauncher.mediaserver.db

import dbutil.getColumnIndexOrThrow

import sqlite.SqlDatabase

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
     * Opcodes 7 and 8 take a media DTO; every other opcode takes a SqlDatabase, and any other
     * input type throws ClassCastException. Writes return Unit, multi-row reads a List, single-row
     * reads an entity or null, and opcode 4 an Int?. Any opcode outside 0 to 28, negatives
     * included, falls through to the room_keys delete.
     */
    override fun invoke(input: Any?): Any? = when (opcode) {
        // Parameters are bound only after rawQuery returns, so the statement cannot run before
        // moveToNext. That single step is what performs the delete, and its Boolean is ignored.
        // `use` closes the statement even if binding or stepping throws.
        0 -> (input as SqlDatabase).rawQuery(DELETE_MEDIA_SERVERS_SQL).use { q ->
            if (argument == null) q.bindNull(1) else q.bindString(1, argument)
            q.moveToNext()
            Unit
        }
        1 -> (input as SqlDatabase).rawQuery(MEDIA_SERVERS_FOR_ACCOUNT_SQL).use { q ->
            if (argument == null) q.bindNull(1) else q.bindString(1, argument)
            // Indexes are resolved once, before the first row. A renamed or missing column
            // therefore throws here even when no rows match.
            val tmp_id = q.getColumnIndexOrThrow("id")
            val tmp_type = q.getColumnIndexOrThrow("type")
            val tmp_serverUid = q.getColumnIndexOrThrow("serverUid")
            val tmp_name = q.getColumnIndexOrThrow("name")
            val tmp_userId = q.getColumnIndexOrThrow("userId")
            val tmp_userName = q.getColumnIndexOrThrow("userName")
            val tmp_addresses = q.getColumnIndexOrThrow("addresses")
            val tmp_version = q.getColumnIndexOrThrow("version")
            val tmp_createdAt = q.getColumnIndexOrThrow("createdAt")
            val tmp_lastConnectedAt = q.getColumnIndexOrThrow("lastConnectedAt")
            val tmp_accountId = q.getColumnIndexOrThrow("accountId")
            val tmp_status = q.getColumnIndexOrThrow("status")
            val tmp_syncPlayback = q.getColumnIndexOrThrow("syncPlayback")
            // Rows come out oldest first by createdAt. An empty list means no server has this
            // accountId.
            val result = mutableListOf<MediaServerEntity>()
            while (q.moveToNext()) {
                result.add(
                    MediaServerEntity(
                        id = if (q.isNull(tmp_id)) null else q.getString(tmp_id),
                        type = if (q.isNull(tmp_type)) null else q.getString(tmp_type),
                        serverUid = if (q.isNull(tmp_serverUid)) null else q.getString(tmp_serverUid),
                        name = if (q.isNull(tmp_name)) null else q.getString(tmp_name),
                        userId = if (q.isNull(tmp_userId)) null else q.getString(tmp_userId),
                        userName = if (q.isNull(tmp_userName)) null else q.getString(tmp_userName),
                        addresses = if (q.isNull(tmp_addresses)) null else q.getString(tmp_addresses),
                        version = if (q.isNull(tmp_version)) null else q.getString(tmp_version),
                        createdAt = q.getLong(tmp_createdAt),
                        lastConnectedAt = q.getLong(tmp_lastConnectedAt),
                        accountId = if (q.isNull(tmp_accountId)) null else q.getString(tmp_accountId),
                        status = if (q.isNull(tmp_status)) null else q.getString(tmp_status),
                        syncPlayback = q.getLong(tmp_syncPlayback).toInt() != 0,
                    ),
                )
            }
            result
        }
        2 -> (input as SqlDatabase).rawQuery(DELETE_SERVER_ITEMS_SQL).use { q ->
            if (argument == null) q.bindNull(1) else q.bindString(1, argument)
            q.moveToNext()
            Unit
        }
        3 -> (input as SqlDatabase).rawQuery(SERVER_KEYS_SQL).use { q ->
            if (argument == null) q.bindNull(1) else q.bindString(1, argument)
            // Only rows with crawledAt > 0 and tmdbId > 0 are returned, so uncrawled items and
            // items without a TMDB id never appear.
            val result = mutableListOf<AvailabilityKey>()
            while (q.moveToNext()) {
                // Columns are read by position because the SELECT names them explicitly: 0 is
                // kind, 1 is tmdbId. Reordering the SELECT list swaps these.
                val tmpItem_kind = if (q.isNull(0)) null else q.getString(0)
                // The tmdbId > 0 filter means this read never sees NULL or 0.
                val tmpItem_tmdbId = q.getLong(1).toInt()
                result.add(AvailabilityKey(kind = tmpItem_kind, tmdbId = tmpItem_tmdbId))
            }
            result
        }
        4 -> (input as SqlDatabase).rawQuery(INDEX_COUNT_SQL).use { q ->
            if (argument == null) q.bindNull(1) else q.bindString(1, argument)
            // COUNT(*) always yields exactly one non-null row, so no matching items gives 0, not
            // null. This count filters only on crawledAt > 0. With 10 crawled rows, 3 of them at
            // tmdbId 0, it returns 10 while opcode 3 returns 7 keys.
            if (q.moveToNext()) {
                if (q.isNull(0)) null else q.getLong(0).toInt()
            } else {
                null
            }
        }
        5 -> (input as SqlDatabase).rawQuery(DELETE_SNAPSHOT_SQL).use { q ->
            if (argument == null) q.bindNull(1) else q.bindString(1, argument)
            q.moveToNext()
            Unit
        }
        6 -> (input as SqlDatabase).rawQuery(SNAPSHOT_SQL).use { q ->
            if (argument == null) q.bindNull(1) else q.bindString(1, argument)
            val tmp_serverUid = q.getColumnIndexOrThrow("serverUid")
            val tmp_json = q.getColumnIndexOrThrow("json")
            val tmp_savedAt = q.getColumnIndexOrThrow("savedAt")
            // Only the first matching row is read. Any further matches are ignored, and no match
            // gives null.
            if (q.moveToNext()) {
                MediaServerSnapshotEntity(
                    serverUid = if (q.isNull(tmp_serverUid)) null else q.getString(tmp_serverUid),
                    json = if (q.isNull(tmp_json)) null else q.getString(tmp_json),
                    savedAt = q.getLong(tmp_savedAt),
                )
            } else {
                null
            }
        }
        // True when the item's IMDb id equals the argument, ignoring case.
        7 -> {
            val it = input as BaseItemDto
            // String?.equals with ignoreCase returns true when both sides are null. An item with
            // no IMDb id therefore matches a null argument.
            it.getProviderId("Imdb").equals(argument, ignoreCase = true)
        }
        // Compares the whole value found under the "imdb" scheme, ignoring case. As with opcode 7,
        // a null lookup matches a null argument.
        8 -> {
            val it = input as PlexMetadataDto
            it.findGuidByScheme("imdb").equals(argument, ignoreCase = true)
        }
        9 -> (input as SqlDatabase).rawQuery(KNOWN_DEVICE_BY_KEY_SQL).use { q ->
            if (argument == null) q.bindNull(1) else q.bindString(1, argument)
            val tmp_deviceKeyHex = q.getColumnIndexOrThrow("deviceKeyHex")
            val tmp_userKeyHex = q.getColumnIndexOrThrow("userKeyHex")
            val tmp_name = q.getColumnIndexOrThrow("name")
            val tmp_certificate = q.getColumnIndexOrThrow("certificate")
            val tmp_addedAtMillis = q.getColumnIndexOrThrow("addedAtMillis")
            val tmp_revokedAtMillis = q.getColumnIndexOrThrow("revokedAtMillis")
            val tmp_isSelf = q.getColumnIndexOrThrow("isSelf")
            val tmp_shareAccounts = q.getColumnIndexOrThrow("shareAccounts")
            val tmp_revocationSignature = q.getColumnIndexOrThrow("revocationSignature")
            // Returns the first row with this deviceKeyHex, or null when none exists.
            if (q.moveToNext()) {
                KnownDeviceEntity(
                    deviceKeyHex = if (q.isNull(tmp_deviceKeyHex)) null else q.getString(tmp_deviceKeyHex),
                    userKeyHex = if (q.isNull(tmp_userKeyHex)) null else q.getString(tmp_userKeyHex),
                    name = if (q.isNull(tmp_name)) null else q.getString(tmp_name),
                    certificate = if (q.isNull(tmp_certificate)) null else q.getBlob(tmp_certificate),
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
        // Removes every friend_devices row for the user. The friends row is left in place and is
        // removed by opcode 11.
        10 -> (input as SqlDatabase).rawQuery(DELETE_DEVICES_FOR_USER_SQL).use { q ->
            if (argument == null) q.bindNull(1) else q.bindString(1, argument)
            q.moveToNext()
            Unit
        }
        // Touches only the friends table. Device rows for the same user are removed by opcode 10.
        11 -> (input as SqlDatabase).rawQuery(DELETE_FRIEND_SQL).use { q ->
            if (argument == null) q.bindNull(1) else q.bindString(1, argument)
            q.moveToNext()
            Unit
        }
        12 -> (input as SqlDatabase).rawQuery(DEVICES_FOR_USER_SQL).use { q ->
            if (argument == null) q.bindNull(1) else q.bindString(1, argument)
            val tmp_deviceKeyHex = q.getColumnIndexOrThrow("deviceKeyHex")
            val tmp_userKeyHex = q.getColumnIndexOrThrow("userKeyHex")
            val tmp_certificate = q.getColumnIndexOrThrow("certificate")
            val tmp_lastSeenMillis = q.getColumnIndexOrThrow("lastSeenMillis")
            // Rows come out most recently seen first.
            val result = mutableListOf<FriendDeviceEntity>()
            while (q.moveToNext()) {
                result.add(
                    FriendDeviceEntity(
                        deviceKeyHex = if (q.isNull(tmp_deviceKeyHex)) null else q.getString(tmp_deviceKeyHex),
                        userKeyHex = if (q.isNull(tmp_userKeyHex)) null else q.getString(tmp_userKeyHex),
                        certificate = if (q.isNull(tmp_certificate)) null else q.getBlob(tmp_certificate),
                        lastSeenMillis = q.getLong(tmp_lastSeenMillis),
                    ),
                )
            }
            result
        }
        // Unlike the other branches, a null argument throws NullPointerException here instead of
        // binding SQL NULL.
        13 -> (input as SqlDatabase).rawQuery(DELETE_DEVICE_SQL).use { q ->
            q.bindString(1, argument!!)
            q.moveToNext()
            Unit
        }
        14 -> (input as SqlDatabase).rawQuery(FRIEND_SQL).use { q ->
            if (argument == null) q.bindNull(1) else q.bindString(1, argument)
            val tmp_userKeyHex = q.getColumnIndexOrThrow("userKeyHex")
            val tmp_alias = q.getColumnIndexOrThrow("alias")
            val tmp_profileName = q.getColumnIndexOrThrow("profileName")
            val tmp_addedAtMillis = q.getColumnIndexOrThrow("addedAtMillis")
            val tmp_blockedAtMillis = q.getColumnIndexOrThrow("blockedAtMillis")
            val tmp_sharePresence = q.getColumnIndexOrThrow("sharePresence")
            // Only the first row is read. No row gives null.
            if (q.moveToNext()) {
                FriendEntity(
                    userKeyHex = if (q.isNull(tmp_userKeyHex)) null else q.getString(tmp_userKeyHex),
                    alias = if (q.isNull(tmp_alias)) null else q.getString(tmp_alias),
                    profileName = if (q.isNull(tmp_profileName)) null else q.getString(tmp_profileName),
                    addedAtMillis = q.getLong(tmp_addedAtMillis),
                    blockedAtMillis = if (q.isNull(tmp_blockedAtMillis)) null else q.getLong(tmp_blockedAtMillis),
                    sharePresence = q.getLong(tmp_sharePresence).toInt() != 0,
                )
            } else {
                null
            }
        }
        // Sets retracted on the inbox table only. Skin inbox rows are marked by opcode 25.
        15 -> (input as SqlDatabase).rawQuery(MARK_INBOX_RETRACTED_SQL).use { q ->
            if (argument == null) q.bindNull(1) else q.bindString(1, argument)
            q.moveToNext()
            Unit
        }
        16 -> (input as SqlDatabase).rawQuery(INBOX_ITEM_SQL).use { q ->
            if (argument == null) q.bindNull(1) else q.bindString(1, argument)
            val tmp_idHex = q.getColumnIndexOrThrow("idHex")
            val tmp_senderUserHex = q.getColumnIndexOrThrow("senderUserHex")
            val tmp_tmdbId = q.getColumnIndexOrThrow("tmdbId")
            val tmp_mediaType = q.getColumnIndexOrThrow("mediaType")
            val tmp_receivedAtMillis = q.getColumnIndexOrThrow("receivedAtMillis")
            val tmp_retractPubHex = q.getColumnIndexOrThrow("retractPubHex")
            val tmp_state = q.getColumnIndexOrThrow("state")
            val tmp_retracted = q.getColumnIndexOrThrow("retracted")
            val tmp_seenSent = q.getColumnIndexOrThrow("seenSent")
            // Returns the first inbox row with this idHex, or null.
            if (q.moveToNext()) {
                InboxEntity(
                    idHex = if (q.isNull(tmp_idHex)) null else q.getString(tmp_idHex),
                    senderUserHex = if (q.isNull(tmp_senderUserHex)) null else q.getString(tmp_senderUserHex),
                    tmdbId = q.getLong(tmp_tmdbId).toInt(),
                    mediaType = q.getLong(tmp_mediaType).toInt(),
                    receivedAtMillis = q.getLong(tmp_receivedAtMillis),
                    retractPubHex = if (q.isNull(tmp_retractPubHex)) null else q.getString(tmp_retractPubHex),
                    state = q.getLong(tmp_state).toInt(),
                    retracted = q.getLong(tmp_retracted).toInt() != 0,
                    seenSent = q.getLong(tmp_seenSent).toInt() != 0,
                )
            } else {
                null
            }
        }
        17 -> (input as SqlDatabase).rawQuery(ENVELOPE_BY_ID_SQL).use { q ->
            if (argument == null) q.bindNull(1) else q.bindString(1, argument)
            val tmp_idHex = q.getColumnIndexOrThrow("idHex")
            val tmp_bytes = q.getColumnIndexOrThrow("bytes")
            val tmp_expiresAtMillis = q.getColumnIndexOrThrow("expiresAtMillis")
            val tmp_addedAtMillis = q.getColumnIndexOrThrow("addedAtMillis")
            val tmp_mine = q.getColumnIndexOrThrow("mine")
            // Returns the envelope with this idHex, or null when none exists.
            if (q.moveToNext()) {
                MailboxEnvelopeEntity(
                    idHex = if (q.isNull(tmp_idHex)) null else q.getString(tmp_idHex),
                    bytes = if (q.isNull(tmp_bytes)) null else q.getBlob(tmp_bytes),
                    expiresAtMillis = q.getLong(tmp_expiresAtMillis),
                    addedAtMillis = q.getLong(tmp_addedAtMillis),
                    mine = q.getLong(tmp_mine).toInt() != 0,
                )
            } else {
                null
            }
        }
        18 -> (input as SqlDatabase).rawQuery(SKIN_OUTBOX_FOR_TARGET_SQL).use { q ->
            if (argument == null) q.bindNull(1) else q.bindString(1, argument)
            val tmp_idHex = q.getColumnIndexOrThrow("idHex")
            val tmp_nonceHex = q.getColumnIndexOrThrow("nonceHex")
            val tmp_targetUserHex = q.getColumnIndexOrThrow("targetUserHex")
            val tmp_name = q.getColumnIndexOrThrow("name")
            val tmp_contentHashHex = q.getColumnIndexOrThrow("contentHashHex")
            val tmp_createdAtMillis = q.getColumnIndexOrThrow("createdAtMillis")
            val tmp_state = q.getColumnIndexOrThrow("state")
            // Rows come out newest first by createdAtMillis.
            val result = mutableListOf<SkinOutboxEntity>()
            while (q.moveToNext()) {
                result.add(
                    SkinOutboxEntity(
                        idHex = if (q.isNull(tmp_idHex)) null else q.getString(tmp_idHex),
                        nonceHex = if (q.isNull(tmp_nonceHex)) null else q.getString(tmp_nonceHex),
                        targetUserHex = if (q.isNull(tmp_targetUserHex)) null else q.getString(tmp_targetUserHex),
                        name = if (q.isNull(tmp_name)) null else q.getString(tmp_name),
                        contentHashHex = if (q.isNull(tmp_contentHashHex)) null else q.getString(tmp_contentHashHex),
                        createdAtMillis = q.getLong(tmp_createdAtMillis),
                        state = q.getLong(tmp_state).toInt(),
                    ),
                )
            }
            result
        }
        19 -> (input as SqlDatabase).rawQuery(SKIN_OUTBOX_ITEM_SQL).use { q ->
            if (argument == null) q.bindNull(1) else q.bindString(1, argument)
            val tmp_idHex = q.getColumnIndexOrThrow("idHex")
            val tmp_nonceHex = q.getColumnIndexOrThrow("nonceHex")
            val tmp_targetUserHex = q.getColumnIndexOrThrow("targetUserHex")
            val tmp_name = q.getColumnIndexOrThrow("name")
            val tmp_contentHashHex = q.getColumnIndexOrThrow("contentHashHex")
            val tmp_createdAtMillis = q.getColumnIndexOrThrow("createdAtMillis")
            val tmp_state = q.getColumnIndexOrThrow("state")
            // Returns the first skin_outbox row with this idHex, or null.
            if (q.moveToNext()) {
                SkinOutboxEntity(
                    idHex = if (q.isNull(tmp_idHex)) null else q.getString(tmp_idHex),
                    nonceHex = if (q.isNull(tmp_nonceHex)) null else q.getString(tmp_nonceHex),
                    targetUserHex = if (q.isNull(tmp_targetUserHex)) null else q.getString(tmp_targetUserHex),
                    name = if (q.isNull(tmp_name)) null else q.getString(tmp_name),
                    contentHashHex = if (q.isNull(tmp_contentHashHex)) null else q.getString(tmp_contentHashHex),
                    createdAtMillis = q.getLong(tmp_createdAtMillis),
                    state = q.getLong(tmp_state).toInt(),
                )
            } else {
                null
            }
        }
        20 -> queryOutboxesByTarget(input as SqlDatabase)
        21 -> querySkinInboxById(input as SqlDatabase)
        // Sets seenSent on the inbox row. A null argument or an unknown idHex updates nothing.
        22 -> (input as SqlDatabase).rawQuery(MARK_SEEN_SENT_SQL).use { q ->
            if (argument == null) q.bindNull(1) else q.bindString(1, argument)
            q.moveToNext()
            Unit
        }
        23 -> queryOutboxById(input as SqlDatabase)
        // Deletes only the envelope row. Its tombstones, read by opcode 26, are left in
        // mailbox_tombstones.
        24 -> (input as SqlDatabase).rawQuery(DELETE_ENVELOPE_SQL).use { q ->
            if (argument == null) q.bindNull(1) else q.bindString(1, argument)
            q.moveToNext()
            Unit
        }
        25 -> markSkinInboxRetracted(input as SqlDatabase)
        26 -> queryTombstonesByEnvelope(input as SqlDatabase)
        27 -> queryRoomEventsByRoom(input as SqlDatabase)
        28 -> deleteRoomEvent(input as SqlDatabase)
        else -> (input as SqlDatabase).rawQuery(DELETE_ROOM_KEYS_SQL).use { q ->
            if (argument == null) q.bindNull(1) else q.bindString(1, argument)
            q.moveToNext()
            Unit
        }
    }

    /**
     * All outbox rows addressed to the argument, newest createdAtMillis first. An empty list means
     * none.
     */
    private fun queryOutboxesByTarget(db: SqlDatabase): List<OutboxEntity> =
        db.rawQuery("SELECT * FROM outbox WHERE targetUserHex = ? ORDER BY createdAtMillis DESC").use { q ->
            if (argument == null) q.bindNull(1) else q.bindString(1, argument)
            val tmp_idHex = q.getColumnIndexOrThrow("idHex")
            val tmp_nonceHex = q.getColumnIndexOrThrow("nonceHex")
            val tmp_targetUserHex = q.getColumnIndexOrThrow("targetUserHex")
            val tmp_tmdbId = q.getColumnIndexOrThrow("tmdbId")
            val tmp_mediaType = q.getColumnIndexOrThrow("mediaType")
            val tmp_createdAtMillis = q.getColumnIndexOrThrow("createdAtMillis")
            val tmp_state = q.getColumnIndexOrThrow("state")
            val result = mutableListOf<OutboxEntity>()
            while (q.moveToNext()) {
                result.add(
                    OutboxEntity(
                        idHex = if (q.isNull(tmp_idHex)) null else q.getString(tmp_idHex),
                        nonceHex = if (q.isNull(tmp_nonceHex)) null else q.getString(tmp_nonceHex),
                        targetUserHex = if (q.isNull(tmp_targetUserHex)) null else q.getString(tmp_targetUserHex),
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
     * The skin_inbox row with idHex equal to the argument, or null. Only the first row is read.
     */
    private fun querySkinInboxById(db: SqlDatabase): SkinInboxEntity? =
        db.rawQuery("SELECT * FROM skin_inbox WHERE idHex = ?").use { q ->
            if (argument == null) q.bindNull(1) else q.bindString(1, argument)
            val tmp_idHex = q.getColumnIndexOrThrow("idHex")
            val tmp_senderUserHex = q.getColumnIndexOrThrow("senderUserHex")
            val tmp_name = q.getColumnIndexOrThrow("name")
            val tmp_payload = q.getColumnIndexOrThrow("payload")
            val tmp_receivedAtMillis = q.getColumnIndexOrThrow("receivedAtMillis")
            val tmp_retractPubHex = q.getColumnIndexOrThrow("retractPubHex")
            val tmp_state = q.getColumnIndexOrThrow("state")
            val tmp_retracted = q.getColumnIndexOrThrow("retracted")
            if (q.moveToNext()) {
                SkinInboxEntity(
                    idHex = if (q.isNull(tmp_idHex)) null else q.getString(tmp_idHex),
                    senderUserHex = if (q.isNull(tmp_senderUserHex)) null else q.getString(tmp_senderUserHex),
                    name = if (q.isNull(tmp_name)) null else q.getString(tmp_name),
                    payload = if (q.isNull(tmp_payload)) null else q.getBlob(tmp_payload),
                    receivedAtMillis = q.getLong(tmp_receivedAtMillis),
                    retractPubHex = if (q.isNull(tmp_retractPubHex)) null else q.getString(tmp_retractPubHex),
                    state = q.getLong(tmp_state).toInt(),
                    retracted = q.getLong(tmp_retracted).toInt() != 0,
                )
            } else {
                null
            }
        }

    /**
     * The outbox row with idHex equal to the argument, or null. Only the first row is read.
     */
    private fun queryOutboxById(db: SqlDatabase): OutboxEntity? =
        db.rawQuery("SELECT * FROM outbox WHERE idHex = ?").use { q ->
            if (argument == null) q.bindNull(1) else q.bindString(1, argument)
            val tmp_idHex = q.getColumnIndexOrThrow("idHex")
            val tmp_nonceHex = q.getColumnIndexOrThrow("nonceHex")
            val tmp_targetUserHex = q.getColumnIndexOrThrow("targetUserHex")
            val tmp_tmdbId = q.getColumnIndexOrThrow("tmdbId")
            val tmp_mediaType = q.getColumnIndexOrThrow("mediaType")
            val tmp_createdAtMillis = q.getColumnIndexOrThrow("createdAtMillis")
            val tmp_state = q.getColumnIndexOrThrow("state")
            if (q.moveToNext()) {
                OutboxEntity(
                    idHex = if (q.isNull(tmp_idHex)) null else q.getString(tmp_idHex),
                    nonceHex = if (q.isNull(tmp_nonceHex)) null else q.getString(tmp_nonceHex),
                    targetUserHex = if (q.isNull(tmp_targetUserHex)) null else q.getString(tmp_targetUserHex),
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
     * Sets retracted on the skin_inbox row. The statement runs on the single moveToNext step. Its
     * Boolean result is discarded, and the function returns Unit.
     */
    private fun markSkinInboxRetracted(db: SqlDatabase) {
        db.rawQuery("UPDATE skin_inbox SET retracted = 1 WHERE idHex = ?").use { q ->
            if (argument == null) q.bindNull(1) else q.bindString(1, argument)
            q.moveToNext()
        }
    }

    /**
     * All tombstones for the envelope id. The query has no ORDER BY, so row order is whatever the
     * database returns.
     */
    private fun queryTombstonesByEnvelope(db: SqlDatabase): List<MailboxTombstoneEntity> =
        db.rawQuery("SELECT * FROM mailbox_tombstones WHERE envelopeIdHex = ?").use { q ->
            if (argument == null) q.bindNull(1) else q.bindString(1, argument)
            val tmp_envelopeIdHex = q.getColumnIndexOrThrow("envelopeIdHex")
            val tmp_kind = q.getColumnIndexOrThrow("kind")
            val tmp_bytes = q.getColumnIndexOrThrow("bytes")
            val tmp_expiresAtMillis = q.getColumnIndexOrThrow("expiresAtMillis")
            val result = mutableListOf<MailboxTombstoneEntity>()
            while (q.moveToNext()) {
                result.add(
                    MailboxTombstoneEntity(
                        envelopeIdHex = if (q.isNull(tmp_envelopeIdHex)) null else q.getString(tmp_envelopeIdHex),
                        kind = q.getLong(tmp_kind).toInt(),
                        bytes = if (q.isNull(tmp_bytes)) null else q.getBlob(tmp_bytes),
                        expiresAtMillis = q.getLong(tmp_expiresAtMillis),
                    ),
                )
            }
            result
        }

    /**
     * All events stored for the room id, in unspecified order because the query has no ORDER BY.
     */
    private fun queryRoomEventsByRoom(db: SqlDatabase): List<RoomEventEntity> =
        db.rawQuery("SELECT * FROM room_events WHERE roomIdHex = ?").use { q ->
            if (argument == null) q.bindNull(1) else q.bindString(1, argument)
            val tmp_eventIdHex = q.getColumnIndexOrThrow("eventIdHex")
            val tmp_roomIdHex = q.getColumnIndexOrThrow("roomIdHex")
            val tmp_bytes = q.getColumnIndexOrThrow("bytes")
            val tmp_receivedAtMillis = q.getColumnIndexOrThrow("receivedAtMillis")
            val result = mutableListOf<RoomEventEntity>()
            while (q.moveToNext()) {
                result.add(
                    RoomEventEntity(
                        eventIdHex = if (q.isNull(tmp_eventIdHex)) null else q.getString(tmp_eventIdHex),
                        roomIdHex = if (q.isNull(tmp_roomIdHex)) null else q.getString(tmp_roomIdHex),
                        bytes = if (q.isNull(tmp_bytes)) null else q.getBlob(tmp_bytes),
                        receivedAtMillis = q.getLong(tmp_receivedAtMillis),
                    ),
                )
            }
            result
        }

    /**
     * Deletes a single event by eventIdHex. Other events of the same room stay, and the step
     * result is discarded.
     */
    private fun deleteRoomEvent(db: SqlDatabase) {
        db.rawQuery("DELETE FROM room_events WHERE eventIdHex = ?").use { q ->
            if (argument == null) q.bindNull(1) else q.bindString(1, argument)
            q.moveToNext()
        }
    }
}

/**
 * Every statement here has exactly one placeholder, bound at index 1, which is 1-based. Adding a
 * second placeholder means binding it in the branch that uses that statement.
 */
private const val DELETE_MEDIA_SERVERS_SQL = "DELETE FROM media_servers WHERE id = ?"
private const val MEDIA_SERVERS_FOR_ACCOUNT_SQL =
    "SELECT * FROM media_servers WHERE accountId = ? ORDER BY createdAt ASC"
private const val DELETE_SERVER_ITEMS_SQL = "DELETE FROM mediaserver_items WHERE serverUid = ?"
/**
 * Must keep the column order kind, tmdbId because opcode 3 reads by position.
 */
private const val SERVER_KEYS_SQL =
    "SELECT kind, tmdbId FROM mediaserver_items WHERE serverUid = ? AND crawledAt > 0 AND tmdbId > 0"
/**
 * Filters only on crawledAt, unlike the key query above, which also requires tmdbId > 0.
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
private const val DELETE_DEVICE_SQL = "DELETE FROM friend_devices WHERE deviceKeyHex = ?"
private const val FRIEND_SQL = "SELECT * FROM friends WHERE userKeyHex = ?"
private const val MARK_INBOX_RETRACTED_SQL = "UPDATE inbox SET retracted = 1 WHERE idHex = ?"
private const val INBOX_ITEM_SQL = "SELECT * FROM inbox WHERE idHex = ?"
private const val ENVELOPE_BY_ID_SQL = "SELECT * FROM mailbox_envelopes WHERE idHex = ?"
private const val SKIN_OUTBOX_FOR_TARGET_SQL =
    "SELECT * FROM skin_outbox WHERE targetUserHex = ? ORDER BY createdAtMillis DESC"
private const val SKIN_OUTBOX_ITEM_SQL = "SELECT * FROM skin_outbox WHERE idHex = ?"
private const val MARK_SEEN_SENT_SQL = "UPDATE inbox SET seenSent = 1 WHERE idHex = ?"
private const val DELETE_ENVELOPE_SQL = "DELETE FROM mailbox_envelopes WHERE idHex = ?"
private const val DELETE_ROOM_KEYS_SQL = "DELETE FROM room_keys WHERE roomIdHex = ?"
