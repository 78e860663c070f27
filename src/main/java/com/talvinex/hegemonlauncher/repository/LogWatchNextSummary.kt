/*
 * Dumps the Watch Next table to the debug log when logging is enabled. It first resolves a content
 * URI by reading a static CONTENT_URI through reflection from candidate classes, then falls back
 * to probing fixed URIs by querying them. Finally it logs every column of up to 200 rows, with
 * values truncated. Each stage logs its own failures and moves on, and the outer catch turns
 * anything left into one error log.
 */
package com.talvinex.hegemonlauncher.repository

import android.database.Cursor
import android.net.Uri
import com.talvinex.hegemonlauncher.util.AppLogger

suspend fun AndroidChannelDebugLogger.logWatchNextSummary() {
    if (!isEnabled) return
    try {
        val uri = run {
            var watchNextUri: Uri? = null
            try {
                // Classes are tried in order and the first whose CONTENT_URI is a Uri wins; going
                // through reflection means an absent class only throws inside this loop and is
                // logged.
                val classCandidates = listOf(
                    "androidx.tvprovider.media.tv.TvContractCompat\$WatchNextPrograms",
                    "androidx.tvprovider.media.tv.TvContract\$WatchNextPrograms",
                    "android.media.tv.TvContract\$WatchNextPrograms",
                )
                for (cls in classCandidates) {
                    try {
                        val clazz = Class.forName(cls)
                        val field = clazz.getField("CONTENT_URI")
                        // Passing null to get reads the field as a static.
                        val value = field.get(null)
                        if (value is Uri) {
                            watchNextUri = value
                            AppLogger.debug("WatchNext URI gasit: $value")
                            break
                        }
                    } catch (t: Throwable) {
                        AppLogger.debug("WatchNext proba ${cls} eroare: ${t.message}")
                    }
                }
            } catch (t: Throwable) {
                AppLogger.debug("WatchNext cautare URI eroare: ${t.message}")
            }
            watchNextUri ?: run {
                val fallbackUris = listOf(
                    "content://android.media.tv/watch_next_programs",
                    "content://android.media.tv/watchnext_programs",
                    "content://android.media.tv/watch_next",
                    "content://com.android.providers.tv/watch_next_programs",
                    "content://com.google.android.tv/watch_next_programs",
                )
                // A fallback counts as found whenever query returns a cursor, even an empty one.
                // That cursor is closed right after its count is logged, and the first such URI
                // ends the search.
                fallbackUris.firstNotNullOfOrNull { raw ->
                    try {
                        val u = Uri.parse(raw)
                        val cursor = try {
                            context.contentResolver.query(u, arrayOf("_id"), null, null, null)
                        } catch (t: Throwable) {
                            AppLogger.debug("WatchNext fallback ${u} eroare: ${t.message}") ; null
                        }
                        cursor?.use { AppLogger.debug("WatchNext fallback ${u} count=${it.count}") }
                        if (cursor != null) u else null
                    } catch (t: Throwable) {
                        AppLogger.debug("WatchNext parse fallback ${raw} eroare: ${t.message}") ; null
                    }
                }
            }
        }
        if (uri == null) {
            AppLogger.debug("WatchNext summary: URI neidentificat")
            return
        }

        // A null projection requests all columns; the let turns the logger's result into Unit so
        // this branch can return from the function.
        val cursor = context.contentResolver.query(uri, null, null, null, null)
            ?: return AppLogger.debug("WatchNext summary: nu pot interoga $uri").let { Unit }

        cursor.use { c ->
            AppLogger.debug("WatchNext summary: $uri count=${c.count}")
            var index = 0
            while (c.moveToNext() && index < 200) { // limitează volumul de log
                val pairs = c.columnNames.map { col ->
                    try {
                        val idx = c.getColumnIndex(col)
                        // A negative index or an SQL NULL yields null, which is logged as the text
                        // null; a read error becomes an inline message so the rest of the row is
                        // still logged.
                        val raw: String? = if (idx < 0) null else if (c.isNull(idx)) null else try {
                            when (c.getType(idx)) {
                                Cursor.FIELD_TYPE_STRING -> c.getString(idx)
                                Cursor.FIELD_TYPE_INTEGER -> c.getLong(idx).toString()
                                Cursor.FIELD_TYPE_FLOAT -> c.getDouble(idx).toString()
                                // Blobs are summarized by length only, with -1 when getBlob itself
                                // fails.
                                Cursor.FIELD_TYPE_BLOB -> {
                                    val bytes = try { c.getBlob(idx) } catch (t: Throwable) { null }
                                    "[BLOB len=${bytes?.size ?: -1}]"
                                }
                                else -> "?"
                            }
                        } catch (e: Exception) {
                            "Eroare: " + e.message
                        }
                        // Columns whose names contain INTENT or URI, ignoring case, keep 200
                        // characters; every other column keeps 80.
                        val value = raw
                            ?.let { if (col.contains("INTENT", true) || col.contains("URI", true)) it.take(200) else it.take(80) }
                            ?: "null"
                        "$col=$value"
                    } catch (e: Exception) {
                        "$col=ERROR(${e.message})"
                    }
                }
                AppLogger.debug("WatchNextSummary[$index]: " + pairs.joinToString(", "))
                index++
            }
            AppLogger.debug("WatchNext summary: fin afisare (max 200)")
        }
    } catch (e: Exception) {
        AppLogger.error("WatchNext summary eroare: ${e.message}")
    }
}
