/*
 * Animates the season row to the focused season when the index held by the state is a valid
 * position.
 */
package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components

import androidx.compose.foundation.lazy.LazyListState

import androidx.compose.runtime.State

import com.talvinex.hegemonlauncher.model.Season

internal suspend fun scrollToFocusedSeason(
    seasonsScrollState: LazyListState,
    focusedItemScrollOffsetPx: Int,
    focusedSeasonIndex: State<Int>,
    seasons: State<List<Season>>,
) {
    // Rejects -1, the no-focus value from the collector, and indexes at or past the end, e.g. 3
    // with 3 seasons.
    if (focusedSeasonIndex.toSeasonIndex() >= 0 &&
        focusedSeasonIndex.toSeasonIndex() < seasons.value.size
    ) {
        try {
            seasonsScrollState.animateScrollToItem(
                focusedSeasonIndex.toSeasonIndex(),
                focusedItemScrollOffsetPx,
            )
        } catch (e: Throwable) {
            // Ignore scroll errors
        }
    }
}

/** The focused season index held by the state. */
private fun State<Int>.toSeasonIndex(): Int = value
