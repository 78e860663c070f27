/*
 * Colors one decade label by exact string equality with selectedDecade, so only the entry whose
 * label matches the stored value character for character gets the accent color.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.skin.Pal

// One decade entry; the selected decade is highlighted.
@Composable
fun RowScope.DecadeMenuItemContent(label: String, selectedDecade: MutableState<String>) {
    Text(
        text = label,
        color = if (selectedDecade.value == label) Pal.accent else Pal.textPrimary
    )
}
