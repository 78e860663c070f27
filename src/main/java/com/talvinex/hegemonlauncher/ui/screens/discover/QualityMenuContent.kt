/*
 * Builds the quality dropdown: a reset entry, then one entry per option key in list order. Every
 * click writes the shared selectedQuality state and then sets qualityExpanded to false, which
 * closes the menu and updates the button label.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.talvinex.hegemonlauncher.R

@Composable
internal fun ColumnScope.QualityMenuContent(
    qualityOptionsKeys: List<Pair<String, Pair<Number, Number>>>,
    selectedQuality: MutableState<String>,
    qualityExpanded: MutableState<Boolean>,
    qualityLabels: Map<String, String>,
) {
    // First entry clears the selected quality.
    val onReset = remember {
        {
            selectedQuality.value = ""
            qualityExpanded.value = false
        }
    }
    DropdownMenuItem(onClick = onReset) {
        Text(text = stringResource(R.string.filter_select_quality))
    }
    for (item in qualityOptionsKeys) {
        val key = item.first
        // Keyed on the option key, so the click lambda at this position is rebuilt when the list
        // puts a different key there.
        val onSelect = remember(key) {
            {
                selectedQuality.value = key
                qualityExpanded.value = false
            }
        }
        DropdownMenuItem(onClick = onSelect) {
            QualityItemContent(qualityLabels, key, selectedQuality)
        }
    }
}
