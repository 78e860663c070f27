/*
 * Writes debug log lines under the DiscoverBrowseScreen tag about the aggregation flag, reading
 * both State values at call time.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Log content type aggregation state changes
 */
internal fun logContentTypeAggregation(
    isAggregating: State<Boolean>,
    uiState: State<DiscoverUiState>
) {
    AppLogger.d("DiscoverBrowseScreen", "Content type aggregation state changed: ${isAggregating.value}")
    // When results exist, a second line with the flag is logged, so each call yields one or two
    // entries.
    if (uiState.value.hasResults) {
        AppLogger.d(
            "DiscoverBrowseScreen",
            "Content type aggregation state changed: aggregating=${isAggregating.value}"
        )
    }
}
