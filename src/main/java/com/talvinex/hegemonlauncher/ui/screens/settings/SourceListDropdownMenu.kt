/*
 * Renders one entry per (label, value) list option; clicking runs a ResetValuesAction that
 * receives both value and label together with sourceId, title and the expanded flag, while
 * SourceListDropdownItem highlights the entry whose value equals sourceId.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/** Dropdown menu items for source list selection. */
@Composable
internal fun ColumnScope.SourceListDropdownMenu(
    listOptions: List<Pair<String, String>>,
    sourceId: MutableState<String>,
    title: MutableState<String>,
    tmdbListExpanded: MutableState<Boolean>
) {
    listOptions.forEach { (label, value) ->
        val onClick =
            remember(value, label) {
                // Both value and label are keys because both feed the action; keying on value
                // alone would keep the old label after an option is renamed but keeps its value.
                ResetValuesAction(value, label, sourceId, title, tmdbListExpanded, 5)
            }

        DropdownMenuItem(onClick = onClick) {
            SourceListDropdownItem(
                label,
                value,
                sourceId
            )
        }
    }
}
