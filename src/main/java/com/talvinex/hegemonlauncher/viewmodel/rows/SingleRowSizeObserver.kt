/*
 * Only in single-row mode, this watches the LazyColumn's visible items through snapshotFlow and
 * stores each positive measured size in singleRowSizes by item index, writing only when the value
 * changed. After each layout emission, it publishes the first value in the map's iteration order,
 * or 0 when the map is empty, to HomeLayoutMode.singleRowHeightState.
 */
package com.talvinex.hegemonlauncher.viewmodel.rows

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode

/**
 * 单行模式：观察 LazyColumn 可见项尺寸，保存行高度并同步到 HomeLayoutMode。
 */
suspend fun observeSingleRowSizes(
    singleRowMode: Boolean,
    lazyColumnState: LazyListState,
    singleRowSizes: SnapshotStateMap<Int, Int>
) {
    if (!singleRowMode) return
    snapshotFlow {
        lazyColumnState.layoutInfo.visibleItemsInfo.map { it.index to it.size }
    }.collect { layoutCompletedItems ->
        layoutCompletedItems.forEach { (itemIndex, height) ->
            if (height > 0) {
                val currentHeight = singleRowSizes[itemIndex]
                if (currentHeight != height) {
                    singleRowSizes[itemIndex] = height
                }
            }
        }

        // 保存单行模式高度到 HomeLayoutMode
        val height = singleRowSizes.values.firstOrNull() ?: 0
        HomeLayoutMode.singleRowHeightState = height
    }
}
