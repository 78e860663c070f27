/*
 * Turns a clicked Movie into a ContentItem titled with its row and routes it. Rows from the
 * "in_progress" or "android_channel_watch_next_hegemon" sources go to primaryCallback when it is
 * set, and every other case goes to fallbackCallback.
 */
package com.talvinex.hegemonlauncher.viewmodel.rows

import com.talvinex.hegemonlauncher.model.ContentItem
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Fallback error handler + forwarder.
 */
class RowItemFallbackHandler(
    val row: ContentRow,
    val primaryCallback: ((ContentItem) -> Unit)?,
    val fallbackCallback: (ContentItem) -> Unit
) : (String, Movie) -> Unit {
    /**
     * movieId is not read. Any exception from the conversion or from either callback is logged and
     * dropped.
     */
    override fun invoke(movieId: String, movie: Movie) {
        try {
            val item = movie.toContentItem(row.title)
            if ((row.sourceId == "in_progress" || row.sourceId == "android_channel_watch_next_hegemon") && primaryCallback != null) {
                primaryCallback.invoke(item)
            } else {
                fallbackCallback.invoke(item)
            }
        } catch (e: Exception) {
            AppLogger.e("HegemonLauncherVM", "Failed to handle play click: ${e.message}")
        }
    }
}
