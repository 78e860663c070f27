/*
 * Draws the face of the year chip as a start-aligned, vertically centered row that holds the
 * chosen year and an arrow icon, both in Pal.colorG. It reads expanded.value during composition,
 * so changing that state elsewhere recomposes the arrow.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.talvinex.hegemonlauncher.ui.skin.Pal

class PendingYearButtonContent(
    private val selectedYear: String,
    private val expanded: MutableState<Boolean>
) {

    @Composable
    operator fun invoke(buttonScope: RowScope) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // An empty selectedYear shows the "Select Year" placeholder instead of a blank label;
            // any other value is shown as it is.
            Text(if (selectedYear.isEmpty()) "Select Year" else selectedYear, color = Pal.colorG)
            // Points up while the dropdown is open and down while it is closed; no content
            // description is given.
            Icon(
                if (expanded.value) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
                contentDescription = null,
                tint = Pal.colorG
            )
        }
    }
}
