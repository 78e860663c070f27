package com.talvinex.hegemonlauncher.pager

/**
 * Configuration for a virtual row pager.
 */
data class RowPagerConfig(
    /** Number of items to request per page/batch. */
    val pageSize: Int = 60,
    /** Distance from the end of the loaded window at which to trigger a prefetch.
     *  Lower values mean the pager fires fetch calls later (less eager);
     *  higher values mean it fires fetch calls earlier (more eager). */
    val prefetchThreshold: Int = 30,
    /** When true, snapping and navigation wrap around the list boundaries. */
    val circular: Boolean = false,
    /** Snap mode used when evaluating which item is snapped to. */
    val snapMode: SnapMode = SnapMode.CENTER
)
