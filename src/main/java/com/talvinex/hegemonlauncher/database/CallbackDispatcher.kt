/*
 * Maps a fixed integer case index to one single-argument callback, so a single class can stand in
 * for many small lambdas: reads over a SQLiteConnection, DLNA XML and header-line parsing, enum
 * and URL to string conversions, and masking helpers. The index is set at construction, and invoke
 * switches on it on every call. Each case casts the argument to the type it expects, so a wrong
 * type raises ClassCastException. Any unmatched index, including 11 and negative values, falls
 * through to the map-entry formatter at the end. The statement cases close their prepared
 * statement through use, even when reading throws.
 */
package com.talvinex.hegemonlauncher.database

import androidx.compose.runtime.DisposableEffectScope
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import com.hierynomus.smbj.share.DiskShare
import com.talvinex.hegemonlauncher.fileshare.db.ShareConnectionEntity
import com.talvinex.hegemonlauncher.fileshare.dlna.DlnaXml
import com.talvinex.hegemonlauncher.mediaserver.PlaybackDiagnostics
import com.talvinex.hegemonlauncher.mediaserver.plex.PlexServerResource
import com.talvinex.hegemonlauncher.sync.SimklSyncEngine
import java.util.concurrent.ConcurrentHashMap
import okhttp3.HttpUrl

/**
 * Single-argument callback whose behaviour is selected by [caseIndex].
 */
