/*
 * Renders one command row of a lazy list, giving it a focus id and the ids of its neighbours for
 * up and down navigation.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class ItemContentLambda(
    private val items: List<CmdRow>,
    private val rows: List<CmdRow>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val row = items[index]
        val key = "server_cmd_${row.key}"
        // At either end getOrNull gives null, leaving no up or down target.
        val prevKey = rows.getOrNull(index - 1)?.let { "server_cmd_${it.key}" }
        val nextKey = rows.getOrNull(index + 1)?.let { "server_cmd_${it.key}" }
        renderCommandRow(
            row = row,
            focusId = key,
            upFocusId = prevKey,
            downFocusId = nextKey
        )
    }
}
