/*
 * Builds the upper-year dropdown: a reset entry that empties yearTo, then one entry per year whose
 * click stores that year and closes the menu. Drawing each row is left to YearToItemContent.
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

@Composable
internal fun ColumnScope.YearToMenuContent(
    yearOptions: List<Int>,
    yearTo: MutableState<String>,
    yearToExpanded: MutableState<Boolean>,
) {
    // First entry clears the upper year bound.
    val onReset = remember {
        {
            yearTo.value = ""
            yearToExpanded.value = false
        }
    }
    DropdownMenuItem(onClick = onReset) {
        Text(text = stringResource(R.string.filter_to))
    }
    for (year in yearOptions) {
        val onSelect = remember(year) {
            {
                // The year is stored as text, e.g. 2010 becomes "2010". This is the form that
                // YearToItemContent compares and YearToButtonContent displays.
                yearTo.value = year.toString()
                yearToExpanded.value = false
            }
        }
        DropdownMenuItem(onClick = onSelect) {
            YearToItemContent(year, yearTo)
        }
    }
}
