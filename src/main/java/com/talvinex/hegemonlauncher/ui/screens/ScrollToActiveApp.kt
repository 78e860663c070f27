/*
 * Requests a "NAV" scroll to the active app index whenever the list, the index or the restore
 * token changes. It hands the scroll state, job bookkeeping and grid to requestScroll.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.model.AppInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Helper function that triggers scrolling to the active app index.
 */
@Composable
private fun scrollToActiveApp(
    visibleApps: List<AppInfo>,
    activeAppIndex: MutableState<Int>,
    scrollScope: CoroutineScope,
    pendingScrollIndex: MutableState<Int?>,
    pendingScrollReason: MutableState<String?>,
    scrollJob: MutableState<Job?>,
    rowSize: Int,
    gridState: LazyGridState,
    restoreToken: MutableIntState
) {
    // The token is read during composition and used as an effect key. A bump from resetScrollState
    // therefore restarts the effect even when the list and index are unchanged.
    val currentToken = restoreToken.intValue
    LaunchedEffect(visibleApps, activeAppIndex.value, currentToken) {
        // A negative index such as -1, or an empty list, means there is no target, so no scroll is
        // requested.
        if (activeAppIndex.value >= 0 && visibleApps.isNotEmpty()) {
            requestScroll(
                index = activeAppIndex.value,
                reason = "NAV",
                visibleApps = visibleApps,
                scrollScope = scrollScope,
                pendingScrollIndex = pendingScrollIndex,
                pendingScrollReason = pendingScrollReason,
                scrollJob = scrollJob,
                rowSize = rowSize,
                gridState = gridState
            )
        }
    }
}
