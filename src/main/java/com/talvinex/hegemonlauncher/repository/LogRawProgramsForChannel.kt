/*
 * Writes every column of every preview-program row for one channel to the log. The query passes no
 * projection, so all provider columns appear. Column names and count are taken from the cursor,
 * and each value is turned into text according to the type the cursor reports for it. A null
 * cursor ends the call without output, while a query failure is logged once.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.util.AppLogger
import android.media.tv.TvContract

private const val TAG = "AndroidChannelDebug"

internal class LogRawProgramsForChannel(private val logger: AndroidChannelDebugLogger, private val channelId: Long) {
    suspend fun run() {
        if (!logger.isEnabled) return
        try {
            val programsUri = TvContract.buildPreviewProgramsUriForChannel(channelId)
            // Passing a null projection asks the provider for all of its columns, which is why
            // names are read from the cursor instead of being fixed.
            val cursor = logger.context.contentResolver.query(
                programsUri, null, null, null, null
            ) ?: return
            cursor.use {
                val columnCount = it.columnCount
                val columnNames = it.columnNames
                AppLogger.i(
                    TAG,
                    "+++ RAW PROGRAMS DUMP for channel ID: $channelId +++"
                )
                AppLogger.i(
                    TAG,
                    "  Total rows: " + it.count
                )
                AppLogger.i(
                    TAG,
                    "  Columns available: " + columnNames.joinToString(", ")
                )
                while (it.moveToNext()) {
                    AppLogger.i(TAG, "  Program row:")
                    for (i in 0 until columnCount) {
                        val columnName = columnNames[i]
                        // 1 = integer, 2 = float, 3 = string; other types are not read
                        val value = if (it.isNull(i)) null else try {
                            when (it.getType(i)) {
                                1 -> it.getLong(i).toString()
                                2 -> it.getFloat(i).toString()
                                3 -> it.getString(i)
                                else -> null
                            }
                        } catch (e: Exception) {
                            // A failed read logs the exception message in place of the value, and
                            // the rest of the row is still dumped.
                            e.message
                        }
                        // The ">>" prefix marks the intent URI so it stands out among the many
                        // columns.
                        if (columnName == "intent_uri") {
                            AppLogger.i(TAG, "    >> $columnName=$value")
                        } else {
                            AppLogger.i(TAG, "    $columnName=$value")
                        }
                    }
                    // This separator closes each row's block in the log.
                    AppLogger.i(TAG, "  ---")
                }
            }
        } catch (e: Exception) {
            AppLogger.e(
                TAG,
                "Failed to query programs for channel $channelId: ${e.message}"
            )
        }
    }
}
