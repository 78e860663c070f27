package com.talvinex.hegemonlauncher.ui.components.movierow

import androidx.compose.foundation.lazy.LazyListState
import kotlin.math.abs
import androidx.compose.ui.unit.Density

/** Index of the visible item whose center lies closest to the viewport start plus [centerOffset], or -1. */
internal class ClosestItemIndex(
    val enabled: Boolean,
    val listState: LazyListState,
    val centerOffset: Float,
    val visibleCount: Int,
    itemCount: Int,
    val scrollState: Density,
    val scrollDelta: Float,
) : () -> Int {
override fun invoke(): Int {
        val centerOffset = centerOffset
        // Returns -1 whenever enabled is false, before any layout is read.
        if (!enabled) return -1
        val layoutInfo = listState.layoutInfo
        val centerPos = centerOffset.toInt()
        // Runs before the empty check, so it happens even when -1 is returned.
        with(scrollState) { scrollDelta.toDp() }
        var bestDist = Int.MAX_VALUE
        var bestItem = -1
        val viewportCenter = layoutInfo.viewportStartOffset + centerPos
        val items = layoutInfo.visibleItemsInfo
        if (visibleCount <= 0 || items.isEmpty()) {
            return -1
        }
        for (item in items) {
            // Item center in list coordinates: offset 100, size 200 gives 200.
            val itemCenter = item.offset + item.size / 2
            val dist = abs(itemCenter - viewportCenter)
            // Strict less-than keeps the first of equally distant items.
            if (dist < bestDist) {
                bestDist = dist
                bestItem = item.index
            }
        }
        return bestItem
}
}
