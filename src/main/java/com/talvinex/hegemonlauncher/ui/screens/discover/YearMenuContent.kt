/*
 * Turns yearOptions into dropdown items in list order, each with a remembered click handler
 * holding its year plus the selectedYear and yearExpanded states, drawn by YearMenuItemContent.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// Entries of the single-year dropdown: a leading fixed entry, then one entry per year.
@Composable
fun ColumnScope.YearMenuContent(
    yearOptions: List<Int>,
    selectedYear: MutableState<String>,
    yearExpanded: MutableState<Boolean>
) {
    val dismiss = remember { FilterChipActions(selectedYear, yearExpanded, 0) }
    DropdownMenuItem(onClick = dismiss, content = `ComposableSingletons$FilterPanelOverlayKt`.getLambda_1())

    for (y in yearOptions) {
        // Keyed by the year, so a handler is rebuilt when the year at this position changes;
        // duplicate years each get their own item.
        val dismiss2 = remember(y) { FilterValueActions(y, selectedYear, yearExpanded, 0) }
        DropdownMenuItem(onClick = dismiss2) {
            YearMenuItemContent(y, selectedYear)
        }
    }
}
