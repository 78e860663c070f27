package com.talvinex.hegemonlauncher.pager

/**
 * Events emitted by the pager as state changes.
 */
sealed class RowPagerEvent {
    /** Emitted when a row nears the end of its loaded items. */
    data class OnNearEnd(val rowKey: String, val loadedCount: Int) : RowPagerEvent()

    /** Emitted when a row's snapped item changes. */
    data class OnSnap(val rowKey: String, val snappedIndex: Int) : RowPagerEvent()

    /** Emitted when an error occurs for a row. */
    data class OnError(val rowKey: String, val throwable: Throwable) : RowPagerEvent()
}
