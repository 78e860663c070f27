package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.skin.Pal

/** Label of one option in the list dropdown menu; the currently selected
 *  option is drawn in the accent color. */
@Composable
internal fun RowScope.ListDropdownMenuItem(label: String, listId: String, selectedSourceId: MutableState<String>) {
    // The highlight compares by ID, not label, so options that share a label are still told apart.
    Text(
        text = label,
        color = if (listId == selectedSourceId.value) Pal.accent else Pal.textPrimary,
    )
}
