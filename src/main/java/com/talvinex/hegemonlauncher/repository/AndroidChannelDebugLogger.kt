/*
 * Logs the TV provider's channel and Watch Next data for debugging. Public entry points check the
 * enabled flag and launch the work on the supplied scope, and the suspend workers run their
 * provider queries on the IO dispatcher. Channel rows are grouped by package or filtered to one
 * package and written as counts and ids. Watch Next rows are read into WatchNextEntry values,
 * which other code in the module can also fetch through fetchWatchNextEntries.
 */
package com.talvinex.hegemonlauncher.repository

import android.content.Context
import android.database.Cursor
import android.net.Uri
import androidx.tvprovider.media.tv.TvContractCompat
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Uses the given scope for fire-and-forget dumps and the given context's content resolver for
 * every query; context stays internal so the helper runners created below can use it.
 */
class AndroidChannelDebugLogger(
    private val scope: CoroutineScope,
    internal val context: Context
) {
    /**
     * Each launcher and worker checks this flag first and returns without querying or logging
     * while it is false.
     */
    private var enabled: Boolean = false
    val isEnabled: Boolean get() = enabled

    /** Repository dumps: channel summary, raw channel + program rows, Watch Next rows. */
    fun dumpChannels() = runLogAllPackages()

    /**
     * Passes this logger and a null argument to LogRawChannelDetails and runs it in a new
     * coroutine on the scope.
     */
    fun dumpPrograms() {
        if (!enabled) return
        scope.launch { LogRawChannelDetails(this@AndroidChannelDebugLogger, null).run() }
    }

    fun dumpRows() = runLogWatchNextSummary()

    /**
     * Runs in the caller's coroutine, unlike the launchers, and hands the package name to
     * LogChannelsForPackage.
     */
    internal suspend fun logChannelsForPackage(packageName: String) = LogChannelsForPackage(this, packageName).run()

    /**
     * Every field is nullable because a row may lack a column or hold a null there; the playback
     * fields default to null so callers can leave them out.
     */
    data class WatchNextEntry(
        val id: Long?,
        val title: String?,
        val packageName: String?,
        val intentUri: String?,
        val lastEngagementTime: Long?,
        val lastPlaybackPositionMillis: Long? = null,
        val durationMillis: Long? = null
    )

    /**
     * Returns at once; the query and logging happen later on the scope, so the caller never sees
     * failures, which the worker logs instead.
     */
    fun runLogAllPackages() {
        if (!enabled) return
        scope.launch { logAllPackageSummary() }
    }

    fun runLogSynclerChannels() {
        if (!enabled) return
        scope.launch { logSynclerChannels() }
    }

    fun runLogWatchNextSummary() {
        if (!enabled) return
        scope.launch { logWatchNextSummary() }
    }

    internal suspend fun logAllPackageSummary() {
        withContext(AppDispatchers.IO) {
            // The flag is read again on the IO thread because it may have changed between launch
            // and execution.
            if (!enabled) return@withContext
            val grouped = mutableMapOf<String, MutableList<Long>>()
            try {
                val projection = arrayOf("_id", "package_name", "display_name", "browsable")
                // The projection only limits which columns are returned, and the loop below reads
                // only the id and package columns.
                context.contentResolver.query(TvContractCompat.Channels.CONTENT_URI, projection, null, null, null)?.use { c ->
                    val pkgIdx = c.getColumnIndex("package_name")
                    val idIdx = c.getColumnIndex("_id")
                    while (c.moveToNext()) {
                        // A missing _id column is recorded as -1, so those rows still add to their
                        // package's count.
                        val id = if (idIdx >= 0) c.getLong(idIdx) else -1L
                        // A missing or null package name is grouped under the "<empty>" key, so
                        // all such rows share one bucket.
                        val pkg = if (pkgIdx >= 0) c.getString(pkgIdx) ?: "<empty>" else "<empty>"
                        grouped.getOrPut(pkg) { mutableListOf() }.add(id)
                    }
                }

                // Print number of packages that contain at least one channel
                AppLogger.i(TAG, "Packages that have channels: ${grouped.size}")

                // Per-package summary
                grouped.entries.sortedByDescending { it.value.size }.forEach { (pkg, ids) ->
                    AppLogger.i(TAG, "package=$pkg count=${ids.size} sample_ids=${ids.take(10)}")
                }

                AppLogger.i(TAG, "Package summary done")
            } catch (e: Exception) {
                // Any query or cursor error ends the summary here, so the count and "done" lines
                // may not appear.
                AppLogger.e(TAG, "Failed to enumerate channels for packages: ${e.message}", e)
            }
        }
    }

    private suspend fun logSynclerChannels() {
        if (!enabled) return
        val synclerPkg = "com.retroreels.syncler"
        try {
            val channels = withContext(AppDispatchers.IO) {
                // Collect the row ids of the Syncler channels
                val ids = mutableListOf<Long>()
                val projection = arrayOf("_id", "package_name")
                val selection = "package_name=?"
                // The package name is bound through the selection argument, not concatenated into
                // the selection text.
                context.contentResolver.query(TvContractCompat.Channels.CONTENT_URI, projection, selection, arrayOf(synclerPkg), null)?.use { c ->
                    val idIdx = c.getColumnIndex("_id")
                    while (c.moveToNext()) {
                        val id = if (idIdx >= 0) c.getLong(idIdx) else -1L
                        ids.add(id)
                    }
                }
                ids
            }

            // The count and the per-index lines are logged after the IO block ends, so the cursor
            // is already closed.
            AppLogger.i(TAG, "Syncler channels count=${channels.size}")
            channels.forEachIndexed { idx, id ->
                AppLogger.i(TAG, "[$idx] id=$id")
            }

            AppLogger.i(TAG, "Syncler channel summary done")
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to enumerate Syncler channel: ${e.message}", e)
        }
    }

    private suspend fun logWatchNextSummary() {
        if (!enabled) return

        val entries = fetchWatchNextEntries()
        // Only the first 20 entries appear in the sample, but the count covers every row that was
        // read.
        AppLogger.i(TAG, "WatchNext rows count=${entries.size} sample=${entries.take(20)}")
        AppLogger.i(TAG, "WatchNext summary done")
    }

    /**
     * Never throws for provider problems: failures are logged and whatever rows were collected so
     * far are returned, which may be an empty list.
     */
    internal suspend fun fetchWatchNextEntries(): List<WatchNextEntry> = withContext(AppDispatchers.IO) {
        val rows = mutableListOf<WatchNextEntry>()
        try {
            // The URI is resolved in two stages: first a reflective CONTENT_URI lookup on known
            // contract classes, then probing literal content URIs. The result is null when neither
            // stage succeeds.
            val baseUri: Uri? = withContext(AppDispatchers.IO) {
                val candidates = arrayOf(
                    "androidx.tvprovider.media.tv.TvContractCompat\$WatchNextPrograms",
                    "androidx.tvprovider.media.tv.TvContract\$WatchNextPrograms",
                    "android.media.tv.TvContract\$WatchNextPrograms"
                )
                for (clsName in candidates) {
                    try {
                        val cls = Class.forName(clsName)
                        // field.get(null) reads a static field; the URI is accepted only if the
                        // value really is a Uri.
                        val field = runCatching { cls.getField("CONTENT_URI") }.getOrNull()
                        val uri = field?.get(null)
                        if (uri is Uri) {
                            AppLogger.i(TAG, "Found WatchNextPrograms URI: $uri")
                            return@withContext uri
                        }
                    } catch (_: Throwable) {
                        // keep trying
                    }
                }

                val fallbackCandidates = arrayOf(
                    "content://android.media.tv/watch_next_programs",
                    "content://android.media.tv/watchnext_programs",
                    "content://android.media.tv/watch_next",
                    "content://com.android.providers.tv/watch_next_programs",
                    "content://com.google.android.tv/watch_next_programs"
                )
                for (s in fallbackCandidates) {
                    try {
                        val u = Uri.parse(s)
                        // A URI is accepted only when the query returns a cursor, and a thrown
                        // error counts the same as no cursor.
                        val cur = try {
                            context.contentResolver.query(u, arrayOf("_id"), null, null, null)
                        } catch (_: Throwable) {
                            null
                        }
                        if (cur != null) {
                            // The probe cursor is closed right away because it only proves the URI
                            // resolves; the real read happens after this block.
                            cur.close()
                            AppLogger.i(TAG, "Using fallback WatchNext URI: $s")
                            return@withContext u
                        }
                    } catch (_: Throwable) {
                        // ignore and continue
                    }
                }
                null
            }

            if (baseUri == null) {
                AppLogger.i(TAG, "WatchNextPrograms content provider not found; skipping watch-next summary")
                return@withContext rows
            }
            // A null projection asks for every column, so each value is looked up by name and may
            // be missing.
            context.contentResolver.query(baseUri, null, null, null, null)?.use { c ->
                while (c.moveToNext()) {
                    // Each row has its own try block, so one unreadable row is logged and skipped
                    // while the rest are still collected.
                    try {
                        val names = c.columnNames
                        val idIdx = c.getColumnIndex("_id")
                        val id = if (idIdx >= 0 && !c.isNull(idIdx)) c.getLong(idIdx) else null
                        val titleIdx = c.getColumnIndex("title")
                        val title = if (titleIdx >= 0 && !c.isNull(titleIdx)) c.getString(titleIdx) else null
                        val pkgIdx = c.getColumnIndex("package_name")
                        val pkg = if (pkgIdx >= 0 && !c.isNull(pkgIdx)) c.getString(pkgIdx) else null
                        val intentIdx = c.getColumnIndex("intent_uri")
                        val intentUri = if (intentIdx >= 0 && !c.isNull(intentIdx)) c.getString(intentIdx) else null
                        val engagementCol = c.getColumnIndex("last_engagement_time_utc_millis")
                        val engagementTime = if (engagementCol >= 0 && !c.isNull(engagementCol)) {
                            runCatching {
                                // The engagement time is turned into a Long by its stored type:
                                // integers are used as they are, floats are truncated (1.5 becomes
                                // 1), and strings are parsed, so "abc" gives null. Any other type
                                // also gives null.
                                when (c.getType(engagementCol)) {
                                    Cursor.FIELD_TYPE_INTEGER -> c.getLong(engagementCol)
                                    Cursor.FIELD_TYPE_FLOAT -> c.getDouble(engagementCol).toLong()
                                    Cursor.FIELD_TYPE_STRING -> c.getString(engagementCol)?.toLongOrNull()
                                    else -> null
                                }
                            }.getOrNull()
                        } else null

                        val posIdx = c.getColumnIndex("last_playback_position_millis")
                        val position = if (posIdx >= 0 && !c.isNull(posIdx)) c.getLong(posIdx) else null
                        val durIdx = c.getColumnIndex("duration_millis")
                        val duration = if (durIdx >= 0 && !c.isNull(durIdx)) c.getLong(durIdx) else null
                        rows.add(WatchNextEntry(id = id, title = title, packageName = pkg, intentUri = intentUri, lastEngagementTime = engagementTime,
                            lastPlaybackPositionMillis = position, durationMillis = duration))
                    } catch (e: Throwable) {
                        AppLogger.e(TAG, "Failed to read WatchNext row: ${e.message}", e)
                    }
                }
            } ?: AppLogger.i(TAG, "Query returned null cursor for $baseUri")
        } catch (e: Throwable) {
            // The catch covers the resolution stage and the main query; rows added before the
            // error are still returned.
            AppLogger.e(TAG, "Failed to summarize WatchNextPrograms: ${e.message}", e)
        }
        rows
    }

    private companion object {
        const val TAG = "ChannelDebugLogger"
        const val WATCHNEXT_LOG_MAX_ROWS = 200
    }
}
