/*
 * Focuses a newly added overlay cell after loading ends, then clears the pending index so the
 * request fires only once.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

/** 套用索引後聚焦新單元，再清空索引。
 *  純狀態協調；`delay` 保留在此。 */
suspend fun focusNewFromCell(
    focusNewFrom: MutableState<Int?>,
    loading: MutableState<Boolean>,
    cells: List<WpCell>,
    focusManager: TVFocusManager,
) {
    val startIdx = focusNewFrom.value
    // Nothing happens while loading, without an index, or when the index is out of range: index 5
    // with 5 cells is skipped.
    if (!loading.value && startIdx != null && startIdx < cells.size) {
        delay(120)
        focusManager.requestFocusNow("overlay_wp_cell_$startIdx")
        focusNewFrom.value = null
    }
}
