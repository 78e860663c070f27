/*
 * Renders one menu entry per (label, value) option, each clicking through a ResetValueAction built
 * from its value, the shared selection and the expanded flag, and drawn by
 * ContentTypeDropdownItem, which highlights the entry whose value matches the selection.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/** Dropdown menu items for content type selection. */
@Composable
internal fun ColumnScope.ContentTypeDropdownMenu(
    options: List<Pair<String, String>>,
    simklContentType: MutableState<String>,
    simklContentTypeExpanded: MutableState<Boolean>
) {
    options.forEach { (label, value) ->
        val onClick =
            remember(value) {
                // Keyed on value, so the same action object is reused across recompositions until
                // that value changes.
                ResetValueAction(value, simklContentType, simklContentTypeExpanded, 0)
            }

        DropdownMenuItem(onClick = onClick) {
            ContentTypeDropdownItem(
                label,
                value,
                simklContentType
            )
        }
    }
}
