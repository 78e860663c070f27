/*
 * Chooses which finished layout a movie card shows once it leaves placeholder mode. Info-card
 * presentation goes to InfoCardContent with a small subset of the inputs. Every other presentation
 * goes to PosterContent, which gets nearly all inputs plus two derived values: a
 * trailer-availability flag and an optional landscape viewport image.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.ContentScale
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.model.WatchStatus
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel

internal class MovieCardLoadedContent(
    private val presentationType: PresentationType,
    private val movie: Movie?,
    private val customDescription: String?,
    private val imageUrl: String?,
    private val imageReady: Boolean,
    private val viewModel: ContentRowViewModel,
    private val reservedWidth: Int,
    private val reservedHeight: Int,
    private val focusId: String?,
    private val contextRoomIdHex: String?,
    private val landscapeImageUrl: String?,
    private val posterFallbackUrl: String?,
    private val movieDetail: MovieDetail?,
    private val rowPrefix: String?,
    private val cardType: CardType,
    private val contentScale: ContentScale,
    private val hasFocus: Boolean,
    private val enableTrailer: Boolean,
    private val shouldLoadImages: Boolean,
    private val itemIndex: Int,
    private val watchStatus: WatchStatus?,
    private val isInViewport: Boolean,
    private val viewportSlideDirection: Int,
    private val showRating: Boolean,
    private val showLandscapeViewport: Boolean,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable override fun invoke(scope: AnimatedVisibilityScope) {
                // Only INFO_CARD takes the info layout; any other PresentationType value falls to
                // the poster branch.
                if (presentationType == PresentationType.INFO_CARD) {
                    // The reserved width and height become the info card's size.
                    InfoCardContent(
                        movie = movie,
                        customDescription = customDescription,
                        imageUrl = imageUrl,
                        imageReady = imageReady,
                        viewModel = viewModel,
                        cardWidth = reservedWidth,
                        cardHeight = reservedHeight,
                        focusId = focusId,
                        contextRoomIdHex = contextRoomIdHex
                    )
                } else {
                    // Prefers the landscape URL and falls back to the poster URL; for example a
                    // null landscapeImageUrl with posterFallbackUrl "p" yields "p", and both null
                    // yields null.
                    val poster = landscapeImageUrl ?: posterFallbackUrl
                    // Arguments are positional, so their order must match PosterContent's
                    // parameters. The trailer flag is false when movieDetail or its trailerUrl is
                    // null, and the viewport image is passed only when showLandscapeViewport is
                    // true.
                    PosterContent(
                        focusId, rowPrefix, movie, cardType, contentScale, hasFocus,
                        enableTrailer, viewModel, movieDetail?.trailerUrl != null, reservedWidth,
                        reservedHeight, shouldLoadImages, itemIndex, watchStatus,
                        imageReady, presentationType,
                        isInViewport,
                        if (showLandscapeViewport) poster else null,
                        viewportSlideDirection,
                        showRating,
                        contextRoomIdHex
                    )
                }
    }
}
