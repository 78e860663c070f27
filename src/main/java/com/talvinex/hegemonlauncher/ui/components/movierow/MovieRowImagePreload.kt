/*
 * Preloads card images for a movie row once the row has settled. It first loads the visible movies
 * at high priority, then up to two items after the first visible index at low priority. It skips
 * all work when the visible list is empty, image loading is off or focus is on the spotlight.
 * Before loading it waits 150 ms, then up to about 500 ms more for the row transition to finish.
 * Card size follows the landscape viewport flag, and any exception silently stops the remaining
 * preloads.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import com.talvinex.hegemonlauncher.imagepreloader.ImagePreloader
import com.talvinex.hegemonlauncher.imagepreloader.PreloadPriority
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightFocusIds
import kotlinx.coroutines.delay
import kotlin.math.min

internal suspend fun preloadRowImages(
    visibleMovies: List<Movie>,
    shouldLoadImages: Boolean,
    isRowTransitionAnimating: () -> Boolean,
    lazyRowState: LazyListState,
    movies: List<Movie>,
    hasLandscapeViewport: Boolean,
    viewportCardWidthPx: Int,
    cardWidthPx: Int,
    density: Density,
    viewportCardHeightDp: Dp,
    cardHeightDp: Dp,
) {
    if (visibleMovies.isEmpty() || !shouldLoadImages) return
    val currentFocusedId =
        runCatching { TVFocusManager.getInstance().getCurrentFocusedId() }.getOrNull()
    // A failed focus lookup counts as not being on the spotlight, so preloading still goes ahead.
    val isSpotlightFocused =
        runCatching {
            SpotlightFocusIds.isSpotlightFocusId(currentFocusedId)
        }.getOrDefault(false)
    if (isSpotlightFocused) return

    delay(150)
    // Wait for the row transition animation to settle, for at most 500 ms
    var waitMs = 0L
    while (isRowTransitionAnimating() && waitMs < 500L) {
        delay(32)
        waitMs += 32L
    }

    try {
        // Falls back to firstVisibleItemIndex when the layout has no visible items yet.
        val initialIndex =
            lazyRowState.layoutInfo.visibleItemsInfo.firstOrNull()?.index
                ?: lazyRowState.firstVisibleItemIndex
        val preloader = ImagePreloader.getInstance()

        visibleMovies.forEachIndexed { idx, movie ->
            if (idx > 0) delay(16)
            preloader.preloadMovieProgressive(
                movie,
                PreloadPriority.HIGH,
                if (hasLandscapeViewport) viewportCardWidthPx else cardWidthPx,
                with(density) { (if (hasLandscapeViewport) viewportCardHeightDp else cardHeightDp).toPx() }.toInt(),
            )
        }

        // Preload the next couple of items after the first visible one at low priority
        val nextStart = min(initialIndex + 1, movies.size)
        // For example, a first visible index of 4 in a 10-item list loads indices 5 and 6. An
        // index of 9 gives nextStart 10, so nothing more is loaded.
        val nextCount = 2
        val nextEnd = min(nextStart + nextCount, movies.size)
        if (nextStart < nextEnd) {
            delay(120)

            for (i in nextStart until nextEnd) {
                delay(32)
                preloader.preloadMovieProgressive(
                    movies[i],
                    PreloadPriority.LOW,
                    if (hasLandscapeViewport) viewportCardWidthPx else cardWidthPx,
                    with(density) { (if (hasLandscapeViewport) viewportCardHeightDp else cardHeightDp).toPx() }.toInt(),
                )
            }
        }
    } catch (_: Exception) {
    }
}
