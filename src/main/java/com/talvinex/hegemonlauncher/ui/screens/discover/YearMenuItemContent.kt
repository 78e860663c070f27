/*
 * Renders one year entry, highlighting it when selectedYear equals the year's decimal text, e.g.
 * year 2001 matches only the string "2001".
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.skin.Pal

// One year entry; the selected year is highlighted.
@Composable
fun RowScope.YearMenuItemContent(year: Int, selectedYear: MutableState<String>) {
    Text(
        text = year.toString(),
        color = if (selectedYear.value == year.toString()) Pal.accent else Pal.textPrimary
    )
}
