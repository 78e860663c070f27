package com.talvinex.hegemonlauncher.ui.screens.home

import com.talvinex.hegemonlauncher.model.ContentItem
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.homelayout.HomeContent
import com.talvinex.hegemonlauncher.ui.homelayout.RowModel
import com.talvinex.hegemonlauncher.ui.homelayout.RowState
import com.talvinex.hegemonlauncher.viewmodel.ContentRowState
import com.talvinex.hegemonlauncher.viewmodel.rows.toContentItem

/** Row id given to items opened from a bento tile. */
private const val BENTO_ROW_ID = "bento"

/**
 * The rows to present (the display rows): the Watch Next row is left out while its list ([watchNext]) and its content
 * are empty, as for a user who started nothing, so the first row shown, the spotlight's Down target, holds titles. A row
 * is READY once its content is loaded and no load is running for it.
 */
internal fun HomeContent.Companion.from(rows: List<ContentRow>, state: ContentRowState, watchNext: List<String>?): HomeContent =
    HomeContent(rows.filter { it.sourceId != HomeContent.WATCH_NEXT_SOURCE_ID || !watchNext.isNullOrEmpty() || !state.rowContent[it.id].isNullOrEmpty() }.map { row ->
        val ready = row.id in state.rowContent && row.id !in state.loadingRows
        RowModel(row, if (ready) RowState.READY else RowState.LOADING)
    })

/** The row an item came from: the rows hand their id to each item as its sourceId. */
internal fun HomeContent.rowFor(item: ContentItem): ContentRow =
    rows.firstOrNull { it.row.id == item.sourceId }?.row
        ?: ContentRow(id = item.sourceId, title = "", source = item.source)

/** BentoHome reports a movie and its tile's list; the home tab's callbacks take an item and its row. */
internal fun bentoItemCallback(onItem: (ContentItem, ContentRow) -> Unit): (Movie, List<Movie>) -> Unit =
    { movie, _ ->
        val item = movie.toContentItem(BENTO_ROW_ID)
        onItem(item, ContentRow(id = BENTO_ROW_ID, title = "", source = item.source))
    }
