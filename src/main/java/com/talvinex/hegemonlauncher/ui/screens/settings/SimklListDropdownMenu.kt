/*
 * Lists one entry per (label, value) option for the Simkl list; clicking runs a ResetValueAction
 * over simklListId and simklListExpanded, and SimklListDropdownItem gives the accent color to the
 * entry whose value equals the current list id.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/** Dropdown menu items for Simkl list selection. */
@Composable
internal fun ColumnScope.SimklListDropdownMenu(
    options: List<Pair<String, String>>,
    simklListId: MutableState<String>,
    simklListExpanded: MutableState<Boolean>
) {
    options.forEach { (label, value) ->
        val onClick =
            remember(value) {
                // Keyed on value only, since the label is not passed to the action.
                ResetValueAction(value, simklListId, simklListExpanded, 1)
            }

        DropdownMenuItem(onClick = onClick) {
            SimklListDropdownItem(
                label,
                value,
                simklListId
            )
        }
    }
}
