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
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRows

/** Content of the list dropdown button: the selected option's label, the row
 *  title for media-server rows, or a select-list placeholder, followed by a
 *  dropdown icon. */
@Composable
internal fun RowScope.ListDropdownLabel(
    options: List<Pair<String, String>>,
    mediaRows: MediaServerRows,
    selectedSourceId: MutableState<String>,
    selectedTitle: MutableState<String>,
) {
    // A matching option's label wins; an ID with no option shows the row title when mediaRows has
    // a list key for it, otherwise the localized select-list text.
    val selectedLabel = options.firstOrNull { it.first == selectedSourceId.value }?.second
        // Media-server rows show the row title; otherwise the placeholder
        ?: if (mediaRows.listKeyOf(selectedSourceId.value) != null) selectedTitle.value
        else stringResource(R.string.select_list)
    // Weight 1f lets the label take the remaining width, pushing the icon to the row's end.
    Text(
        text = selectedLabel,
        modifier = Modifier.weight(1f).padding(vertical = 4.dp),
        textAlign = TextAlign.Start,
    )
    Icon(Icons.Filled.ArrowDropDown, "Dropdown")
}
