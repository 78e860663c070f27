/*
 * Draws the face of the range filter's start-year button in the caller's row; it shows yearFrom,
 * which resetYearFields also writes in single-year and decade modes.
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

// Label and arrow of the "from" year dropdown button of the range filter.
@Composable
fun RowScope.YearFromButtonContent(yearFrom: MutableState<String>) {
    // An empty yearFrom shows the localized "from" prompt; any other text is shown unchanged, with
    // weight 1 and fill pushing the arrow to the row's end.
    Text(
        text = if (yearFrom.value.isEmpty()) stringResource(R.string.filter_from) else yearFrom.value,
        modifier = Modifier.weight(1.0f, true),
        fontSize = 14.sp,
        textAlign = TextAlign.Start
    )
    // The content description is a fixed English string, not localized.
    Icon(
        Icons.Filled.ArrowDropDown,
        contentDescription = "Dropdown"
    )
}
