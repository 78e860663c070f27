/*
 * Builds the channel URI and preview-programs URI for one channel, queries each through the
 * content resolver, and packs the row counts and success flags into a TestQueryResult. Each query
 * has its own try, so a rejected channel query still lets the preview query run. The outer catch
 * covers anything else. At most ten preview rows are logged column by column.
 */
package com.talvinex.hegemonlauncher.repository

import android.media.tv.TvContract
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Runs lightweight diagnostic queries against the TV Provider for a given channel and logs results.
 * Verifies that preview programs are visible via the public Android TV APIs.
 * Exceptions are logged and reflected in the returned result instead of being thrown.
 */
suspend fun AndroidChannelRepository.testQueryChannelAndPreview(channelId: Long): AndroidChannelRepository.TestQueryResult {
    // These defaults are returned when a query throws or gives a null cursor: counts 0, flags
    // false.
    var channelCount = 0
    var previewCount = 0
    var channelQueryOk = false
    var previewQueryOk = false

    try {
        AppLogger.d(tag, "Testing provider queries for channel $channelId")
        val chUri = TvContract.buildChannelUri(channelId)
        AppLogger.d(tag, "Channel URI: $chUri")
        try {
            // A null cursor skips the block and leaves channelQueryOk false; a non-null cursor
            // marks success even with zero rows.
            context.contentResolver.query(chUri, null, null, null, null)?.use { c ->
                channelQueryOk = true
                channelCount = c.count
                AppLogger.d(tag, "Channel query: columns=${c.columnNames.joinToString(", ")}, rows=${c.count}")
            }
        } catch (e: IllegalArgumentException) {
            AppLogger.w(tag, "Channel query rejected: ${e.message}")
        } catch (e: SecurityException) {
            AppLogger.w(tag, "Channel query not permitted: ${e.message}")
        }

        val previewUri = TvContract.buildPreviewProgramsUriForChannel(channelId)
        AppLogger.d(tag, "Preview programs URI: $previewUri")
        try {
            context.contentResolver.query(previewUri, null, null, null, null)?.use { c ->
                previewQueryOk = true
                previewCount = c.count
                AppLogger.d(tag, "Preview query: columns=${c.columnNames.joinToString(", ")}, rows=${c.count}")
                // moveToNext runs before the seen check, so the cursor advances once past the
                // tenth row before the loop stops.
                var seen = 0
                // Only the first 10 rows are dumped to the log
                while (c.moveToNext() && seen < 10) {
                    AppLogger.d(tag, "Preview row $seen:")
                    for (name in c.columnNames) {
                        val idx = c.getColumnIndex(name)
                        // Missing columns and SQL nulls are both logged as the text null.
                        val value = if (idx >= 0 && !c.isNull(idx)) c.getString(idx) else "null"
                        // intent_uri is logged whole; other values are cut to 200 characters.
                        if (name == "intent_uri") {
                            AppLogger.d(tag, "  $name=$value")
                            continue
                        }
                        AppLogger.d(tag, "  $name=${value?.take(200)}")
                    }
                    seen++
                }
            }
        } catch (e: IllegalArgumentException) {
            AppLogger.w(tag, "Preview query rejected: ${e.message}")
        } catch (e: SecurityException) {
            AppLogger.w(tag, "Preview query not permitted: ${e.message}")
        }
        AppLogger.d(tag, "Provider test queries finished")
    } catch (e: Exception) {
        AppLogger.w(tag, "Provider test queries failed: ${e.message}")
    }

    // Positional order: channel count, preview count, then the channel and preview flags.
    return AndroidChannelRepository.TestQueryResult(
        channelCount,
        previewCount,
        channelQueryOk,
        previewQueryOk
    )
}
