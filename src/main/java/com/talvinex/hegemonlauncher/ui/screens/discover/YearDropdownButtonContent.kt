/*
 * Draws the face of the year dropdown button: a label on the left and an arrow on the right,
 * spaced across the full width. The label text comes from selectedYear, and the arrow direction
 * from the shared expanded state, so toggling that state recomposes the arrow.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowDropUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal

internal class YearDropdownButtonContent(
    private val selectedYear: String,
    private val expanded: MutableState<Boolean>,
) {
    /**
     * This is an extension on RowScope, so it is called inside a row's content, and it draws a
     * nested full-width Row there.
     */
    @Composable
    operator fun RowScope.invoke(): Unit {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // An empty selectedYear shows the localized select_year prompt; any other value, even
            // blank spaces, is shown as it is.
            val label = if (selectedYear.isEmpty()) stringResource(R.string.select_year) else selectedYear
            Text(text = label, color = Pal.colorG)
            // Up while expanded, down while closed; the icon carries no content description.
            Icon(
                imageVector = if (expanded.value) Icons.Filled.ArrowDropUp else Icons.Filled.ArrowDropDown,
                contentDescription = null,
                tint = Pal.colorG
            )
        }
    }
}
