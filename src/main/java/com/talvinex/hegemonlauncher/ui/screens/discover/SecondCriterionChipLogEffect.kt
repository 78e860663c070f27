/*
 * Writes a debug log of the chip's index and its aggregating and enabled flags whenever either
 * flag changes; a change to index alone does not relaunch the effect.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.talvinex.hegemonlauncher.util.AppLogger

@Composable
private fun SecondCriterionChip(
    index: Int,
    isAggregating: Boolean,
    isEnabled: Boolean,
) {
    // Logs the chip's state whenever it changes.
    LaunchedEffect(isAggregating, isEnabled) {
        AppLogger.d(
            "DiscoverScreen",
            "SecondCriterionChip[$index]: isAggregating=$isAggregating, isEnabled=$isEnabled",
        )
    }
}
