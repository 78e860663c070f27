package com.talvinex.hegemonlauncher.pager

/**
 * Immutable state for a single virtual-paged row.
 *
 * This is a pure-data class with no Compose dependency.
 */
data class RowPagerState(
    val rowKey: String,
    val firstVisibleIndex: Int = 0,
    val snappedIndex: Int = 0,
    val loadedCount: Int = 0,
    val isLoading: Boolean = false,
    /** -1 means unknown. */
    val totalAvailable: Int = -1
)
