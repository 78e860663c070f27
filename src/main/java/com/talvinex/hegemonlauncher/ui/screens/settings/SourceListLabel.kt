/*
 * Shows the chosen source list's label on the selector button by looking up sourceId among the
 * option values, falling back to the select_list string resource when nothing matches, for example
 * an id absent from listOptions or an empty options list.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.Icons
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R

/** Current source list label, or the select-list prompt when none matches. */
@Composable
internal fun RowScope.SourceListLabel(
    listOptions: List<Pair<String, String>>,
    sourceId: MutableState<String>
) {
    // find returns the first pair whose second element equals sourceId, so with duplicate values
    // the earliest label wins.
    Text(
        listOptions.find { it.second == sourceId.value }?.first
            ?: stringResource(R.string.select_list),
        modifier = Modifier.weight(1f).padding(vertical = 4.dp),
        textAlign = TextAlign.Start
    )

    Icon(Icons.Filled.ArrowDropDown, "Dropdown")
}
