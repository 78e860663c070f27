package com.talvinex.hegemonlauncher.viewmodel.traktviewmodel

import G6.PageQueueFactory
import S9.PageQueue
import Z9.DefaultMutex
import Z9.Mutex

/**
 * copy() shares this mutex and page queue, so copied states are not independent.
 */
data class ListSyncState(
    var lastHash: String = "",
    var totalServerCount: Int = -1,
    var lastSyncTimestamp: Long = 0,
    var isSyncing: Boolean = false,
    val mutex: Mutex = DefaultMutex(),
    val pageQueue: PageQueue = PageQueueFactory.create(Int.MAX_VALUE),
    var currentFetchingPage: Int? = null
)
