/*
 * Draws the closed upper-year dropdown button: the chosen year text, or the "to" prompt while
 * yearTo is empty, followed by a drop-down arrow icon.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import com.talvinex.hegemonlauncher.R

@Composable
internal fun RowScope.YearToButtonContent(
    yearTo: MutableState<String>,
) {
    // The filling weight makes the label take all the width the icon leaves, which pushes the
    // arrow to the end of the row.
    Text(
        text = if (yearTo.value.isEmpty()) stringResource(R.string.filter_to) else yearTo.value,
        modifier = Modifier.weight(1.0f, true),
        fontSize = 14.sp,
        textAlign = TextAlign.Start,
    )
    Icon(
        imageVector = Icons.Filled.ArrowDropDown,
        contentDescription = "Dropdown",
    )
}
