/*
 * Scrolls the list so the focused row reaches the start edge, allowing for rows above it that
 * shrink to restSlotPx once focus leaves them. A row that is not laid out is jumped to at once;
 * otherwise the list animates by the computed delta over 220 ms.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.gestures.animateScrollBy
import kotlin.math.abs

private suspend fun CitadelScrollToFocusedRow(
    listState: LazyListState,
    restSlotPx: Int,
    focusedRow: MutableState<Int?>,
) {
    val row = focusedRow.value ?: return
    val info = listState.layoutInfo
    val rowItem = info.visibleItemsInfo.firstOrNull { it.index == row } ?: run {
        listState.scrollToItem(row)
        return
    }
    var delta = rowItem.offset
    for (item in info.visibleItemsInfo) {
        if (item.index >= row) break
        // For example, with row 2 sized 300, restSlotPx 120 and row 3 at offset 600, the delta is
        // 600 - 180 = 420.
        delta -= (item.size - restSlotPx).coerceAtLeast(0)
    }
    if (abs(delta) > 1) {
        listState.animateScrollBy(
            delta.toFloat(),
            tween(220, easing = FastOutSlowInEasing),
        )
    }
}
