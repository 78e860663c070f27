/*
 * Renders the minimum-rating button's label and arrow from the shared ratingFrom state. The menu
 * stores either a Double's string form or an empty string for no filter, and the label shows that
 * string unchanged.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R

// Button content: the chosen minimum rating (or a placeholder) followed by a dropdown arrow.
internal class RatingFromButton(private val ratingFrom: MutableState<String>) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // Weight 1f lets the label take the row's spare width, so the arrow stays at the row's
        // end.
        Text(
            if (ratingFrom.value.isEmpty()) stringResource(R.string.filter_min) else ratingFrom.value,
            modifier = with(scope) { Modifier.weight(1f) },
            fontSize = 14.sp,
            textAlign = TextAlign.Start
        )
        Icon(Icons.Filled.ArrowDropDown, "Dropdown")
    }
}
