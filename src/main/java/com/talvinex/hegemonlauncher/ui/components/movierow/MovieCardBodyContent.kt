/*
 * Renders the body of a movie card as a cross-fade between a placeholder and the loaded content. A
 * Box stacks two AnimatedVisibility blocks whose visibility flags are exact opposites, so one is
 * shown while the other is hidden or fading out. The placeholder branch gets only the card type,
 * movie and placeholder flag. Every other constructor value is forwarded unchanged into
 * MovieCardLoadedContent, which picks the concrete layout.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import C.y0_2
import Q0.g_2
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.ContentScale
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.model.WatchStatus
import com.talvinex.hegemonlauncher.ui.animation.TVAnimationSpec
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import s0.c_2
import t.L_2

internal class MovieCardBodyContent(
    private val isPlaceholder: Boolean,
    private val isLoading: Boolean,
    private val cardType: CardType,
    private val movie: Movie?,
    private val presentationType: PresentationType,
    private val customDescription: String?,
    private val imageUrl: String?,
    private val viewModel: ContentRowViewModel,
    private val reservedWidth: Int,
    private val reservedHeight: Int,
    private val focusId: String?,
    private val contextRoomIdHex: String?,
    private val landscapeImageUrl: String?,
    private val posterFallbackUrl: String?,
    private val movieDetail: MovieDetail?,
    private val rowPrefix: String?,
    private val hasFocus: Boolean,
    private val enableTrailer: Boolean,
    private val shouldLoadImages: Boolean,
    private val itemIndex: Int,
    private val watchStatus: WatchStatus?,
    private val isInViewport: Boolean,
    private val viewportSlideDirection: Int,
    private val showRating: Boolean,
    private val showLandscapeViewport: Boolean,
) : @Composable () -> Unit {
    /**
     * Fixed at true, so it never forces placeholder mode on its own, and the loaded branch always
     * receives true.
     */
    private val imageReady: Boolean = true
    /**
     * Passed unchanged to the loaded branch as its content scale.
     */
    private val contentScale: ContentScale = g_2.a
    @Composable override fun invoke() {
        // Placeholder mode wins whenever the card is a placeholder or still loading; for example
        // isPlaceholder false with isLoading true still shows the placeholder.
        val isPlaceholderMode = isPlaceholder || !imageReady || isLoading
        Box(modifier = y0_2.c, contentAlignment = c_2.i) {
            // Placeholder branch, declared first in the Box so the loaded branch stacks above it
            // while both are visible mid-transition.
            AnimatedVisibility(
                isPlaceholderMode,
                enter = L_2.a(TVAnimationSpec.getAlphaAnimation(), 2),
                exit = L_2.b(TVAnimationSpec.getAlphaAnimation(), 2),
                content = MovieCardPlaceholderContent(
                    cardType = cardType,
                    movie = movie,
                    isPlaceholder = isPlaceholder,
                )
            )
            // Uses the negated flag, so flipping isPlaceholderMode fades one branch out while the
            // other fades in, both with the same alpha-based enter and exit specs.
            AnimatedVisibility(
                !isPlaceholderMode,
                enter = L_2.a(TVAnimationSpec.getAlphaAnimation(), 2),
                exit = L_2.b(TVAnimationSpec.getAlphaAnimation(), 2),
                content = MovieCardLoadedContent(
                    presentationType = presentationType,
                    movie = movie,
                    customDescription = customDescription,
                    imageUrl = imageUrl,
                    imageReady = imageReady,
                    viewModel = viewModel,
                    reservedWidth = reservedWidth,
                    reservedHeight = reservedHeight,
                    focusId = focusId,
                    contextRoomIdHex = contextRoomIdHex,
                    landscapeImageUrl = landscapeImageUrl,
                    posterFallbackUrl = posterFallbackUrl,
                    movieDetail = movieDetail,
                    rowPrefix = rowPrefix,
                    cardType = cardType,
                    contentScale = contentScale,
                    hasFocus = hasFocus,
                    enableTrailer = enableTrailer,
                    shouldLoadImages = shouldLoadImages,
                    itemIndex = itemIndex,
                    watchStatus = watchStatus,
                    isInViewport = isInViewport,
                    viewportSlideDirection = viewportSlideDirection,
                    showRating = showRating,
                    showLandscapeViewport = showLandscapeViewport,
                )
            )
        }
    }
}
