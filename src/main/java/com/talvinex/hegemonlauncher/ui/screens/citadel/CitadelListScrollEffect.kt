/*
 * Collects every change in whether the list is scrolling and hands each one to
 * CitadelListScrollCollector.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow

private suspend fun CitadelListScrollEffect(listState: LazyListState) {
    snapshotFlow { listState.isScrollInProgress }.collect(CitadelListScrollCollector)
}
