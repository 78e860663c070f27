/*
 * Dumps TV provider channels to the log, either all of them or only the one whose id equals
 * channelIdFilter. For each channel it logs, it runs LogRawProgramsForChannel to dump that
 * channel's preview programs. Channels come from one query with no selection, and the filter is
 * applied row by row while every row is counted. Each program dump runs on the IO dispatcher and
 * completes before the next channel row is read. Any failure is logged once and ends the dump.
 */
package com.talvinex.hegemonlauncher.repository

import androidx.tvprovider.media.tv.TvContractCompat
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.withContext

private const val TAG = "AndroidChannelDebug"

/**
 * A null channelIdFilter means every channel is dumped; otherwise only the row with that id is
 * dumped.
 */
internal class LogRawChannelDetails(
    private val logger: AndroidChannelDebugLogger,
    private val channelIdFilter: Long?,
) {
    suspend fun run() {
        if (!logger.isEnabled) return
        try {
            if (channelIdFilter != null) {
                AppLogger.i(TAG, "Raw channel dump for channel ID: $channelIdFilter")
            } else {
                AppLogger.i(TAG, "Raw channel dump for all channels")
            }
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
                // channelCount counts the channels that were logged, and totalCount counts every
                // row read; with 12 rows and no filter, the summary reads "Logged 12 of 12
                // channels".
                var channelCount = 0
                var totalCount = 0
                while (cursor.moveToNext()) {
                    val channelId = cursor.getLong(idIdx)
                    val name = cursor.getString(nameIdx) ?: ""
                    val description = cursor.getString(descIdx) ?: ""
                    val packageName = cursor.getString(pkgIdx) ?: ""
                    val type = cursor.getInt(typeIdx)
                    val browsable = cursor.getInt(browsableIdx)
                    totalCount++
                    if (channelIdFilter == null || channelId == channelIdFilter) {
                        channelCount++
                        AppLogger.i(
                            TAG,
                            "Channel id=$channelId name=$name type=$type package=$packageName " +
                                "browsable=$browsable description=$description"
                        )
                        // withContext suspends until the program dump returns, so the channel
                        // cursor stays open and the channels are handled one at a time.
                        withContext(AppDispatchers.IO) {
                            LogRawProgramsForChannel(logger, channelId).run()
                        }
                    }
                }
                if (channelIdFilter != null) {
                    AppLogger.i(TAG, "End of raw dump for channel ID: $channelIdFilter")
                } else {
                    AppLogger.i(TAG, "Logged $channelCount of $totalCount channels")
                }
            }
            AppLogger.i(TAG, "Raw channel dump finished")
            // This is reached only when nothing threw, including the case where the channel query
            // returned a null cursor.
            AppLogger.clearSpecificPagesMode()
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to dump channels: ${e.message}")
        }
    }
}
