/*
 * Draws the closed face of a server-type dropdown inside a row: the selected type's label, or a
 * dash when none is chosen, then a drop-down arrow.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.Icons
import com.talvinex.hegemonlauncher.mediaserver.ServerType
import com.talvinex.hegemonlauncher.mediaserver.StreamItemMapper

@Composable
fun RowScope.ServerTypeLabel(serverType: MutableState<ServerType?>) {
    // Weight 1f gives the label all row width the icon leaves, which keeps the arrow at the far
    // end.
    Text(
        text = serverType.value?.let { StreamItemMapper.serverLabel(it) } ?: "-",
        modifier = Modifier.weight(1f).padding(vertical = 4.dp),
        textAlign = TextAlign.Start,
    )
    Icon(Icons.Filled.ArrowDropDown, contentDescription = "Dropdown")
}
