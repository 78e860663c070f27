/*
 * Logs, when the shared debug logger is enabled, each TV provider channel whose package column
 * equals one package name, followed by up to 20 of that channel's preview programs. All channels
 * are read in one content resolver query and filtered in memory. For each match, a second query
 * for preview programs runs while the channel cursor is still open. A failed program query is
 * logged and the scan moves on to the next channel, while any other failure ends the dump with one
 * error line.
 */
package com.talvinex.hegemonlauncher.repository

import androidx.tvprovider.media.tv.TvContractCompat
import com.talvinex.hegemonlauncher.util.AppLogger
import android.media.tv.TvContract

/**
 * Each of these debug classes declares the same tag string, so their output can be filtered
 * together.
 */
private const val TAG = "AndroidChannelDebug"

/**
 * The logger supplies the Context used for queries and the isEnabled switch; run() is the only
 * entry point.
 */
internal class LogChannelsForPackage(private val logger: AndroidChannelDebugLogger, private val packageName: String) {
    suspend fun run() {
        // Returning here means the provider is never queried while debug logging is off.
        if (!logger.isEnabled) return
        try {
            AppLogger.i(TAG, "Channels for package: $packageName")
            // Only these columns are fetched, and their positions are then found by name, not by
            // their order in this array.
            val projection = arrayOf(
                TvContractCompat.Channels._ID,
                TvContractCompat.Channels.COLUMN_DISPLAY_NAME,
                TvContractCompat.Channels.COLUMN_DESCRIPTION,
                TvContractCompat.Channels.COLUMN_PACKAGE_NAME,
                TvContractCompat.Channels.COLUMN_TYPE,
                TvContractCompat.Channels.COLUMN_BROWSABLE
            )
            logger.context.contentResolver.query(
                TvContractCompat.Channels.CONTENT_URI, projection, null, null, null
            )?.use { cursor ->
                val idIdx = cursor.getColumnIndex(TvContractCompat.Channels._ID)
                val nameIdx = cursor.getColumnIndex(TvContractCompat.Channels.COLUMN_DISPLAY_NAME)
                val descIdx = cursor.getColumnIndex(TvContractCompat.Channels.COLUMN_DESCRIPTION)
                val pkgIdx = cursor.getColumnIndex(TvContractCompat.Channels.COLUMN_PACKAGE_NAME)
                val typeIdx = cursor.getColumnIndex(TvContractCompat.Channels.COLUMN_TYPE)
                val browsableIdx = cursor.getColumnIndex(TvContractCompat.Channels.COLUMN_BROWSABLE)
                while (cursor.moveToNext()) {
                    // The query passes no selection, so every channel comes back and this
                    // comparison does the filtering; a null package column is compared as an empty
                    // string.
                    if ((cursor.getString(pkgIdx) ?: "") == packageName) {
                        val channelId = cursor.getLong(idIdx)
                        val name = cursor.getString(nameIdx) ?: ""
                        val rawDesc = cursor.getString(descIdx) ?: ""
                        // A column the provider does not return gives an index of -1, so these
                        // values are logged as null instead of being read.
                        val type = if (typeIdx >= 0) cursor.getInt(typeIdx) else null
                        val browsable = if (browsableIdx >= 0) cursor.getInt(browsableIdx) else null
                        AppLogger.i(
                            TAG,
                            "Channel id=$channelId name=$name package=$packageName type=$type " +
                                "browsable=$browsable description=${rawDesc.take(200)}"
                        )
                        // This inner try keeps a failing program query from aborting the loop over
                        // the remaining channels.
                        try {
                            var programCount = 0
                            val maxPrograms = 20
                            logger.context.contentResolver.query(
                                TvContract.buildPreviewProgramsUriForChannel(channelId), null, null, null, null
                            )?.use { progCursor ->
                                AppLogger.i(TAG, "  Programs: ${progCursor.count}")
                                // The 20-row cap limits log volume: with 35 programs, 20 are
                                // logged and the check after the loop reports 15 more.
                                while (progCursor.moveToNext() && programCount < maxPrograms) {
                                    programCount++
                                    val progId = try {
                                        // A missing or null _id column, or an exception while
                                        // reading it, logs id=null and the row is still logged.
                                        val progIdIdx = progCursor.getColumnIndex("_id")
                                        if (progIdIdx >= 0 && !progCursor.isNull(progIdIdx)) {
                                            progCursor.getLong(progIdIdx)
                                        } else null
                                    } catch (e: Exception) {
                                        null
                                    }
                                    val progTitle = progCursor.getColumnString("title")
                                    val progIntentUri = progCursor.getColumnString("intent_uri")
                                    val progPosterUri = progCursor.getColumnString("poster_art_uri") ?: ""
                                    val progThumbUri = progCursor.getColumnString("thumbnail_uri")
                                    val progShortDesc = progCursor.getColumnString("short_description") ?: ""
                                    // Only the first 100 characters are shown, but descLength logs
                                    // the full length so that any cut is visible.
                                    val descPreview =
                                        if (progShortDesc.isNotEmpty()) progShortDesc.take(100) else ""
                                    // TMDB id embedded in the poster URL, if any
                                    val tmdbIdFromPoster =
                                        Regex("tmdb[=/](\\d+)").find(progPosterUri)?.groupValues?.get(1)
                                    AppLogger.i(
                                        TAG,
                                        "  Program id=$progId title=$progTitle intentUri=$progIntentUri " +
                                            "posterUri=$progPosterUri thumbUri=$progThumbUri " +
                                            "descLength=${progShortDesc.length} desc=$descPreview " +
                                            "tmdbId=$tmdbIdFromPoster"
                                    )
                                }
                                if (progCursor.count > programCount) {
                                    AppLogger.i(TAG, "  ... ${progCursor.count - programCount} more programs")
                                }
                            }
                            // This also fires when the program query returns a null cursor,
                            // because programCount then stays 0.
                            if (programCount == 0) AppLogger.i(TAG, "  Programs: (none)")
                        } catch (e: Exception) {
                            AppLogger.e(TAG, "Failed to query programs for channel $channelId: ${e.message}")
                        }
                    }
                }
            }
            // This end marker is written only if nothing threw, since an exception jumps to the
            // outer catch.
            AppLogger.i(TAG, "End of channels for package: $packageName")
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to query channels for package $packageName: ${e.message}")
        }
    }
}