class CallbackDispatcher(val caseIndex: Int) : Function1<Any?, Any?> {
    override fun invoke(input: Any?): Any? {
        return when (caseIndex) {
            // Returns null when there is no row with id 1 or its column is NULL; otherwise it
            // returns true for any nonzero value, so a stored 2 gives true and 0 gives false.
            0 -> (input as SQLiteConnection).prepare("SELECT full_sync_required FROM trakt_sync_state WHERE id = 1").use { cursor ->
                if (!cursor.step()) null
                else (if (cursor.isNull(0)) null else cursor.getLong(0).toInt())?.let { it != 0 }
            }
            // Yields null when no row or a NULL value comes back; otherwise the count is narrowed
            // from Long to Int.
            1 -> (input as SQLiteConnection).prepare("SELECT COUNT(*) FROM watch_next").use { cursor ->
                if (cursor.step() && !cursor.isNull(0)) cursor.getLong(0).toInt() else null
            }
            // Collects at most 1000 ids, newest sorted_at first. Rows that share a sorted_at are
            // ordered by movie_id descending, which keeps the order stable. NULL ids stay in the
            // list as null entries.
            2 -> (input as SQLiteConnection).prepare(
                "SELECT movie_id FROM watch_next ORDER BY sorted_at DESC, movie_id DESC LIMIT 1000",
            ).use { cursor ->
                mutableListOf<String?>().apply { while (cursor.step()) add(if (cursor.isNull(0)) null else cursor.getText(0)) }
            }
            // Same query and result shape as case 2.
            3 -> (input as SQLiteConnection).prepare(
                "SELECT movie_id FROM watch_next ORDER BY sorted_at DESC, movie_id DESC LIMIT 1000",
            ).use { cursor ->
                mutableListOf<String?>().apply { while (cursor.step()) add(if (cursor.isNull(0)) null else cursor.getText(0)) }
            }
            // Returns every connection oldest first. Column positions are looked up by name once
            // before the loop because SELECT * gives no fixed column order, and a missing column
            // throws before any row is read.
            4 -> (input as SQLiteConnection).prepare("SELECT * FROM share_connections ORDER BY createdAt ASC").use { cursor ->
                val idIdx = getColumnIndexOrThrow(cursor, "id")
                val protocolIdx = getColumnIndexOrThrow(cursor, "protocol")
                val nameIdx = getColumnIndexOrThrow(cursor, "name")
                val hostIdx = getColumnIndexOrThrow(cursor, "host")
                val portIdx = getColumnIndexOrThrow(cursor, "port")
                val shareNameIdx = getColumnIndexOrThrow(cursor, "shareName")
                val usernameIdx = getColumnIndexOrThrow(cursor, "username")
                val domainIdx = getColumnIndexOrThrow(cursor, "domain")
                val createdAtIdx = getColumnIndexOrThrow(cursor, "createdAt")
                mutableListOf<ShareConnectionEntity>().apply {
                    // port is read as Long and narrowed to Int.
                    while (cursor.step()) add(
                        ShareConnectionEntity(
                            id = cursor.getText(idIdx),
                            protocol = cursor.getText(protocolIdx),
                            name = cursor.getText(nameIdx),
                            host = cursor.getText(hostIdx),
                            port = cursor.getLong(portIdx).toInt(),
                            shareName = cursor.getText(shareNameIdx),
                            username = cursor.getText(usernameIdx),
                            domain = cursor.getText(domainIdx),
                            createdAt = cursor.getLong(createdAtIdx)
                        )
                    )
                }
            }
            // Same query and mapping as case 4.
            5 -> (input as SQLiteConnection).prepare("SELECT * FROM share_connections ORDER BY createdAt ASC").use { cursor ->
                val idIdx = getColumnIndexOrThrow(cursor, "id")
                val protocolIdx = getColumnIndexOrThrow(cursor, "protocol")
                val nameIdx = getColumnIndexOrThrow(cursor, "name")
                val hostIdx = getColumnIndexOrThrow(cursor, "host")
                val portIdx = getColumnIndexOrThrow(cursor, "port")
                val shareNameIdx = getColumnIndexOrThrow(cursor, "shareName")
                val usernameIdx = getColumnIndexOrThrow(cursor, "username")
                val domainIdx = getColumnIndexOrThrow(cursor, "domain")
                val createdAtIdx = getColumnIndexOrThrow(cursor, "createdAt")
                mutableListOf<ShareConnectionEntity>().apply {
                    while (cursor.step()) add(
                        ShareConnectionEntity(
                            id = cursor.getText(idIdx),
                            protocol = cursor.getText(protocolIdx),
                            name = cursor.getText(nameIdx),
                            host = cursor.getText(hostIdx),
                            port = cursor.getLong(portIdx).toInt(),
                            shareName = cursor.getText(shareNameIdx),
                            username = cursor.getText(usernameIdx),
                            domain = cursor.getText(domainIdx),
                            createdAt = cursor.getLong(createdAtIdx)
                        )
                    )
                }
            }
            6 -> {
                val m = input as MatchResult
                // Builds a triple of the raw group 1 text, its protocolInfo attribute or "" when
                // that is absent, and the unescaped, trimmed group 2 text.
                Triple(
                    m.groupValues[1],
                    DlnaXml.getAttribute(m.groupValues[1], "protocolInfo") ?: "",
                    DlnaXml.unescapeXml(m.groupValues[2]).trim()
                )
            }
            7 -> {
                ((input as Triple<*, *, *>).third as String).startsWith("http", ignoreCase = true)
            }
            8 -> {
                val m = input as MatchResult
                // Decodes a named or numeric XML character reference
                when (val entity = m.groupValues[1]) {
                    "gt" -> ">"
                    "lt" -> "<"
                    "amp" -> "&"
                    "apos" -> "'"
                    "quot" -> "\""
                    else -> {
                        // Hex references start with "#x", so "#x41" parses as 65. Otherwise only
                        // the leading "#" is dropped and the rest is read as decimal, so "#65"
                        // also gives 65, and both produce "A".
                        val code = if (entity.startsWith("#x")) {
                            entity.substring(2).toIntOrNull(16)
                        } else {
                            entity.substring(1).toIntOrNull()
                        }
                        // A value that fails to parse or lies outside 1..0x10FFFF leaves the whole
                        // matched reference unchanged in the output.
                        if (code != null && code in 1..0x10FFFF) String(Character.toChars(code)) else m.value
                    }
                }
            }
            9 -> {
                val line = input as String
                val idx = line.indexOf(':')
                // A line with no colon, or with a colon as its first character, yields null.
                if (idx <= 0) return null
                line.substring(0, idx).trim().lowercase() to line.substring(idx + 1).trim()
            }
            // Lists the share's root directory.
            10 -> {
                (input as DiskShare).list("")
            }
            // Case 11 of the merged class is WebDavXml.parseResponses' own per-match lambda
            // (WebDavXml.parseEntry), which stays in WebDavXml.
            12 -> {
                (input as DisposableEffectScope).onDispose { }
            }
            // Cases 13, 16, 17 and 23 ignore the argument and return Unit.
            13 -> {
                Unit
            }
            // Creates a new, empty concurrent map on every call and ignores the argument.
            14 -> {
                ConcurrentHashMap<Any, Any>()
            }
            15 -> {
                (input as SimklSyncEngine.SimklSyncCategory).name
            }
            16 -> Unit
            17 -> Unit
            18 -> {
                (input as TraktSyncCategory).name
            }
            19 -> {
                (input as TraktSyncCategory).name
            }
            20 -> {
                (input as TraktSyncCategory).name
            }
            // A null string becomes "".
            21 -> (input as String?) ?: ""
            22 -> (input as String?) ?: ""
            23 -> Unit
            // Returns the throwable's cause, which is null when none was set.
            24 -> (input as Throwable).cause
            25 -> (input as HttpUrl).toString().trimEnd('/')
            26 -> (input as HttpUrl).toString().trimEnd('/')
            27 -> (input as PlexServerResource).name
            28 -> {
                val m = input as MatchResult
                // Returns group 1, then group 2, then "***", so groups "token" and "=" give
                // "token=***". No other matched text is included.
                m.groupValues[1] + m.groupValues[2] + "***"
            }
            else -> {
                // Formats one entry as key=value. A null value fails the String cast.
                val entry = input as Map.Entry<*, *>
                val key = entry.key as String?
                val value = entry.value as String
                // A null key is concatenated as the text "null". Values are passed through
                // PlaybackDiagnostics.redactAndTruncate with a limit of 120.
                key + "=" + PlaybackDiagnostics.redactAndTruncate(value, 120)
            }
        }
    }
}
