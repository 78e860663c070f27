/*
 * Renders one dropdown row per discovery option and applies the chosen option to the shared
 * discovery state.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight

// Menu content of the public discovery method dropdown; options are (label, value) pairs.
@Composable
fun ColumnScope.PublicDiscoveryMenuContent(
    discoveryOptions: List<Pair<String, String>>,
    publicDiscoveryMethod: MutableState<String>,
    publicDiscoveryExpanded: MutableState<Boolean>,
    publicSearchQuery: MutableState<String>
) {
    for (option in discoveryOptions) {
        val (label, value) = option
        // Clicking a row stores its value, closes the menu and clears the search query, so a query
        // typed for the old method is not carried over.
        DropdownMenuItem(
            onClick = {
                publicDiscoveryMethod.value = value
                publicDiscoveryExpanded.value = false
                publicSearchQuery.value = ""
            }
        ) {
            // Bold marks the row whose value matches the current method; only values are compared,
            // never labels.
            Text(
                text = label,
                fontWeight = if (publicDiscoveryMethod.value == value) FontWeight.Bold else FontWeight.Normal
            )
        }
    }
}
