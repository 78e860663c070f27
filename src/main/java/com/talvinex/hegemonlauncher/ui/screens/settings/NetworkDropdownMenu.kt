/*
 * Renders one network entry per (label, value) pair from trendingPeriodOptions, each wired to a
 * ResetValueAction over simklNetworkId and simklNetworkExpanded and drawn by NetworkDropdownItem,
 * which highlights the entry matching the current network id.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/** Dropdown menu items for network selection. */
@Composable
internal fun ColumnScope.NetworkDropdownMenu(
    trendingPeriodOptions: List<Pair<String, String>>,
    simklNetworkId: MutableState<String>,
    simklNetworkExpanded: MutableState<Boolean>
) {
    trendingPeriodOptions.forEach { (label, value) ->
        val onClick =
            remember(value) {
                // Remembered per value, so recomposition keeps the same action object; an empty
                // option list yields no entries at all.
                ResetValueAction(value, simklNetworkId, simklNetworkExpanded, 2)
            }

        DropdownMenuItem(onClick = onClick) {
            NetworkDropdownItem(
                label,
                value,
                simklNetworkId
            )
        }
    }
}
