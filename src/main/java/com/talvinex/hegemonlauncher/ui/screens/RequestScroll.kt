package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.model.AppInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Queues a scroll to [index]; only one scroll job runs, a request made while it is active just
 * replaces the pending target that [scrollToPendingIndex] picks up.
 */
internal fun requestScroll(
    visibleApps: List<AppInfo>,
    scrollScope: CoroutineScope,
    pendingScrollIndex: MutableState<Int?>,
    pendingScrollReason: MutableState<String?>,
    scrollJob: MutableState<Job?>,
    rowSize: Int,
    gridState: LazyGridState,
    index: Int,
    reason: String,
) {
    if (visibleApps.isEmpty()) return
    pendingScrollIndex.value = index
    pendingScrollReason.value = reason
    val job = scrollJob.value
    if (job == null || !job.isActive) {
        scrollJob.value = scrollScope.launch {
            scrollToPendingIndex(visibleApps, rowSize, gridState, pendingScrollIndex, pendingScrollReason)
        }
    }
}
