/*
 * Builds one dropdown row: it derives the focus ids of the rows above and below from the shared
 * focusId prefix, then renders RuntimeItem with a remembered click handler.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import java.util.LinkedHashMap
import java.util.Locale

/**
 * Content of one row of the runtime dropdown list, with its up/down focus neighbors.
 */
@Composable
fun LazyItemScope.RuntimeDropdownItemContent(
    index: Int,
    items: List<Any?>,
    focusId: String,
    runtimes: List<String>,
    selectedRuntime: String,
    onRuntimeSelected: (String) -> Unit,
    expanded: MutableState<Boolean>
) {
    // Entries must be Strings; any other entry throws ClassCastException here.
    val item = items[index] as String
    val neighbors = LinkedHashMap<NavigationDirection, String>()
    if (index > 0) {
        // Row ids follow <focusId>_item_<index>, so for focusId "rt" and index 2, UP is rt_item_1;
        // the first row gets no UP neighbor.
        neighbors[NavigationDirection.UP] = "${focusId}_item_${index - 1}"
    }
    if (index < runtimes.size - 1) {
        val dir = NavigationDirection.DOWN
        val nextIndex = index + 1
        neighbors[dir] = "${focusId}_item_$nextIndex"
    } else {
        // The last item hands focus down out of the list.
        if (K9.x_2.i(focusId, "_runtime_to_dropdown", false)) {
            val dir2 = NavigationDirection.DOWN
            // Locale.ROOT keeps the upper-casing independent of the device language, so the id
            // stays the same on every device.
            val suffix = K9.q_2.i0('_', focusId, focusId).uppercase(Locale.ROOT)
            neighbors[dir2] = "apply_${suffix}_RUNTIME_RANGE"
        } else {
            val dir3 = NavigationDirection.DOWN
            val value = K9.x_2.o(focusId, "_from_", "_to_", false)
            neighbors[dir3] = value
        }
    }
    var isSelected = (selectedRuntime == item)
    // Keyed on the callback, item and focusId, so the handler is rebuilt only when one of them
    // changes; expanded is not a key.
    var onClick = remember(
        onRuntimeSelected,
        item,
        focusId
    ) {
        RuntimeDropdownSelection(onRuntimeSelected, expanded, item, focusId)
    }
    RuntimeItem(
        runtime = item,
        isSelected = isSelected,
        onClick = onClick,
        index = index,
        totalItems = runtimes.size,
        focusIdPrefix = focusId,
        neighbors = neighbors
    )
}
