package com.talvinex.hegemonlauncher.mediaserver

import com.talvinex.hegemonlauncher.mediaserver.common.UrlRedactor
import com.talvinex.hegemonlauncher.mediaserver.db.MediaAccountEntity
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity
import com.talvinex.hegemonlauncher.mediaserver.db.ServerCatalogKey
import com.talvinex.hegemonlauncher.mediaserver.plex.PlexConnectionDto
import com.talvinex.hegemonlauncher.p2p.db.FriendDeviceEntity
import com.talvinex.hegemonlauncher.p2p.db.FriendEntity
import com.talvinex.hegemonlauncher.p2p.db.InboxEntity
import com.talvinex.hegemonlauncher.p2p.db.KnownDeviceEntity
import com.talvinex.hegemonlauncher.p2p.db.MailboxTombstoneEntity
import com.talvinex.hegemonlauncher.p2p.db.OutboxEntity
import com.talvinex.hegemonlauncher.p2p.db.SkinInboxEntity
import com.talvinex.hegemonlauncher.p2p.db.SkinOutboxEntity
import dbutil.StatementColumns
import sqlite.SqlDatabase
import java.util.Locale

/**
 * Shared callback whose behaviour is chosen by [queryId]: database reads, header line
 * parsing, diagnostics formatting and ranking of Plex connections.
 */
