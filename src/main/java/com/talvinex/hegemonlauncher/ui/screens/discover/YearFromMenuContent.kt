/*
 * Builds the lower-year dropdown: a reset entry that empties yearFrom, then one entry per year in
 * list order. Each click writes the year as text into yearFrom and closes the menu.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal

@Composable
internal fun ColumnScope.YearFromMenuContent(
    yearOptions: List<Int>,
    yearFrom: MutableState<String>,
    yearFromExpanded: MutableState<Boolean>,
) {
    // First entry clears the lower year bound.
    val onReset = remember {
        {
            yearFrom.value = ""
            yearFromExpanded.value = false
        }
    }
    DropdownMenuItem(onClick = onReset) {
        Text(text = stringResource(R.string.filter_from))
    }
    for (year in yearOptions) {
        // Keyed on the year, so the click lambda at this position is rebuilt when a different year
        // moves into it.
        val onSelect = remember(year) {
            {
                yearFrom.value = year.toString()
                yearFromExpanded.value = false
            }
        }
        DropdownMenuItem(onClick = onSelect) {
            // The year is compared as text against yearFrom, so "2010" highlights 2010. The match
            // is drawn in Pal.accent and the other entries in Pal.textPrimary.
            Text(
                text = year.toString(),
                color = if (yearFrom.value == year.toString()) Pal.accent else Pal.textPrimary,
            )
        }
    }
}
