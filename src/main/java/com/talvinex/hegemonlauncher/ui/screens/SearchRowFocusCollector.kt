/*
 * Takes focus ids of the form search_row_N_item_M or search_anime_row_N_item_M and passes N, the
 * prefix and 0 to TVFocusManager.scrollToItem. Server-row, people and other ids are ignored.
 */
package com.talvinex.hegemonlauncher.ui.screens

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.flow.FlowCollector

internal object SearchRowFocusCollector : FlowCollector<String> {
    override suspend fun emit(value: String) {
        val regex = Regex("^(search_row|search_anime_row)_(\\d+)_item_\\d+$")
        regex.find(value)?.let {
            TVFocusManager.getInstance().scrollToItem(it.groupValues[2].toInt(), it.groupValues[1], 0)
        }
    }
}
