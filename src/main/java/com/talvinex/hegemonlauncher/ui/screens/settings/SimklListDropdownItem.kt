package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.skin.Pal

/** Dropdown menu item label for the Simkl list; the selected one is highlighted. */
@Composable
internal fun RowScope.SimklListDropdownItem(
    label: String,
    value: String,
    simklListId: MutableState<String>
) {
    // Selection is matched on the option value, not the label, so options sharing a label are
    // still told apart.
    Text(
        label,
        color = if (value == simklListId.value) Pal.accent else Pal.text
    )
}
