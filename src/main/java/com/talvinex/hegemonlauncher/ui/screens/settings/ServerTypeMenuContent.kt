/*
 * Fills an open dropdown column with one item per available server type, drawing the current one
 * in the accent colour. Picking a type stores it, clears the source id, resets the title to the
 * servers label and closes the menu. With no types, a single hint item only closes the menu.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.talvinex.hegemonlauncher.mediaserver.ServerType
import com.talvinex.hegemonlauncher.mediaserver.StreamItemMapper
import com.talvinex.hegemonlauncher.ui.skin.Pal

@Composable
fun ColumnScope.ServerTypeMenuContent(
    availableTypes: List<ServerType>,
    serverTypeExpanded: MutableState<Boolean>,
    serversLabel: String,
    serverType: MutableState<ServerType?>,
    sourceId: MutableState<String>,
    title: MutableState<String>,
) {
    if (availableTypes.isEmpty()) {
        DropdownMenuItem(
            onClick = remember { { serverTypeExpanded.value = false } },
        ) {
            Text("No servers configured yet — add one")
        }
    }
    availableTypes.forEach { type ->
        DropdownMenuItem(
            onClick = remember(type, serversLabel) {
                {
                    serverType.value = type
                    // Clearing the source id drops a source picked under the previous type.
                    sourceId.value = ""
                    title.value = serversLabel
                    serverTypeExpanded.value = false
                }
            },
        ) {
            Text(
                StreamItemMapper.serverLabel(type),
                color = if (type == serverType.value) Pal.accent else Pal.textPrimary,
            )
        }
    }
}
