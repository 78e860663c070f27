/*
 * Holds mutable per-list sync bookkeeping, plus a lock and a queue of page requests for
 * coordinating fetches.
 */
package com.talvinex.hegemonlauncher.viewmodel.traktviewmodel

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex

/**
 * Since copy() is shallow, copies share one mutex and queue; capacity Int.MAX_VALUE makes the
 * channel unlimited, so sends never suspend.
 */
data class ListSyncState(
    var lastHash: String = "",
    var totalServerCount: Int = -1,
    var lastSyncTimestamp: Long = 0,
    var isSyncing: Boolean = false,
    val mutex: Mutex = Mutex(),
    val pageQueue: Channel<PageRequest> = Channel(Int.MAX_VALUE),
    var currentFetchingPage: Int? = null
)
