/*
 * Renders one upper-year option, comparing the year's text with yearTo so that only the currently
 * stored year is drawn in Pal.accent.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.skin.Pal

@Composable
internal fun RowScope.YearToItemContent(
    year: Int,
    yearTo: MutableState<String>,
) {
    Text(
        text = year.toString(),
        color = if (yearTo.value == year.toString()) Pal.accent else Pal.textPrimary,
    )
}
