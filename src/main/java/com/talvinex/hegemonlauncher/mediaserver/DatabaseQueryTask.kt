/*
 * Runs one Any?-to-Any? function whose behaviour is fixed by an integer id given at construction,
 * so one class can stand in for many small lambdas. Most ids take a SQLiteConnection, prepare a
 * single SELECT, walk its rows with step() and build one entity per row, reading columns through
 * indexes looked up by name, then close the statement in a finally block. The other ids format a
 * map entry for diagnostics, pass a regex match to UrlRedactor, split a header line, or turn a
 * Plex connection pair into a small integer key. The only state is queryId, so nothing carries
 * over from one call to the next.
 */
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
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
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
     * for 9, a Pair of URI and PlexConnectionDto for 15-17, and a SQLiteConnection for every other id.
     * A mismatched argument fails the cast with ClassCastException instead of returning null.
     */
    override fun invoke(database: Any?): Any? = when (queryId) {
        // Ids 0 to 2 format the same way, as "key=value", with the value passed through
        // redactAndTruncate and a limit of 120. A null value is passed on as null. A value that is
        // not a String fails the cast.
        0, 1, 2 -> {
            val entry = database as Map.Entry<*, *>
            "${entry.key}=${PlaybackDiagnostics.redactAndTruncate(entry.value as String?, 120)}"
        }
        // The match is handed over as it stands, and the returned value is whatever
        // UrlRedactor.redactMatch produces for it; this branch adds no logic of its own.
        3 -> UrlRedactor.redactMatch(database as MatchResult)
        // Ids 4 and 5 run the same query and return the same list: every media account, oldest
        // createdAt first. An empty table gives an empty list, not null.
        4, 5 -> {
            // prepare compiles the statement, which must always be closed; the try/finally below
            // does that even when a column lookup or a row read throws.
            val cursor = (database as SQLiteConnection).prepare(
                "SELECT * FROM media_accounts ORDER BY createdAt ASC",
            )
            try {
                // Indexes are resolved by column name once per call, so the column order of SELECT
                // * does not matter. getColumnIndexOrThrow throws before any row is read if a
                // column is missing.
                val idIndex = getColumnIndexOrThrow(cursor, "id")
                val typeIndex = getColumnIndexOrThrow(cursor, "type")
                val nameIndex = getColumnIndexOrThrow(cursor, "name")
                val createdAtIndex = getColumnIndexOrThrow(cursor, "createdAt")
                val lastScanAtIndex = getColumnIndexOrThrow(cursor, "lastScanAt")
                val needsReauthIndex = getColumnIndexOrThrow(cursor, "needsReauth")
                val pendingUidsIndex = getColumnIndexOrThrow(cursor, "pendingUids")
                val notifiedUidsIndex = getColumnIndexOrThrow(cursor, "notifiedUids")
                val out = ArrayList<MediaAccountEntity>()
                // step() moves to the next row and returns false once the rows run out, so each
                // pass of the loop adds exactly one entity.
                while (cursor.step()) {
                    // needsReauth is stored as an integer, and any non-zero value reads as true: 1
                    // gives true, 0 gives false. The text columns are read directly with getText.
                    out += MediaAccountEntity(
                        id = cursor.getText(idIndex),
                        type = cursor.getText(typeIndex),
                        name = cursor.getText(nameIndex),
                        createdAt = cursor.getLong(createdAtIndex),
                        lastScanAt = cursor.getLong(lastScanAtIndex),
                        needsReauth = cursor.getLong(needsReauthIndex).toInt() != 0,
                        pendingUids = cursor.getText(pendingUidsIndex),
                        notifiedUids = cursor.getText(notifiedUidsIndex),
                    )
                }
                // The list is the value of the try expression. The finally closes the statement
                // after the list is built and before it is returned.
                out
            } finally {
                cursor.close()
            }
        }
        // Ids 6 and 7 share one query and return every media server row, oldest createdAt first.
        6, 7 -> {
            val cursor = (database as SQLiteConnection).prepare(
                "SELECT * FROM media_servers ORDER BY createdAt ASC",
            )
            try {
                val idIndex = getColumnIndexOrThrow(cursor, "id")
                val typeIndex = getColumnIndexOrThrow(cursor, "type")
                val serverUidIndex = getColumnIndexOrThrow(cursor, "serverUid")
                val nameIndex = getColumnIndexOrThrow(cursor, "name")
                val userIdIndex = getColumnIndexOrThrow(cursor, "userId")
                val userNameIndex = getColumnIndexOrThrow(cursor, "userName")
                val addressesIndex = getColumnIndexOrThrow(cursor, "addresses")
                val versionIndex = getColumnIndexOrThrow(cursor, "version")
                val createdAtIndex = getColumnIndexOrThrow(cursor, "createdAt")
                val lastConnectedAtIndex = getColumnIndexOrThrow(cursor, "lastConnectedAt")
                val accountIdIndex = getColumnIndexOrThrow(cursor, "accountId")
                val statusIndex = getColumnIndexOrThrow(cursor, "status")
                val syncPlaybackIndex = getColumnIndexOrThrow(cursor, "syncPlayback")
                val out = ArrayList<MediaServerEntity>()
                while (cursor.step()) {
                    // accountId and status are checked with isNull before getText, so a NULL
                    // column becomes a Kotlin null. syncPlayback is an integer flag in which any
                    // non-zero value is true.
                    out += MediaServerEntity(
                        id = cursor.getText(idIndex),
                        type = cursor.getText(typeIndex),
                        serverUid = cursor.getText(serverUidIndex),
                        name = cursor.getText(nameIndex),
                        userId = cursor.getText(userIdIndex),
                        userName = cursor.getText(userNameIndex),
                        addresses = cursor.getText(addressesIndex),
                        version = cursor.getText(versionIndex),
                        createdAt = cursor.getLong(createdAtIndex),
                        lastConnectedAt = cursor.getLong(lastConnectedAtIndex),
                        accountId = if (cursor.isNull(accountIdIndex)) null else cursor.getText(accountIdIndex),
                        status = if (cursor.isNull(statusIndex)) null else cursor.getText(statusIndex),
                        syncPlayback = cursor.getLong(syncPlaybackIndex).toInt() != 0,
                    )
                }
                out
            } finally {
                cursor.close()
            }
        }
        // Returns each distinct (kind, tmdbId) pair among items with a positive crawledAt and a
        // positive tmdbId. For example, three crawled rows of the same kind that all have tmdbId
        // 42 give one key.
        8 -> {
            val cursor = (database as SQLiteConnection).prepare(
                "SELECT DISTINCT kind AS kind, tmdbId AS tmdbId FROM mediaserver_items " +
                    "WHERE crawledAt > 0 AND tmdbId > 0",
            )
            try {
                val out = ArrayList<ServerCatalogKey>()
                while (cursor.step()) {
                    // Columns are read by position, not by name: 0 is kind and 1 is tmdbId, in the
                    // order of the SELECT list. The AS aliases keep the names, but the positions
                    // are what this code relies on.
                    out += ServerCatalogKey(
                        kind = cursor.getText(0),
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
            val colon = line.indexOf(':')
            // Only the first colon splits the line, so "Host: example:80" gives ("host",
            // "example:80"). A line with no colon (index -1) or starting with a colon (index 0)
            // returns null.
            if (colon > 0) {
                // Locale.ROOT keeps lower-casing the same whatever the device locale is. trim on
                // both sides means "  Accept :  x " gives ("accept", "x").
                val name = line.substring(0, colon).trim().lowercase(Locale.ROOT)
                val value = line.substring(colon + 1).trim()
                Pair(name, value)
            } else {
                null
            }
        }
        // Ids 10 to 14 ignore the argument and return Unit, whatever its type, since no cast is
        // made.
        10, 11, 12, 13, 14 -> Unit
        // The relay check comes first, so a connection flagged both relay and local still gets 2.
        // A null flag counts as false. Sorted ascending by this key, local connections come first,
        // then direct remote ones, and relays come last.
        15 -> {
            // Only the second element of the pair is read. The URI in first plays no part for this
            // id.
            val connection = (database as Pair<*, *>).second as PlexConnectionDto
            if (connection.relay == true) 2 else if (connection.local == true) 0 else 1
        }
        // A connection with IPv6 == true gets 1 and any other gets 0, including a null flag.
        // Sorted ascending, the non-IPv6 connections come first.
        16 -> {
            val connection = (database as Pair<*, *>).second as PlexConnectionDto
            if (connection.IPv6 == true) 1 else 0
        }
        // Worked cases. Local non-relay http gives 0 and local non-relay https gives 1. A remote
        // or relay https connection gives 0, and a remote or relay http one gives 1.
        17 -> {
            val pair = database as Pair<*, *>
            val uri = pair.first as String
            val connection = pair.second as PlexConnectionDto
            val https = if (uri.startsWith("https", ignoreCase = true)) 1 else 0
            // Direct local connections rank plain http first, all others rank https first
            if (connection.local == true && connection.relay != true) https else if (https != 0) 0 else 1
        }
        // Returns all known devices, revoked ones included, with the oldest addedAtMillis first.
        // Id 19 builds the same entities and differs only in its WHERE clause.
        18 -> {
            val cursor = (database as SQLiteConnection).prepare(
                "SELECT * FROM known_devices ORDER BY addedAtMillis",
            )
            try {
                val deviceKeyHexIndex = getColumnIndexOrThrow(cursor, "deviceKeyHex")
                val userKeyHexIndex = getColumnIndexOrThrow(cursor, "userKeyHex")
                val nameIndex = getColumnIndexOrThrow(cursor, "name")
                val certificateIndex = getColumnIndexOrThrow(cursor, "certificate")
                val addedAtMillisIndex = getColumnIndexOrThrow(cursor, "addedAtMillis")
                val revokedAtMillisIndex = getColumnIndexOrThrow(cursor, "revokedAtMillis")
                val isSelfIndex = getColumnIndexOrThrow(cursor, "isSelf")
                val shareAccountsIndex = getColumnIndexOrThrow(cursor, "shareAccounts")
                val revocationSignatureIndex = getColumnIndexOrThrow(cursor, "revocationSignature")
                val out = ArrayList<KnownDeviceEntity>()
                while (cursor.step()) {
                    // name, revokedAtMillis and revocationSignature may be NULL and are checked
                    // with isNull first. certificate is read with getBlob without a check, and
                    // isSelf and shareAccounts are integer flags.
                    out += KnownDeviceEntity(
                        deviceKeyHex = cursor.getText(deviceKeyHexIndex),
                        userKeyHex = cursor.getText(userKeyHexIndex),
                        name = if (cursor.isNull(nameIndex)) null else cursor.getText(nameIndex),
                        certificate = cursor.getBlob(certificateIndex),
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
        // Same mapping as id 18, but the WHERE clause keeps only rows with a NULL revokedAtMillis.
        // The isNull check below therefore sets revokedAtMillis to null in every returned entity.
        19 -> {
            val cursor = (database as SQLiteConnection).prepare(
                "SELECT * FROM known_devices WHERE revokedAtMillis IS NULL ORDER BY addedAtMillis",
            )
            try {
                val deviceKeyHexIndex = getColumnIndexOrThrow(cursor, "deviceKeyHex")
                val userKeyHexIndex = getColumnIndexOrThrow(cursor, "userKeyHex")
                val nameIndex = getColumnIndexOrThrow(cursor, "name")
                val certificateIndex = getColumnIndexOrThrow(cursor, "certificate")
                val addedAtMillisIndex = getColumnIndexOrThrow(cursor, "addedAtMillis")
                val revokedAtMillisIndex = getColumnIndexOrThrow(cursor, "revokedAtMillis")
                val isSelfIndex = getColumnIndexOrThrow(cursor, "isSelf")
                val shareAccountsIndex = getColumnIndexOrThrow(cursor, "shareAccounts")
                val revocationSignatureIndex = getColumnIndexOrThrow(cursor, "revocationSignature")
                val out = ArrayList<KnownDeviceEntity>()
                while (cursor.step()) {
                    out += KnownDeviceEntity(
                        deviceKeyHex = cursor.getText(deviceKeyHexIndex),
                        userKeyHex = cursor.getText(userKeyHexIndex),
                        name = if (cursor.isNull(nameIndex)) null else cursor.getText(nameIndex),
                        certificate = cursor.getBlob(certificateIndex),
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
        // The query has no ORDER BY, so it does not define the order of the friend devices. All
        // four columns are read without null checks.
        20 -> {
            val cursor = (database as SQLiteConnection).prepare(
                "SELECT * FROM friend_devices",
            )
            try {
                val deviceKeyHexIndex = getColumnIndexOrThrow(cursor, "deviceKeyHex")
                val userKeyHexIndex = getColumnIndexOrThrow(cursor, "userKeyHex")
                val certificateIndex = getColumnIndexOrThrow(cursor, "certificate")
                val lastSeenMillisIndex = getColumnIndexOrThrow(cursor, "lastSeenMillis")
                val out = ArrayList<FriendDeviceEntity>()
                while (cursor.step()) {
                    out += FriendDeviceEntity(
                        deviceKeyHex = cursor.getText(deviceKeyHexIndex),
                        userKeyHex = cursor.getText(userKeyHexIndex),
                        certificate = cursor.getBlob(certificateIndex),
                        lastSeenMillis = cursor.getLong(lastSeenMillisIndex),
                    )
                }
                out
            } finally {
                cursor.close()
            }
        }
        // COLLATE NOCASE sorts the aliases ignoring the case of ASCII letters, so "bob" and "Bob"
        // sort together. blockedAtMillis is the only column here read through an isNull check.
        21 -> {
            val cursor = (database as SQLiteConnection).prepare(
                "SELECT * FROM friends ORDER BY alias COLLATE NOCASE",
            )
            try {
                val userKeyHexIndex = getColumnIndexOrThrow(cursor, "userKeyHex")
                val aliasIndex = getColumnIndexOrThrow(cursor, "alias")
                val profileNameIndex = getColumnIndexOrThrow(cursor, "profileName")
                val addedAtMillisIndex = getColumnIndexOrThrow(cursor, "addedAtMillis")
                val blockedAtMillisIndex = getColumnIndexOrThrow(cursor, "blockedAtMillis")
                val sharePresenceIndex = getColumnIndexOrThrow(cursor, "sharePresence")
                val out = ArrayList<FriendEntity>()
                while (cursor.step()) {
                    out += FriendEntity(
                        userKeyHex = cursor.getText(userKeyHexIndex),
                        alias = cursor.getText(aliasIndex),
                        profileName = cursor.getText(profileNameIndex),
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
        // SUM over no rows is NULL, and COALESCE turns that into 0, so a table with no envelopes
        // where mine = 0 yields 0 rather than no value. Sizes are taken with LENGTH of each bytes
        // value.
        22 -> {
            val cursor = (database as SQLiteConnection).prepare(
                "SELECT COALESCE(SUM(LENGTH(bytes)), 0) FROM mailbox_envelopes WHERE mine = 0",
            )
            try {
                // Returns the total as a Long. For example, two such envelopes of 100 and 250
                // bytes give 350.
                if (cursor.step() && !cursor.isNull(0)) cursor.getLong(0) else null
            } finally {
                cursor.close()
            }
        }
        // Outbox entries come newest first. tmdbId, mediaType and state are stored as integers and
        // narrowed to Int.
        23 -> {
            val cursor = (database as SQLiteConnection).prepare(
                "SELECT * FROM outbox ORDER BY createdAtMillis DESC",
            )
            try {
                val idHexIndex = getColumnIndexOrThrow(cursor, "idHex")
                val nonceHexIndex = getColumnIndexOrThrow(cursor, "nonceHex")
                val targetUserHexIndex = getColumnIndexOrThrow(cursor, "targetUserHex")
                val tmdbIdIndex = getColumnIndexOrThrow(cursor, "tmdbId")
                val mediaTypeIndex = getColumnIndexOrThrow(cursor, "mediaType")
                val createdAtMillisIndex = getColumnIndexOrThrow(cursor, "createdAtMillis")
                val stateIndex = getColumnIndexOrThrow(cursor, "state")
                val out = ArrayList<OutboxEntity>()
                while (cursor.step()) {
                    out += OutboxEntity(
                        idHex = cursor.getText(idHexIndex),
                        nonceHex = cursor.getText(nonceHexIndex),
                        targetUserHex = cursor.getText(targetUserHexIndex),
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
        // Counts the same set of envelopes (mine = 0) whose sizes id 22 adds up. The count comes
        // back as a Long and is narrowed to Int.
        24 -> {
            val cursor = (database as SQLiteConnection).prepare(
                "SELECT COUNT(*) FROM mailbox_envelopes WHERE mine = 0",
            )
            try {
                if (cursor.step() && !cursor.isNull(0)) cursor.getLong(0).toInt() else null
            } finally {
                cursor.close()
            }
        }
        // Inbox entries come newest first by receivedAtMillis. retracted and seenSent are integer
        // flags in which any non-zero value means true.
        25 -> {
            val cursor = (database as SQLiteConnection).prepare(
                "SELECT * FROM inbox ORDER BY receivedAtMillis DESC",
            )
            try {
                val idHexIndex = getColumnIndexOrThrow(cursor, "idHex")
                val senderUserHexIndex = getColumnIndexOrThrow(cursor, "senderUserHex")
                val tmdbIdIndex = getColumnIndexOrThrow(cursor, "tmdbId")
                val mediaTypeIndex = getColumnIndexOrThrow(cursor, "mediaType")
                val receivedAtMillisIndex = getColumnIndexOrThrow(cursor, "receivedAtMillis")
                val retractPubHexIndex = getColumnIndexOrThrow(cursor, "retractPubHex")
                val stateIndex = getColumnIndexOrThrow(cursor, "state")
                val retractedIndex = getColumnIndexOrThrow(cursor, "retracted")
                val seenSentIndex = getColumnIndexOrThrow(cursor, "seenSent")
                val out = ArrayList<InboxEntity>()
                while (cursor.step()) {
                    out += InboxEntity(
                        idHex = cursor.getText(idHexIndex),
                        senderUserHex = cursor.getText(senderUserHexIndex),
                        tmdbId = cursor.getLong(tmdbIdIndex).toInt(),
                        mediaType = cursor.getLong(mediaTypeIndex).toInt(),
                        receivedAtMillis = cursor.getLong(receivedAtMillisIndex),
                        retractPubHex = cursor.getText(retractPubHexIndex),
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
        // Returns every tombstone in the order SQLite gives, since there is no ORDER BY.
        // expiresAtMillis is only read here, so expired tombstones are included too.
        26 -> {
            val cursor = (database as SQLiteConnection).prepare(
                "SELECT * FROM mailbox_tombstones",
            )
            try {
                val envelopeIdHexIndex = getColumnIndexOrThrow(cursor, "envelopeIdHex")
                val kindIndex = getColumnIndexOrThrow(cursor, "kind")
                val bytesIndex = getColumnIndexOrThrow(cursor, "bytes")
                val expiresAtMillisIndex = getColumnIndexOrThrow(cursor, "expiresAtMillis")
                val out = ArrayList<MailboxTombstoneEntity>()
                while (cursor.step()) {
                    out += MailboxTombstoneEntity(
                        envelopeIdHex = cursor.getText(envelopeIdHexIndex),
                        kind = cursor.getLong(kindIndex).toInt(),
                        bytes = cursor.getBlob(bytesIndex),
                        expiresAtMillis = cursor.getLong(expiresAtMillisIndex),
                    )
                }
                out
            } finally {
                cursor.close()
            }
        }
        // Counts all tombstone rows, expired ones included, narrowed to Int. It matches the size
        // of the list that id 26 returns for the same table state.
        27 -> {
            val cursor = (database as SQLiteConnection).prepare(
                "SELECT COUNT(*) FROM mailbox_tombstones",
            )
            try {
                if (cursor.step() && !cursor.isNull(0)) cursor.getLong(0).toInt() else null
            } finally {
                cursor.close()
            }
        }
        // Skin outbox entries come newest first. The shape matches id 23, with name and
        // contentHashHex read as text where that query reads tmdbId and mediaType.
        28 -> {
            val cursor = (database as SQLiteConnection).prepare(
                "SELECT * FROM skin_outbox ORDER BY createdAtMillis DESC",
            )
            try {
                val idHexIndex = getColumnIndexOrThrow(cursor, "idHex")
                val nonceHexIndex = getColumnIndexOrThrow(cursor, "nonceHex")
                val targetUserHexIndex = getColumnIndexOrThrow(cursor, "targetUserHex")
                val nameIndex = getColumnIndexOrThrow(cursor, "name")
                val contentHashHexIndex = getColumnIndexOrThrow(cursor, "contentHashHex")
                val createdAtMillisIndex = getColumnIndexOrThrow(cursor, "createdAtMillis")
                val stateIndex = getColumnIndexOrThrow(cursor, "state")
                val out = ArrayList<SkinOutboxEntity>()
                while (cursor.step()) {
                    out += SkinOutboxEntity(
                        idHex = cursor.getText(idHexIndex),
                        nonceHex = cursor.getText(nonceHexIndex),
                        targetUserHex = cursor.getText(targetUserHexIndex),
                        name = cursor.getText(nameIndex),
                        contentHashHex = cursor.getText(contentHashHexIndex),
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
            // Every id not matched above reads the skin inbox, including 29 and any negative or
            // larger id. An unlisted queryId given a SQLiteConnection therefore runs this query.
            val cursor = (database as SQLiteConnection).prepare(
                "SELECT * FROM skin_inbox ORDER BY receivedAtMillis DESC",
            )
            try {
                val idHexIndex = getColumnIndexOrThrow(cursor, "idHex")
                val senderUserHexIndex = getColumnIndexOrThrow(cursor, "senderUserHex")
                val nameIndex = getColumnIndexOrThrow(cursor, "name")
                val payloadIndex = getColumnIndexOrThrow(cursor, "payload")
                val receivedAtMillisIndex = getColumnIndexOrThrow(cursor, "receivedAtMillis")
                val retractPubHexIndex = getColumnIndexOrThrow(cursor, "retractPubHex")
                val stateIndex = getColumnIndexOrThrow(cursor, "state")
                val retractedIndex = getColumnIndexOrThrow(cursor, "retracted")
                val out = ArrayList<SkinInboxEntity>()
                while (cursor.step()) {
                    // payload is read as a blob with no null check. retracted is an integer flag
                    // in which any non-zero value is true, and state is narrowed from Long to Int.
                    out += SkinInboxEntity(
                        idHex = cursor.getText(idHexIndex),
                        senderUserHex = cursor.getText(senderUserHexIndex),
                        name = cursor.getText(nameIndex),
                        payload = cursor.getBlob(payloadIndex),
                        receivedAtMillis = cursor.getLong(receivedAtMillisIndex),
                        retractPubHex = cursor.getText(retractPubHexIndex),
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
