package com.talvinex.hegemonlauncher.ui.homelayout

import com.talvinex.hegemonlauncher.model.ContentRow

/**
 * UI model pairing a [ContentRow] with its [RowState] for presentation.
 */
data class RowModel(
    val row: ContentRow,
    val state: RowState
) {
    /**
     * Both getters read through [row] on each access rather than caching a value.
     */
    val rowTitle: String get() = row.title

    val rowKey: String get() = row.id
}
