/*
 * Emits one DropdownMenuItem per label/value pair, in list order, and an empty list emits nothing.
 * A click reports the value and then closes the menu by writing false to the shared expanded
 * state.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun ColumnScope.TVFocusSettingsDropdownMenu(
    expanded: MutableState<Boolean>,
    options: List<Pair<String, Any?>>,
    selectedValue: Any?,
    onOptionSelected: (Any?) -> Unit
) {
    options.forEach { (label, value) ->
        DropdownMenuItem(
            onClick = {
                onOptionSelected(value)
                expanded.value = false
            },
        ) {
            TVFocusSettingsDropdownItem(label, value, selectedValue)
        }
    }
}