class DatabaseQueryTask(
    @JvmField val queryId: Int,
) : (Any?) -> Any? {
    /**
     * The argument's type depends on queryId: a Map.Entry for 0-2, a MatchResult for 3, a String
     * for 9, a Pair of URI and PlexConnectionDto for 15-17, and a SqlDatabase for every other id.
     * A mismatched argument fails the cast with ClassCastException instead of returning null.
     */
    override fun invoke(database: Any?): Any? = when (queryId) {
        0, 1, 2 -> {
            // The key is written as is, and only the value, which may be null, passes through
            // redactAndTruncate with a limit of 120 before the two are joined as "key=value".
            val entry = database as Map.Entry<*, *>
            "${entry.key}=${PlaybackDiagnostics.redactAndTruncate(120, entry.value as String?)}"
        }
        // Id 3 redacts the text of a single regex match through UrlRedactor.
        3 -> UrlRedactor.redactMatch(database as MatchResult)
        4, 5 -> {
            val cursor = (database as SqlDatabase).rawQuery(
                "SELECT * FROM media_accounts ORDER BY createdAt ASC",
            )
            try {
                // Column indexes are looked up once, before the loop. Because the query is SELECT
                // *, renaming or dropping any of these columns makes getColumnIndexOrThrow throw
                // before any row is read.
                val idIndex = StatementColumns.getColumnIndexOrThrow(cursor, "id")
                val typeIndex = StatementColumns.getColumnIndexOrThrow(cursor, "type")
                val nameIndex = StatementColumns.getColumnIndexOrThrow(cursor, "name")
                val createdAtIndex = StatementColumns.getColumnIndexOrThrow(cursor, "createdAt")
                val lastScanAtIndex = StatementColumns.getColumnIndexOrThrow(cursor, "lastScanAt")
                val needsReauthIndex = StatementColumns.getColumnIndexOrThrow(cursor, "needsReauth")
                val pendingUidsIndex = StatementColumns.getColumnIndexOrThrow(cursor, "pendingUids")
                val notifiedUidsIndex = StatementColumns.getColumnIndexOrThrow(cursor, "notifiedUids")
                // Rows are appended in cursor order, so the caller receives the list in the
                // query's ORDER BY order, oldest createdAt first.
                val out = ArrayList<MediaAccountEntity>()
                while (cursor.moveToNext()) {
                    out += MediaAccountEntity(
                        id = if (cursor.isNull(idIndex)) null else cursor.getString(idIndex),
                        type = if (cursor.isNull(typeIndex)) null else cursor.getString(typeIndex),
                        name = if (cursor.isNull(nameIndex)) null else cursor.getString(nameIndex),
                        createdAt = cursor.getLong(createdAtIndex),
                        lastScanAt = cursor.getLong(lastScanAtIndex),
                        needsReauth = cursor.getLong(needsReauthIndex).toInt() != 0,
                        pendingUids = if (cursor.isNull(pendingUidsIndex)) null else cursor.getString(pendingUidsIndex),
                        notifiedUids = if (cursor.isNull(notifiedUidsIndex)) null else cursor.getString(notifiedUidsIndex),
                    )
                }
                out
            } finally {
                // The finally block closes the cursor even when a column lookup or a row read
                // throws.
                cursor.close()
            }
        }
        6, 7 -> {
            val cursor = (database as SqlDatabase).rawQuery(
                "SELECT * FROM media_servers ORDER BY createdAt ASC",
            )
            try {
                val idIndex = StatementColumns.getColumnIndexOrThrow(cursor, "id")
                val typeIndex = StatementColumns.getColumnIndexOrThrow(cursor, "type")
                val serverUidIndex = StatementColumns.getColumnIndexOrThrow(cursor, "serverUid")
                val nameIndex = StatementColumns.getColumnIndexOrThrow(cursor, "name")
                val userIdIndex = StatementColumns.getColumnIndexOrThrow(cursor, "userId")
                val userNameIndex = StatementColumns.getColumnIndexOrThrow(cursor, "userName")
                val addressesIndex = StatementColumns.getColumnIndexOrThrow(cursor, "addresses")
                val versionIndex = StatementColumns.getColumnIndexOrThrow(cursor, "version")
                val createdAtIndex = StatementColumns.getColumnIndexOrThrow(cursor, "createdAt")
                val lastConnectedAtIndex = StatementColumns.getColumnIndexOrThrow(cursor, "lastConnectedAt")
                val accountIdIndex = StatementColumns.getColumnIndexOrThrow(cursor, "accountId")
                val statusIndex = StatementColumns.getColumnIndexOrThrow(cursor, "status")
                val syncPlaybackIndex = StatementColumns.getColumnIndexOrThrow(cursor, "syncPlayback")
                val out = ArrayList<MediaServerEntity>()
                while (cursor.moveToNext()) {
                    out += MediaServerEntity(
                        id = if (cursor.isNull(idIndex)) null else cursor.getString(idIndex),
                        type = if (cursor.isNull(typeIndex)) null else cursor.getString(typeIndex),
                        serverUid = if (cursor.isNull(serverUidIndex)) null else cursor.getString(serverUidIndex),
                        name = if (cursor.isNull(nameIndex)) null else cursor.getString(nameIndex),
                        userId = if (cursor.isNull(userIdIndex)) null else cursor.getString(userIdIndex),
                        userName = if (cursor.isNull(userNameIndex)) null else cursor.getString(userNameIndex),
                        addresses = if (cursor.isNull(addressesIndex)) null else cursor.getString(addressesIndex),
                        version = if (cursor.isNull(versionIndex)) null else cursor.getString(versionIndex),
                        createdAt = cursor.getLong(createdAtIndex),
                        lastConnectedAt = cursor.getLong(lastConnectedAtIndex),
                        accountId = if (cursor.isNull(accountIdIndex)) null else cursor.getString(accountIdIndex),
                        status = if (cursor.isNull(statusIndex)) null else cursor.getString(statusIndex),
                        syncPlayback = cursor.getLong(syncPlaybackIndex).toInt() != 0,
                    )
                }
                out
            } finally {
                cursor.close()
            }
        }
        8 -> {
            val cursor = (database as SqlDatabase).rawQuery(
                "SELECT DISTINCT kind AS kind, tmdbId AS tmdbId FROM mediaserver_items " +
                    "WHERE crawledAt > 0 AND tmdbId > 0",
            )
            try {
                val out = ArrayList<ServerCatalogKey>()
                while (cursor.moveToNext()) {
                    out += ServerCatalogKey(
                        kind = if (cursor.isNull(0)) null else cursor.getString(0),
                        tmdbId = cursor.getLong(1).toInt(),
                    )
                }
                out
            } finally {
                cursor.close()
            }
        }
        9 -> {
            // "Name: value" header line -> (lower-cased name, value); null without a name part
            val line = database as String
            // Only the first colon splits the line, so later colons stay in the value: "Host:
            // a:8080" gives ("host", "a:8080"). A colon at index 0 or no colon gives null. A name
            // that is only spaces, as in "  : x", passes the check and trims to an empty name.
            val colon = line.indexOf(':')
            if (colon > 0) {
                // Locale.ROOT keeps the lower-casing the same whatever the device locale is, so
                // the same header name always produces the same key.
                val name = line.substring(0, colon).trim().lowercase(Locale.ROOT)
                val value = line.substring(colon + 1).trim()
                Pair(name, value)
            } else {
                null
            }
        }
        // Ids 10 through 14 do no work and return Unit.
        10, 11, 12, 13, 14 -> Unit
        15 -> {
            val connection = (database as Pair<*, *>).second as PlexConnectionDto
            // Rank key: 0 for local, 1 for remote, 2 for relay. A connection marked both relay and
            // local still gets 2, because relay is tested first. Null flags count as false.
            if (connection.relay == true) 2 else if (connection.local == true) 0 else 1
        }
        16 -> {
            val connection = (database as Pair<*, *>).second as PlexConnectionDto
            // IPv6 connections get 1 and all others, including a null flag, get 0.
            if (connection.ipv6 == true) 1 else 0
        }
        17 -> {
            val pair = database as Pair<*, *>
            val uri = pair.first as String
            val connection = pair.second as PlexConnectionDto
            val https = if (uri.startsWith("https", ignoreCase = true)) 1 else 0
            // Direct local connections rank plain http first, all others rank https first
            if (connection.local == true && connection.relay != true) https else if (https != 0) 0 else 1
        }
        18 -> {
            // Revoked devices are included here, in ascending addedAtMillis order. Id 19 runs the
            // same mapping but keeps only rows whose revokedAtMillis is NULL.
            val cursor = (database as SqlDatabase).rawQuery(
                "SELECT * FROM known_devices ORDER BY addedAtMillis",
            )
            try {
                val deviceKeyHexIndex = StatementColumns.getColumnIndexOrThrow(cursor, "deviceKeyHex")
                val userKeyHexIndex = StatementColumns.getColumnIndexOrThrow(cursor, "userKeyHex")
                val nameIndex = StatementColumns.getColumnIndexOrThrow(cursor, "name")
                val certificateIndex = StatementColumns.getColumnIndexOrThrow(cursor, "certificate")
                val addedAtMillisIndex = StatementColumns.getColumnIndexOrThrow(cursor, "addedAtMillis")
                val revokedAtMillisIndex = StatementColumns.getColumnIndexOrThrow(cursor, "revokedAtMillis")
                val isSelfIndex = StatementColumns.getColumnIndexOrThrow(cursor, "isSelf")
                val shareAccountsIndex = StatementColumns.getColumnIndexOrThrow(cursor, "shareAccounts")
                val revocationSignatureIndex = StatementColumns.getColumnIndexOrThrow(cursor, "revocationSignature")
                val out = ArrayList<KnownDeviceEntity>()
                while (cursor.moveToNext()) {
                    out += KnownDeviceEntity(
                        deviceKeyHex = if (cursor.isNull(deviceKeyHexIndex)) null else cursor.getString(deviceKeyHexIndex),
                        userKeyHex = if (cursor.isNull(userKeyHexIndex)) null else cursor.getString(userKeyHexIndex),
                        name = if (cursor.isNull(nameIndex)) null else cursor.getString(nameIndex),
                        certificate = if (cursor.isNull(certificateIndex)) null else cursor.getBlob(certificateIndex),
                        addedAtMillis = cursor.getLong(addedAtMillisIndex),
                        revokedAtMillis = if (cursor.isNull(revokedAtMillisIndex)) null else cursor.getLong(revokedAtMillisIndex),
                        isSelf = cursor.getLong(isSelfIndex).toInt() != 0,
                        shareAccounts = cursor.getLong(shareAccountsIndex).toInt() != 0,
                        revocationSignature = if (cursor.isNull(revocationSignatureIndex)) null else cursor.getBlob(revocationSignatureIndex),
                    )
                }
                out
            } finally {
                cursor.close()
            }
        }
        19 -> {
            val cursor = (database as SqlDatabase).rawQuery(
                "SELECT * FROM known_devices WHERE revokedAtMillis IS NULL ORDER BY addedAtMillis",
            )
            try {
                val deviceKeyHexIndex = StatementColumns.getColumnIndexOrThrow(cursor, "deviceKeyHex")
                val userKeyHexIndex = StatementColumns.getColumnIndexOrThrow(cursor, "userKeyHex")
                val nameIndex = StatementColumns.getColumnIndexOrThrow(cursor, "name")
                val certificateIndex = StatementColumns.getColumnIndexOrThrow(cursor, "certificate")
                val addedAtMillisIndex = StatementColumns.getColumnIndexOrThrow(cursor, "addedAtMillis")
                val revokedAtMillisIndex = StatementColumns.getColumnIndexOrThrow(cursor, "revokedAtMillis")
                val isSelfIndex = StatementColumns.getColumnIndexOrThrow(cursor, "isSelf")
                val shareAccountsIndex = StatementColumns.getColumnIndexOrThrow(cursor, "shareAccounts")
                val revocationSignatureIndex = StatementColumns.getColumnIndexOrThrow(cursor, "revocationSignature")
                val out = ArrayList<KnownDeviceEntity>()
                while (cursor.moveToNext()) {
                    out += KnownDeviceEntity(
                        deviceKeyHex = if (cursor.isNull(deviceKeyHexIndex)) null else cursor.getString(deviceKeyHexIndex),
                        userKeyHex = if (cursor.isNull(userKeyHexIndex)) null else cursor.getString(userKeyHexIndex),
                        name = if (cursor.isNull(nameIndex)) null else cursor.getString(nameIndex),
                        certificate = if (cursor.isNull(certificateIndex)) null else cursor.getBlob(certificateIndex),
                        addedAtMillis = cursor.getLong(addedAtMillisIndex),
                        revokedAtMillis = if (cursor.isNull(revokedAtMillisIndex)) null else cursor.getLong(revokedAtMillisIndex),
                        isSelf = cursor.getLong(isSelfIndex).toInt() != 0,
                        shareAccounts = cursor.getLong(shareAccountsIndex).toInt() != 0,
                        revocationSignature = if (cursor.isNull(revocationSignatureIndex)) null else cursor.getBlob(revocationSignatureIndex),
                    )
                }
                out
            } finally {
                cursor.close()
            }
        }
        20 -> {
            val cursor = (database as SqlDatabase).rawQuery(
                "SELECT * FROM friend_devices",
            )
            try {
                val deviceKeyHexIndex = StatementColumns.getColumnIndexOrThrow(cursor, "deviceKeyHex")
                val userKeyHexIndex = StatementColumns.getColumnIndexOrThrow(cursor, "userKeyHex")
                val certificateIndex = StatementColumns.getColumnIndexOrThrow(cursor, "certificate")
                val lastSeenMillisIndex = StatementColumns.getColumnIndexOrThrow(cursor, "lastSeenMillis")
                val out = ArrayList<FriendDeviceEntity>()
                while (cursor.moveToNext()) {
                    out += FriendDeviceEntity(
                        deviceKeyHex = if (cursor.isNull(deviceKeyHexIndex)) null else cursor.getString(deviceKeyHexIndex),
                        userKeyHex = if (cursor.isNull(userKeyHexIndex)) null else cursor.getString(userKeyHexIndex),
                        certificate = if (cursor.isNull(certificateIndex)) null else cursor.getBlob(certificateIndex),
                        lastSeenMillis = cursor.getLong(lastSeenMillisIndex),
                    )
                }
                out
            } finally {
                cursor.close()
            }
        }
        21 -> {
            val cursor = (database as SqlDatabase).rawQuery(
                "SELECT * FROM friends ORDER BY alias COLLATE NOCASE",
            )
            try {
                val userKeyHexIndex = StatementColumns.getColumnIndexOrThrow(cursor, "userKeyHex")
                val aliasIndex = StatementColumns.getColumnIndexOrThrow(cursor, "alias")
                val profileNameIndex = StatementColumns.getColumnIndexOrThrow(cursor, "profileName")
                val addedAtMillisIndex = StatementColumns.getColumnIndexOrThrow(cursor, "addedAtMillis")
                val blockedAtMillisIndex = StatementColumns.getColumnIndexOrThrow(cursor, "blockedAtMillis")
                val sharePresenceIndex = StatementColumns.getColumnIndexOrThrow(cursor, "sharePresence")
                val out = ArrayList<FriendEntity>()
                while (cursor.moveToNext()) {
                    out += FriendEntity(
                        userKeyHex = if (cursor.isNull(userKeyHexIndex)) null else cursor.getString(userKeyHexIndex),
                        alias = if (cursor.isNull(aliasIndex)) null else cursor.getString(aliasIndex),
                        profileName = if (cursor.isNull(profileNameIndex)) null else cursor.getString(profileNameIndex),
                        addedAtMillis = cursor.getLong(addedAtMillisIndex),
                        blockedAtMillis = if (cursor.isNull(blockedAtMillisIndex)) null else cursor.getLong(blockedAtMillisIndex),
                        sharePresence = cursor.getLong(sharePresenceIndex).toInt() != 0,
                    )
                }
                out
            } finally {
                cursor.close()
            }
        }
        22 -> {
            val cursor = (database as SqlDatabase).rawQuery(
                "SELECT COALESCE(SUM(LENGTH(bytes)), 0) FROM mailbox_envelopes WHERE mine = 0",
            )
            try {
                // An aggregate query always yields one row and COALESCE removes NULL, so the null
                // branch is reached only if the cursor returns no row at all.
                if (cursor.moveToNext() && !cursor.isNull(0)) cursor.getLong(0) else null
            } finally {
                cursor.close()
            }
        }
        23 -> {
            val cursor = (database as SqlDatabase).rawQuery(
                "SELECT * FROM outbox ORDER BY createdAtMillis DESC",
            )
            try {
                val idHexIndex = StatementColumns.getColumnIndexOrThrow(cursor, "idHex")
                val nonceHexIndex = StatementColumns.getColumnIndexOrThrow(cursor, "nonceHex")
                val targetUserHexIndex = StatementColumns.getColumnIndexOrThrow(cursor, "targetUserHex")
                val tmdbIdIndex = StatementColumns.getColumnIndexOrThrow(cursor, "tmdbId")
                val mediaTypeIndex = StatementColumns.getColumnIndexOrThrow(cursor, "mediaType")
                val createdAtMillisIndex = StatementColumns.getColumnIndexOrThrow(cursor, "createdAtMillis")
                val stateIndex = StatementColumns.getColumnIndexOrThrow(cursor, "state")
                val out = ArrayList<OutboxEntity>()
                while (cursor.moveToNext()) {
                    out += OutboxEntity(
                        idHex = if (cursor.isNull(idHexIndex)) null else cursor.getString(idHexIndex),
                        nonceHex = if (cursor.isNull(nonceHexIndex)) null else cursor.getString(nonceHexIndex),
                        targetUserHex = if (cursor.isNull(targetUserHexIndex)) null else cursor.getString(targetUserHexIndex),
                        tmdbId = cursor.getLong(tmdbIdIndex).toInt(),
                        mediaType = cursor.getLong(mediaTypeIndex).toInt(),
                        createdAtMillis = cursor.getLong(createdAtMillisIndex),
                        state = cursor.getLong(stateIndex).toInt(),
                    )
                }
                out
            } finally {
                cursor.close()
            }
        }
        24 -> {
            val cursor = (database as SqlDatabase).rawQuery(
                "SELECT COUNT(*) FROM mailbox_envelopes WHERE mine = 0",
            )
            try {
                // COUNT(*) never returns NULL, and the Long is narrowed to Int. Id 22 returns a
                // Long, while this id and id 27 return Int.
                if (cursor.moveToNext() && !cursor.isNull(0)) cursor.getLong(0).toInt() else null
            } finally {
                cursor.close()
            }
        }
        25 -> {
            val cursor = (database as SqlDatabase).rawQuery(
                "SELECT * FROM inbox ORDER BY receivedAtMillis DESC",
            )
            try {
                val idHexIndex = StatementColumns.getColumnIndexOrThrow(cursor, "idHex")
                val senderUserHexIndex = StatementColumns.getColumnIndexOrThrow(cursor, "senderUserHex")
                val tmdbIdIndex = StatementColumns.getColumnIndexOrThrow(cursor, "tmdbId")
                val mediaTypeIndex = StatementColumns.getColumnIndexOrThrow(cursor, "mediaType")
                val receivedAtMillisIndex = StatementColumns.getColumnIndexOrThrow(cursor, "receivedAtMillis")
                val retractPubHexIndex = StatementColumns.getColumnIndexOrThrow(cursor, "retractPubHex")
                val stateIndex = StatementColumns.getColumnIndexOrThrow(cursor, "state")
                val retractedIndex = StatementColumns.getColumnIndexOrThrow(cursor, "retracted")
                val seenSentIndex = StatementColumns.getColumnIndexOrThrow(cursor, "seenSent")
                val out = ArrayList<InboxEntity>()
                while (cursor.moveToNext()) {
                    out += InboxEntity(
                        idHex = if (cursor.isNull(idHexIndex)) null else cursor.getString(idHexIndex),
                        senderUserHex = if (cursor.isNull(senderUserHexIndex)) null else cursor.getString(senderUserHexIndex),
                        tmdbId = cursor.getLong(tmdbIdIndex).toInt(),
                        mediaType = cursor.getLong(mediaTypeIndex).toInt(),
                        receivedAtMillis = cursor.getLong(receivedAtMillisIndex),
                        retractPubHex = if (cursor.isNull(retractPubHexIndex)) null else cursor.getString(retractPubHexIndex),
                        state = cursor.getLong(stateIndex).toInt(),
                        retracted = cursor.getLong(retractedIndex).toInt() != 0,
                        seenSent = cursor.getLong(seenSentIndex).toInt() != 0,
                    )
                }
                out
            } finally {
                cursor.close()
            }
        }
        26 -> {
            val cursor = (database as SqlDatabase).rawQuery(
                "SELECT * FROM mailbox_tombstones",
            )
            try {
                val envelopeIdHexIndex = StatementColumns.getColumnIndexOrThrow(cursor, "envelopeIdHex")
                val kindIndex = StatementColumns.getColumnIndexOrThrow(cursor, "kind")
                val bytesIndex = StatementColumns.getColumnIndexOrThrow(cursor, "bytes")
                val expiresAtMillisIndex = StatementColumns.getColumnIndexOrThrow(cursor, "expiresAtMillis")
                val out = ArrayList<MailboxTombstoneEntity>()
                while (cursor.moveToNext()) {
                    out += MailboxTombstoneEntity(
                        envelopeIdHex = if (cursor.isNull(envelopeIdHexIndex)) null else cursor.getString(envelopeIdHexIndex),
                        kind = cursor.getLong(kindIndex).toInt(),
                        bytes = if (cursor.isNull(bytesIndex)) null else cursor.getBlob(bytesIndex),
                        expiresAtMillis = cursor.getLong(expiresAtMillisIndex),
                    )
                }
                out
            } finally {
                cursor.close()
            }
        }
        27 -> {
            val cursor = (database as SqlDatabase).rawQuery(
                "SELECT COUNT(*) FROM mailbox_tombstones",
            )
            try {
                if (cursor.moveToNext() && !cursor.isNull(0)) cursor.getLong(0).toInt() else null
            } finally {
                cursor.close()
            }
        }
        28 -> {
            val cursor = (database as SqlDatabase).rawQuery(
                "SELECT * FROM skin_outbox ORDER BY createdAtMillis DESC",
            )
            try {
                val idHexIndex = StatementColumns.getColumnIndexOrThrow(cursor, "idHex")
                val nonceHexIndex = StatementColumns.getColumnIndexOrThrow(cursor, "nonceHex")
                val targetUserHexIndex = StatementColumns.getColumnIndexOrThrow(cursor, "targetUserHex")
                val nameIndex = StatementColumns.getColumnIndexOrThrow(cursor, "name")
                val contentHashHexIndex = StatementColumns.getColumnIndexOrThrow(cursor, "contentHashHex")
                val createdAtMillisIndex = StatementColumns.getColumnIndexOrThrow(cursor, "createdAtMillis")
                val stateIndex = StatementColumns.getColumnIndexOrThrow(cursor, "state")
                val out = ArrayList<SkinOutboxEntity>()
                while (cursor.moveToNext()) {
                    out += SkinOutboxEntity(
                        idHex = if (cursor.isNull(idHexIndex)) null else cursor.getString(idHexIndex),
                        nonceHex = if (cursor.isNull(nonceHexIndex)) null else cursor.getString(nonceHexIndex),
                        targetUserHex = if (cursor.isNull(targetUserHexIndex)) null else cursor.getString(targetUserHexIndex),
                        name = if (cursor.isNull(nameIndex)) null else cursor.getString(nameIndex),
                        contentHashHex = if (cursor.isNull(contentHashHexIndex)) null else cursor.getString(contentHashHexIndex),
                        createdAtMillis = cursor.getLong(createdAtMillisIndex),
                        state = cursor.getLong(stateIndex).toInt(),
                    )
                }
                out
            } finally {
                cursor.close()
            }
        }
        else -> {
            // Every id not matched above lands here and reads skin_inbox, including 29, negative
            // ids and ids above 29. A new id therefore needs its own branch, or it will silently
            // run this query.
            val cursor = (database as SqlDatabase).rawQuery(
                "SELECT * FROM skin_inbox ORDER BY receivedAtMillis DESC",
            )
            try {
                val idHexIndex = StatementColumns.getColumnIndexOrThrow(cursor, "idHex")
                val senderUserHexIndex = StatementColumns.getColumnIndexOrThrow(cursor, "senderUserHex")
                val nameIndex = StatementColumns.getColumnIndexOrThrow(cursor, "name")
                val payloadIndex = StatementColumns.getColumnIndexOrThrow(cursor, "payload")
                val receivedAtMillisIndex = StatementColumns.getColumnIndexOrThrow(cursor, "receivedAtMillis")
                val retractPubHexIndex = StatementColumns.getColumnIndexOrThrow(cursor, "retractPubHex")
                val stateIndex = StatementColumns.getColumnIndexOrThrow(cursor, "state")
                val retractedIndex = StatementColumns.getColumnIndexOrThrow(cursor, "retracted")
                val out = ArrayList<SkinInboxEntity>()
                while (cursor.moveToNext()) {
                    out += SkinInboxEntity(
                        idHex = if (cursor.isNull(idHexIndex)) null else cursor.getString(idHexIndex),
                        senderUserHex = if (cursor.isNull(senderUserHexIndex)) null else cursor.getString(senderUserHexIndex),
                        name = if (cursor.isNull(nameIndex)) null else cursor.getString(nameIndex),
                        payload = if (cursor.isNull(payloadIndex)) null else cursor.getBlob(payloadIndex),
                        receivedAtMillis = cursor.getLong(receivedAtMillisIndex),
                        retractPubHex = if (cursor.isNull(retractPubHexIndex)) null else cursor.getString(retractPubHexIndex),
                        state = cursor.getLong(stateIndex).toInt(),
                        retracted = cursor.getLong(retractedIndex).toInt() != 0,
                    )
                }
                out
            } finally {
                cursor.close()
            }
        }
    }
}
