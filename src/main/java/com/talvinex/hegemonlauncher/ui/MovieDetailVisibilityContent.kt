/*
 * Renders one movie detail overlay inside an AnimatedContent that switches between details keyed
 * by movie id, using 380 ms fast-out-slow-in fade and slide specs handed to MainActivityUiHandler.
 * The overlay stack state decides whether this item is the first detail in the stack, and that,
 * with the HomeLayoutMode flags, selects an edge-to-edge home layout. Dismiss and movie-selection
 * callbacks are built from isTopOverlay and the activity and passed on to
 * MovieDetailOverlayTemplate.
 */
package com.talvinex.hegemonlauncher.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.IntOffset
import com.talvinex.hegemonlauncher.service.UiCallback
import com.talvinex.hegemonlauncher.ui.components.overlay.templates.MovieDetailOverlayTemplate
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode
import androidx.compose.animation.core.FastOutSlowInEasing

internal class MovieDetailVisibilityContent(
    private val overlayItem: MainActivity.OverlayItem.MovieDetail,
    private val currentOverlayStack: State<List<MainActivity.OverlayItem>>,
    private val isTopOverlay: Boolean,
    private val isDismissing: Boolean,
    private val activity: MainActivity,
) {
    @Composable
    operator fun invoke() {
        val currentStack by currentOverlayStack
        val firstDetailIndex = currentStack.indexOfFirst { it is MainActivity.OverlayItem.MovieDetail }
        val currentIndex = currentStack.indexOf(overlayItem)
        // True when this item is the earliest MovieDetail in the stack; if overlayItem is absent,
        // currentIndex is -1 and this matches only when the stack holds no detail at all.
        val isFirstDetail = firstDetailIndex == currentIndex
        val detailSlideSpec = tween<IntOffset>(380, 0, FastOutSlowInEasing)
        val detailFadeSpec = tween<Float>(380, 0, FastOutSlowInEasing)
        AnimatedContent<MainActivity.OverlayItem.MovieDetail>(
            targetState = overlayItem,
            modifier = Modifier.fillMaxSize(),
            transitionSpec = remember(detailFadeSpec, detailSlideSpec) {
                MainActivityUiHandler(detailFadeSpec, detailSlideSpec, 2)
            }.let { handler -> { handler(this) as ContentTransform } },
            label = "movieDetailNav",
            contentKey = { it.movie.id },
        ) { detail ->
            // Special layouts apply only to the first detail opened directly from home
            val isBackdropLayout =
                HomeLayoutMode.backdropState && detail.isFromHome && !detail.isChained && isFirstDetail
            // Backdrop takes priority, so spotlight is considered only when the backdrop
            // conditions fail.
            val isSpotlightLayout = !isBackdropLayout &&
                HomeLayoutMode.spotlightSide && detail.isFromHome && !detail.isChained && isFirstDetail

            val onDismiss = remember(isTopOverlay, activity) { ConditionalMainAction(isTopOverlay, activity, 1) }
            val onMovieSelected = remember(isTopOverlay, activity) { UiCallback(isTopOverlay, activity, 1) }
            // Only the top, non-dismissing overlay's own detail takes input; while it is
            // dismissing, its edge home layer is hidden.
            MovieDetailOverlayTemplate(
                movie = detail.movie,
                onDismiss = { onDismiss() },
                onMovieSelected = { movie -> onMovieSelected(movie) },
                interactive = isTopOverlay && !isDismissing && detail == overlayItem,
                preloaded = false,
                edgeHome = isBackdropLayout || isSpotlightLayout,
                edgeHomeVisible = !(isDismissing && detail == overlayItem),
            )
        }
    }
}
