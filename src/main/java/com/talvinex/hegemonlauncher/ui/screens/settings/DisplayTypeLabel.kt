/*
 * Builds the label of a dropdown anchor row. It shows the name of the option whose card type and
 * presentation type both match the current state, then a dropdown arrow.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.components.movierow.CardType
import com.talvinex.hegemonlauncher.ui.components.movierow.PresentationType
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.Icons

@Composable
internal fun RowScope.DisplayTypeLabel(
    displayTypeOptions: List<Triple<String, CardType, PresentationType>>,
    displayType: androidx.compose.runtime.MutableState<CardType>,
    presentationType: androidx.compose.runtime.MutableState<PresentationType>
) {
    // An option must match both values to count. If none matches or the list is empty, the label
    // is an empty string, and if several match, the first one wins.
    val label = displayTypeOptions.firstOrNull {
        it.second == displayType.value && it.third == presentationType.value
    }?.first ?: ""
    // The weight with fill = true gives the text all spare width in the row, which pushes the
    // arrow to the far end.
    Text(
        text = label,
        modifier = Modifier.weight(1.0f, true).padding(vertical = 4.dp),
        textAlign = TextAlign.Start
    )
    Icon(
        imageVector = Icons.Filled.ArrowDropDown,
        contentDescription = "Dropdown"
    )
}
