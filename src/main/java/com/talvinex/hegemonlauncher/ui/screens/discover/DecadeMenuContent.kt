/*
 * Turns decadeOptions into dropdown items using only each label; the year bounds in each pair are
 * not read here, since resetYearFields looks them up by label.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// Entries of the decade dropdown: a leading fixed entry, then one entry per decade label.
@Composable
fun ColumnScope.DecadeMenuContent(
    decadeOptions: List<Pair<String, Pair<Int, Int>>>,
    selectedDecade: MutableState<String>,
    decadeExpanded: MutableState<Boolean>
) {
    // Remembered without keys, so this handler keeps the state objects passed on the first
    // composition even if later calls pass others.
    val dismiss = remember { FilterChipActions(selectedDecade, decadeExpanded, 1) }
    DropdownMenuItem(onClick = dismiss, content = `ComposableSingletons$FilterPanelOverlayKt`.getLambda_5())

    for (option in decadeOptions) {
        val label = option.first
        // Keyed by label, so a handler is rebuilt when the label at this loop position changes,
        // for example after the options are reordered.
        val dismiss2 = remember(label) { FilterStringActions(label, selectedDecade, decadeExpanded, 0) }
        DropdownMenuItem(onClick = dismiss2) {
            DecadeMenuItemContent(label, selectedDecade)
        }
    }
}
