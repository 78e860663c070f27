/*
 * Renders one start-year entry, turning the Int into text and comparing it with yearFrom, so 1995
 * is highlighted only when yearFrom holds exactly "1995", not "01995".
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.skin.Pal

// One "from" year entry; the current "from" year is highlighted.
@Composable
fun RowScope.YearFromMenuItemContent(year: Int, yearFrom: MutableState<String>) {
    Text(
        text = year.toString(),
        color = if (yearFrom.value == year.toString()) Pal.accent else Pal.textPrimary
    )
}
