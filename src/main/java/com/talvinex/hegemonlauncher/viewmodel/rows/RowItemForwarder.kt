/*
 * Adapts a row click callback so that a clicked Movie is passed on as a ContentItem carrying the
 * row title.
 */
package com.talvinex.hegemonlauncher.viewmodel.rows

import com.talvinex.hegemonlauncher.model.ContentItem
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Click forwarder with play toggle.
 */
class RowItemForwarder(
    val kind: Int,
    val callback: (ContentItem) -> Unit,
    val row: ContentRow
) : (Movie) -> Unit {
    override fun invoke(p1: Movie) {
        when (kind) {
            0 -> {
                val item = p1.toContentItem(row.title)
                callback.invoke(item)
            }
            else -> {
                val canonicalId = p1.id
                AppLogger.d("HegemonLauncherVM", "Play toggle: $canonicalId")
                val item = p1.toContentItem(row.title)
                callback.invoke(item)
            }
        }
    }
}
