/*
 * Keeps the focused row of this menu centred. scrollToFocused collects focus keys, skips keys from
 * other menus, and reads the row index from the key's last segment. Off-screen rows are jumped to,
 * and visible rows are animated toward the viewport centre. collectLatest cancels an unfinished
 * scroll when focus moves again.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.flow.collectLatest
import kotlin.math.abs

/** Scrolls the list so the focused row stays visible. */
class FilterMenuScrollEffect(
    private val focus: TVFocusManager,
    private val menuId: Int,
    private val listState: LazyListState
) {
    suspend fun scrollToFocused() {
        focus.currentFocusState.collectLatest { focused ->
            val prefix = "citadel_sort_menu_${menuId}_"
            if (focused?.startsWith(prefix) != true) return@collectLatest
            // For example, "citadel_sort_menu_2_7" yields 7; a non-numeric last segment is
            // ignored.
            val index = focused.substringAfterLast('_').toIntOrNull() ?: return@collectLatest
            val info = listState.layoutInfo
            val item = info.visibleItemsInfo.firstOrNull { it.index == index }
            if (item == null) {
                // Places the target about three rows below the first row shown, never before item
                // 0.
                listState.scrollToItem((index - 3).coerceAtLeast(0))
            } else {
                val viewport = info.viewportEndOffset - info.viewportStartOffset
                val center = item.offset + item.size / 2f
                // Example: a 400 px viewport and an item at offset 300 with size 50 give center
                // 325 and delta 125, so the list scrolls 125 px forward.
                val delta = center - viewport / 2f
                if (abs(delta) > 1f) {
                    listState.animateScrollBy(delta, animationSpec = tween(150))
                }
            }
        }
    }
}
