/*
 * Renders one quality option as its label, or as the raw key when no label exists, and colors it
 * Pal.accent only when the key equals the current selection.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.skin.Pal

@Composable
internal fun RowScope.QualityItemContent(
    qualityLabels: Map<String, String>,
    key: String,
    selectedQuality: MutableState<String>,
) {
    Text(
        text = qualityLabels[key] ?: key,
        color = if (selectedQuality.value == key) Pal.accent else Pal.textPrimary,
    )
}
