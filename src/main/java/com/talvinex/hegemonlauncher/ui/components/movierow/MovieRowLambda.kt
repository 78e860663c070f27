/*
 * Draws one horizontal movie row: a lazily built list of cards and, on top of it, a separate
 * viewport card that shows the selected movie's backdrop, overlay, logo and an optional flip-over
 * back face. The row's inputs come in through the constructor, and the composable invoke reads
 * them to build the layout. Focus flows and the view model's refreshing set decide whether the row
 * shifts right to make room for its reorder and refresh handles. A scroll watcher asks for the
 * next page near the end of the list, at most once for each list size.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bumptech.glide.load.DecodeFormat
import com.talvinex.hegemonlauncher.database.DatabaseLambda
import com.talvinex.hegemonlauncher.imagepreloader.PreloadPriority
import com.talvinex.hegemonlauncher.imagepreloader.PreloadedAsyncImage
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.ui.ai.RotationLayerBlock
import com.talvinex.hegemonlauncher.ui.components.focusoverlay.FocusCallbackFunction
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinElement
import com.talvinex.hegemonlauncher.ui.skin.elementShape
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.delay

/**
 * Holds the row's inputs as fields so invoke can pass them on; callers build an instance and call
 * it like a composable function.
 */
internal class MovieRowLambda(
    private val reorderableRowId: String?,
    private val reorderHandleId: String?,
    private val refreshHandleId: String?,
    private val viewModel: ContentRowViewModel,
    private val rowPrefix: String,
    private val rowIndex: Int,
    private val lazyRowState: LazyListState,
    private val dynamicStartPadding: Dp,
    private val dynamicEndPadding: Dp,
    private val itemSpacingDp: Dp,
    private val isLoading: Boolean,
    private val movies: ImmutableList<Movie>,
    private val viewportCardHeightDp: Dp,
    private val viewportCardIndex: Int,
    private val focusedItemIndex: Int,
    private val isRowFocused: Boolean,
    private val totalRows: Int,
    private val cardType: CardType,
    private val cardSize: CardSize,
    private val heightOverride: Int?,
    private val enableTrailer: Boolean,
    private val upNavigationId: String?,
    private val downNavigationId: String?,
    private val firstCardLeftId: String?,
    private val rowStateKey: String?,
    private val onMovieFocused: (Int) -> Unit,
    private val hasLandscapeViewport: Boolean,
    private val presentationType: PresentationType,
    private val viewportCardWidthDp: Dp,
    private val cardWidthDp: Dp,
    private val morphShouldAnimate: Boolean,
    private val watchStatusHolder: WatchStatusHolder,
    private val customDescriptions: Map<String, String>,
    private val onMovieClick: (Int) -> Unit,
    private val onNavigateToMovie: (Movie, Int) -> Unit,
    private val onShowTrailerPlayer: (Movie, Int) -> Unit,
    private val onShowStreamingDialog: (Movie, Int) -> Unit,
    private val viewportSlideDirection: Int,
    private val showRating: Boolean,
    private val contextRoomIdHex: String?,
    private val allItemsRegistered: MutableState<Boolean>,
    private val currentMoviesSize: Int,
    private val onLoadNextPage: () -> Unit,
    private val viewportCardIndexRaw: Int,
    private val viewportPositionDp: Dp,
    private val cardHeightDp: Dp,
    private val viewportId: String?,
    private val viewportBackFace: (@Composable BoxScope.(Movie) -> Unit)?,
    private val viewportFlipDelayMs: Long,
    private val isContinuousScrollActive: MutableState<Boolean>,
    private val showViewportLogo: Boolean
) {
    // Set to null at construction and only passed to MovieRowItems and its content keys, so it
    // never causes a rebuild.
    private val movieDetail: MovieDetail? = null
    // Fixed at true and, like movieDetail, only passed through to MovieRowItems.
    private val shouldLoadImages: Boolean = true

    // Calling the instance composes the row, so each recomposition reads the current constructor
    // values.
    @Composable
    operator fun invoke() {
        // The locked id is shared reorder state; this row is highlighted only when it has a
        // reorderable id equal to that id.
        val lockedRowId = RowReorderMode.lockedRowId
        val highlight = reorderableRowId != null && lockedRowId.value == reorderableRowId

        // Each produceState restarts its collection when its key id changes, so a reused instance
        // never tracks a stale handle id.
        val isReorderFocused by produceState(initialValue = false, reorderHandleId) {
            TVFocusManager.focusedId.collect { value = it == reorderHandleId }
        }
        val isRefreshFocused by produceState(initialValue = false, refreshHandleId) {
            TVFocusManager.focusedId.collect { value = it == refreshHandleId }
        }
        // True while the view model lists this row's reorderable id as refreshing; a null id gives
        // false unless the set holds null.
        val isRefreshing by produceState(initialValue = false, reorderableRowId, viewModel) {
            viewModel.refreshingRowIds.collect { value = reorderableRowId in it }
        }

        // The row shifts right while its reorder/refresh handles are shown
        val stableRowId = reorderableRowId != null &&
            (isReorderFocused || isRefreshFocused || highlight || isRefreshing)
        // Despite its name, this animated value is used as a horizontal offset: it moves between 0
        // and 52 dp and is added to both the list and the viewport box so they shift together.
        val height by animateDpAsState(
            targetValue = if (stableRowId) 52.dp else 0.dp,
            label = "reorderShift"
        )

        // The outer box wraps to its content height, so the row's height comes from the LazyRow
        // and the viewport card.
        val baseModifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .graphicsLayer(remember { FocusCallbackFunction(16) })

        Box(modifier = baseModifier) {
            // The handles are composed only when all three ids are present; the refresh action
            // asks the view model to refresh this row by its reorderable id.
            if (reorderableRowId != null && reorderHandleId != null && refreshHandleId != null) {
                RowReorderControls(
                    refreshHandleId,
                    reorderHandleId,
                    rowPrefix + "_" + rowIndex + "_area",
                    reorderableRowId,
                    stableRowId,
                    highlight,
                    isRefreshing,
                    rowPrefix + "_" + rowIndex + "_item_0",
                    { viewModel.refreshRow(reorderableRowId) },
                    Modifier.align(Alignment.CenterStart)
                )
            }

            // Snapping fling makes a fling settle on an item instead of stopping part way between
            // cards.
            val flingBehavior = rememberSnapFlingBehavior(lazyRowState)
            // The list sits at the bottom start of the box, and its padding comes from the skin
            // spacing plus the dynamic start and end padding.
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomStart)
                    .offset(x = height)
                    .graphicsLayer(remember { FocusCallbackFunction(17) }),
                state = lazyRowState,
                contentPadding = PaddingValues(
                    start = dynamicStartPadding,
                    top = LocalSkin.current.spacing.rowPaddingTop,
                    end = dynamicEndPadding,
                    bottom = LocalSkin.current.spacing.rowPaddingBottom
                ),
                horizontalArrangement = Arrangement.spacedBy(itemSpacingDp),
                verticalAlignment = Alignment.CenterVertically,
                flingBehavior = flingBehavior,
                content = remember(
                    isLoading, movies, viewportCardHeightDp, viewportCardIndex, focusedItemIndex,
                    isRowFocused, rowIndex, totalRows, rowPrefix, cardType, cardSize, heightOverride,
                    enableTrailer, upNavigationId, downNavigationId, viewModel, firstCardLeftId,
                    rowStateKey, onMovieFocused, hasLandscapeViewport, presentationType,
                    viewportCardWidthDp, cardWidthDp, morphShouldAnimate, movieDetail,
                    watchStatusHolder, customDescriptions, onMovieClick, onNavigateToMovie,
                    onShowTrailerPlayer, onShowStreamingDialog, shouldLoadImages,
                    viewportSlideDirection, showRating, contextRoomIdHex, allItemsRegistered
                ) {
                    // The content lambda is remembered on every value it uses, so it is rebuilt
                    // only when one of them changes; any new argument given to MovieRowItems must
                    // also be added to the key list, or the row keeps showing the old value.
                    MovieRowItems(
                        isLoading, movies, viewportCardHeightDp, viewportCardIndex, focusedItemIndex,
                        isRowFocused, rowIndex, totalRows, rowPrefix, cardType, cardSize, heightOverride,
                        enableTrailer, upNavigationId, downNavigationId, viewModel, firstCardLeftId,
                        rowStateKey, onMovieFocused, hasLandscapeViewport, presentationType,
                        viewportCardWidthDp, cardWidthDp, morphShouldAnimate, movieDetail,
                        watchStatusHolder, customDescriptions, onMovieClick, onNavigateToMovie,
                        onShowTrailerPlayer, onShowStreamingDialog, shouldLoadImages,
                        viewportSlideDirection, showRating, contextRoomIdHex, allItemsRegistered
                    )
                }
            )

            // Guards against requesting the next page more than once per list size
            val loadRequested = remember { mutableStateOf(false) }
            // A change in list size means a page has arrived, so the guard is cleared and the next
            // approach to the end can ask again.
            LaunchedEffect(currentMoviesSize) {
                loadRequested.value = false
            }
            // Watches the last visible index. With 20 items, reaching index 17 meets 17 >= 20 - 3
            // and requests one page; later scrolls do nothing until the size changes. An empty
            // list never triggers, because total must be above zero.
            LaunchedEffect(lazyRowState, currentMoviesSize) {
                snapshotFlow { lazyRowState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0 }
                    .collect { lastVisible ->
                        val total = lazyRowState.layoutInfo.totalItemsCount
                        if (!loadRequested.value && total > 0 && lastVisible >= total - 3) {
                            loadRequested.value = true
                            onLoadNextPage()
                        }
                    }
            }

            // Despite the name, this is the movie at the raw viewport index, or null when there is
            // no landscape viewport or the index is out of range.
            val constrainedHeight = if (hasLandscapeViewport) movies.getOrNull(viewportCardIndexRaw) else null
            // True only when that movie exists and has origin text or a title, as judged by
            // hasOriginText and hasTitle; the same value gates both the highlight and the flip.
            val flippedHeight = constrainedHeight != null &&
                (hasOriginText(constrainedHeight) || hasTitle(constrainedHeight))

            // The viewport box takes the plain card size unless the row is LARGE or has a
            // landscape viewport, in which case it uses the viewport card size.
            val useCardSize = presentationType != PresentationType.LARGE && !hasLandscapeViewport
            val viewportFocusId = rowPrefix + "_" + rowIndex + "_area"
            // The viewport box is offset by its own position plus the reorder shift, so it stays
            // lined up with the shifted list; it is registered in the row's area with focus turned
            // off.
            Box(
                modifier = Modifier
                    .offset(x = viewportPositionDp + height)
                    .width(if (useCardSize) cardWidthDp else viewportCardWidthDp)
                    .height(if (useCardSize) cardHeightDp else viewportCardHeightDp)
                    .tvFocusable(
                        id = viewportId,
                        areaId = viewportFocusId,
                        isFocusable = false,
                        onFocus = {},
                        isHighlighted = if (hasLandscapeViewport) {
                            // In landscape mode the highlight needs a focused row, a raw index of
                            // zero or more, and a movie that passes the text check; outside
                            // landscape mode null is passed instead.
                            isRowFocused && viewportCardIndexRaw >= 0 && flippedHeight
                        } else {
                            null
                        }
                    )
                    .align(Alignment.CenterStart)
            ) {
                // During continuous scrolling the viewport contents are not composed, leaving the
                // box empty until scrolling stops.
                if (hasLandscapeViewport && !isContinuousScrollActive.value) {
                    val shape = elementShape(SkinElement.CARD, Shp.card)
                    // The shown movie uses viewportCardIndex, while the highlight check above uses
                    // viewportCardIndexRaw; the two can point at different entries.
                    val viewportMovie = movies.getOrNull(viewportCardIndex)
                    // A flip needs a back face, a delay above zero and a movie that passes the
                    // text check; without all three the card stays on its front.
                    val canFlip = viewportBackFace != null && viewportFlipDelayMs > 0L && flippedHeight

                    // Keyed on the movie id, so moving to another movie starts that card
                    // unflipped.
                    val isFlipped = remember(viewportMovie?.id) { mutableStateOf(false) }
                    if (canFlip) {
                        // Each change of movie or row focus resets the flip; only while the row
                        // stays focused for the full delay does the card turn over, and losing
                        // focus cancels the wait and shows the front again.
                        LaunchedEffect(viewportMovie?.id, isRowFocused) {
                            isFlipped.value = false
                            if (isRowFocused) {
                                delay(viewportFlipDelayMs)
                                isFlipped.value = true
                            }
                        }
                    }
                    // Turning to 180 degrees runs a 450 ms tween, while returning to 0 snaps at
                    // once, so leaving a flipped card shows its front immediately.
                    val flipRotation = animateFloatAsState(
                        targetValue = if (isFlipped.value) 180f else 0f,
                        animationSpec = if (isFlipped.value) tween(durationMillis = 450) else snap(),
                        label = "viewport_flip"
                    )

                    // Front face of the viewport card
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .graphicsLayer(remember(flipRotation) { RotationLayerBlock(1, flipRotation) })
                            .clip(shape)
                    ) {
                        // The backdrop is preferred, then the poster; a blank backdrop and blank
                        // poster give null, so no image is drawn.
                        val imageUrl = viewportMovie?.let { movie ->
                            movie.backdrop.takeUnless { it.isBlank() }
                                ?: movie.poster.takeUnless { it.isBlank() }
                        }

                        // With no image but a title, a fallback surface fills the card so it is
                        // not left blank.
                        if (imageUrl == null && viewportMovie != null && hasTitle(viewportMovie)) {
                            PosterFallbackSurface(viewportMovie, viewModel, Modifier.fillMaxSize().clip(shape))
                        }

                        // The image is skipped when imageUrl is null, so a blank-image movie
                        // without a title shows only its overlay.
                        if (imageUrl != null) {
                            // Any direction of zero or above counts as forward, so 0 and 3 both
                            // give 1 and only a negative value gives -1; the remembered transition
                            // changes only when this sign flips.
                            val slideSign = if (viewportSlideDirection >= 0) 1 else -1
                            // Keyed on the URL, so a new backdrop slides in and the same URL for a
                            // different movie does not start a transition.
                            AnimatedContent(
                                targetState = imageUrl,
                                modifier = Modifier.fillMaxSize().clip(shape),
                                transitionSpec = remember(slideSign) { DatabaseLambda(slideSign, 10) },
                                label = "viewport_backdrop_slide"
                            ) { url ->
                                PreloadedAsyncImage(
                                    url = url,
                                    contentDescription = null,
                                    modifier = Modifier.fillMaxSize(),
                                    contentScale = ContentScale.Crop,
                                    viewModel = viewModel
                                )
                            }
                        }

                        // The sixth argument is true when a non-blank logo is shown, or when the
                        // movie has a title but no origin text; the && parts bind before the ||.
                        if (viewportMovie != null) {
                            MovieCardOverlay(
                                viewportMovie,
                                cardType,
                                watchStatusHolder.statusOf(viewportMovie.id),
                                isRowFocused,
                                true,
                                showViewportLogo && !viewportMovie.logo.isBlank() ||
                                    !hasOriginText(viewportMovie) && hasTitle(viewportMovie),
                                showRating
                            )
                        }

                        // The logo is only drawn when logos are enabled and the URL is not blank,
                        // at up to 45 percent of the width and 30 percent of the card height,
                        // inset 14 dp from the bottom start.
                        if (showViewportLogo && viewportMovie != null && !viewportMovie.logo.isBlank()) {
                            PreloadedAsyncImage(
                                url = viewportMovie.logo,
                                contentDescription = viewportMovie.title,
                                quality = 50,
                                modifier = Modifier
                                    .align(Alignment.BottomStart)
                                    .fillMaxWidth(0.45f)
                                    .heightIn(max = 0.3f * viewportCardHeightDp)
                                    .padding(start = 14.dp, bottom = 14.dp),
                                contentScale = ContentScale.Fit,
                                priority = PreloadPriority.HIGH,
                                viewModel = viewModel,
                                decodeFormat = DecodeFormat.PREFER_ARGB_8888
                            )
                        }
                    }

                    // Back face, composed only once the flip has started
                    if (canFlip && viewportMovie != null && flipRotation.value > 0f) {
                        // The back face is composed only while the rotation is above zero, so it
                        // costs nothing until a flip starts and is removed at once when the snap
                        // back reaches zero.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .graphicsLayer(remember(flipRotation) { RotationLayerBlock(2, flipRotation) })
                                .clip(shape)
                        ) {
                            // The back face receives the box scope and the current movie, so it
                            // can lay itself out inside the card's clipped shape.
                            viewportBackFace?.invoke(this, viewportMovie)
                        }
                    }
                }
            }
        }
    }
}
