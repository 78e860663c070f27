/*
 * Scrolls the grid back to the active app by passing it to requestScroll with the reason
 * "RESTORE". The scroll scope, the pending-scroll index and reason holders, and the scroll job
 * holder are forwarded unchanged, so requestScroll decides how the restore combines with scrolls
 * already pending or running.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.model.AppInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal suspend fun scrollRestoreEffect(
    visibleApps: List<AppInfo>,
    restoreToken: MutableIntState,
    activeAppIndex: MutableState<Int>,
    scrollScope: CoroutineScope,
    pendingScrollIndex: MutableState<Int?>,
    pendingScrollReason: MutableState<String?>,
    scrollJob: MutableState<Job?>,
    rowSize: Int,
    gridState: LazyGridState,
) {
    // A restore happens only after focusRestoreEffect has raised the token at least once, while a
    // non-negative app index is active and the list is not empty. The token is never reset here,
    // so every later call that meets the other two conditions also scrolls.
    if (restoreToken.intValue > 0 && activeAppIndex.value >= 0 && visibleApps.isNotEmpty()) {
        requestScroll(
            visibleApps = visibleApps,
            scrollScope = scrollScope,
            pendingScrollIndex = pendingScrollIndex,
            pendingScrollReason = pendingScrollReason,
            scrollJob = scrollJob,
            rowSize = rowSize,
            gridState = gridState,
            index = activeAppIndex.value,
            reason = "RESTORE",
        )
    }
}
