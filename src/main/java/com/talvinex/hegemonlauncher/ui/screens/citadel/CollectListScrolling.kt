/*
 * Mirrors the list's scroll-in-progress flag into CitadelData.listScrolling, with snapshotFlow
 * emitting whenever the flag changes.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow

internal suspend fun collectListScrolling(listState: LazyListState) {
    snapshotFlow { listState.isScrollInProgress }.collect(CitadelListScrollCollector)
}
