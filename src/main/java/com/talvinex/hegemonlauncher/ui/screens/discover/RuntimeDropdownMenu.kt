/*
 * Renders the runtime choices as a padded lazy column whose content comes from a
 * DropdownItemsBuilder.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import lazylist.LazyListColumn

@Composable
fun RuntimeDropdownMenu(
    focusId: String,
    selectedRuntime: String,
    onRuntimeSelected: (String) -> Unit,
    runtimes: List<String>,
    expanded: MutableState<Boolean>
) {
    var contentPadding = PaddingValues(4f.dp, 4f.dp, 4f.dp, 4f.dp)
    // Remembered on focusId, selectedRuntime and the callback only, so a new runtimes list or
    // expanded state alone does not rebuild the builder.
    val dropdownItemsBuilder = remember(
        focusId,
        selectedRuntime,
        onRuntimeSelected
    ) {
        DropdownItemsBuilder(onRuntimeSelected, expanded, focusId, selectedRuntime, runtimes)
    }
    LazyListColumn(
        contentPadding = contentPadding,
        content = dropdownItemsBuilder
    )
}
