/*
 * Waits 150 ms for the transition, then focuses the back button in the header of the movie detail
 * overlay passed in.
 */
package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.ui.MainActivity.OverlayItem
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.navigation.FocusIdGenerator
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

internal suspend fun MainActivity.hideStreamOverlayDelayed(topOverlay: OverlayItem) {
    delay(150) // Small delay for smooth transition

    // Focus on back button of movie details
    val movie = (topOverlay as OverlayItem.MovieDetail).movie
    val movieId = movie.id
    // The focus id is built from the movie's id and the fixed header_back_button key.
    val backButtonId = FocusIdGenerator.buildFocusId(movieId, "header_back_button")

    com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.getInstance().requestFocusNow(backButtonId)
    AppLogger.d(TAG, "Focused back button: $backButtonId")
}
