package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components

import E.I_2

import androidx.compose.runtime.State

import com.talvinex.hegemonlauncher.model.Season

internal suspend fun scrollToFocusedSeason(
    seasonsScrollState: I_2,
    focusedItemScrollOffsetPx: Int,
    focusedSeasonIndex: State<Int>,
    seasons: State<List<Season>>,
) {
    // Negative and past-the-end indexes are skipped, so nothing is called for an empty season
    // list.
    if (focusedSeasonIndex.toSeasonIndex() >= 0 &&
        focusedSeasonIndex.toSeasonIndex() < seasons.value.size
    ) {
        try {
            seasonsScrollState.f(
                focusedSeasonIndex.toSeasonIndex(),
                focusedItemScrollOffsetPx,
            )
        } catch (e: Throwable) {
            // Ignore scroll errors
        }
    }
}
