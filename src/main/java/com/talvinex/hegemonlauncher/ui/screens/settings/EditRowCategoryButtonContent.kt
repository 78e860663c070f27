/*
 * Renders the closed category dropdown button as a label that fills the row's spare width,
 * followed by a drop-down arrow icon.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.Icons
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R

@Composable
internal fun RowScope.EditRowCategoryButtonContent(
    weTrakrCategoryChoices: List<Pair<String, String>>,
    weTrakrCategory: State<String>,
) {
    // Matches on each choice's second element, which is the stored value, so a current value that
    // matches no choice leaves selected null.
    val selected = weTrakrCategoryChoices.find { it.second == weTrakrCategory.value }
    // When nothing matches, the select_list string resource is shown, e.g. choices
    // [("Movies","m")] with value "x" display that resource instead of "Movies".
    val displayName = selected?.first ?: stringResource(R.string.select_list)
    Text(
        text = displayName,
        modifier = Modifier
            .weight(1.0f, true)
            .padding(vertical = 4.dp),
        textAlign = TextAlign.Start,
    )
    Icon(
        imageVector = Icons.Filled.ArrowDropDown,
        contentDescription = "Dropdown",
    )
}
