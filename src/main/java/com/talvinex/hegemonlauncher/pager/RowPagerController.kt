package com.talvinex.hegemonlauncher.pager

import kotlinx.coroutines.flow.SharedFlow

/**
 * Paging contract of one row: the row adapter reports its item count, the presenter reports the
 * selected position and asks for the next page when [dispatcher] emits OnNearEnd.
 */
interface RowPagerController {

    /** Pager events: snaps, near-end requests and errors. */
    val dispatcher: SharedFlow<RowPagerEvent>

    /** Requests the next page of the attached row. */
    suspend fun awaitReady()

    /** Switches the observed list of the attached row. */
    fun select(observedListId: String)

    /** Reports the row adapter's current item count. */
    fun setCurrentPage(page: Int)

    fun configure(rowKey: String, config: RowPagerConfig)

    fun remove(rowKey: String)

    /** Reports the selected position of the row. */
    suspend fun scrollTo(position: Int)
}
