/*
 * Draws one horizontal row of movie cards for a TV launcher and keeps it in step with a shared
 * focus system. The focused id comes from RowFocusRegistry.focusedId and is matched against the
 * row's own item key prefix. From that match, effects scroll the LazyRow, fire the focus
 * callbacks, detect rapid scrolling and pick which card, if any, is widened into a landscape
 * viewport. ImagePreloader is warmed and fed poster and backdrop urls around the focused card, and
 * the row reports its neighbours and item count to RowFocusRegistry. A column of refresh and
 * reorder handles appears beside the cards while reorder mode is on.
 */
@file:JvmName("MovieRowKt")

package com.talvinex.hegemonlauncher.ui.components.movierow

import androidx.compose.ui.unit.times
import kotlinx.coroutines.flow.first
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.layout.LazyLayoutCacheWindow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.SwapVert
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.imagepreloader.ImagePreloader
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.RowFocusRegistry
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils.MinimalBringIntoViewSpecKt
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import com.talvinex.hegemonlauncher.viewmodel.MovieWatchStatusViewModel
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

private const val TAG = "MovieRow"
/**
 * Time the first viewport of a row waits for its image to be cached before it opens anyway.
 */
private const val PRELOAD_SETTLE_DEBOUNCE_MS = 150L

/**
 * Most effects below key on resolvedId, rowId or rowIndex, so giving a row a new identity resets
 * its scroll restore, flip, viewport history and focus history.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MovieRow(
	title: String,
	movies: ImmutableList<Movie>,
	onMovieClick: (Movie) -> Unit,
	onItemLongClick: (Movie) -> Unit = {},
	onFocus: ((Movie, Int) -> Unit)? = null,
	rowIndex: Int,
	rowCount: Int,
	modifier: Modifier = Modifier,
	showHeader: Boolean = true,
	spacing: Int? = null,
	titleBottomPadding: Int = 2,
	cardHeightOverride: Int? = null,
	isLoading: Boolean = false,
	rowId: String?,
	cardType: CardType = CardType.POSTER,
	cardSize: CardSize = CardSize.MEDIUM,
	presentationType: PresentationType = PresentationType.NORMAL,
	onMoveLeft: ((Movie, Int) -> Unit)? = null,
	onMoveRight: ((Movie, Int) -> Unit)? = null,
	onItemAction: ((Movie, Int) -> Unit)? = null,
	previousRowFocusId: String? = null,
	nextRowFocusId: String? = null,
	onRefresh: (() -> Unit)? = null,
	rowState: ContentRowViewModel? = null,
	rowKey: String? = null,
	onPreloadComplete: () -> Unit = {},
	isVisible: Boolean = true,
	focusOverrides: Map<NavigationDirection, String> = emptyMap(),
	isTopRow: Boolean = false,
	titleLines: Int? = null,
	headerFocusId: String? = null,
	refreshFocusId: String? = null,
	cardOverlay: (@Composable (Movie, Boolean) -> Unit)? = null,
	contextRoomIdHex: String? = null,
	lastUpdated: Long = 0L,
	showProgress: Boolean = false,
	viewportRequiresFocus: Boolean = false,
	viewportFollowsFocus: Boolean = true,
	/** Also told the focus id of the focused card. */
	onMovieFocused: ((Movie, String) -> Unit)? = null,
	/** Where LEFT from the first card goes. */
	leftFocusId: String? = null,
	/** Whether the surrounding list is still scrolling; a flipped card shows its back face only when it is not. */
	isScrolling: () -> Boolean = { false },
	/** The back face a focused card turns to after [flipDelayMs] when [flipOnFocus] and [showBackFace] are set. */
	backFace: (@Composable (Movie, Modifier) -> Unit)? = null,
	flipDelayMs: Long = 0L,
	flipOnFocus: Boolean = false,
	showBackFace: Boolean = false,
	/** While false, no card opens as the landscape viewport. */
	viewportReady: Boolean = true,
) {
	// Used as an effect key, so a new list of the same size does not retrigger the effects that
	// key on it.
	val movieCount = movies.size
	// Whether the reorder/refresh handles are shown next to this row
	val reorderActive = remember(rowIndex, rowId) { mutableStateOf(false) }
	// Identity of this row for remembered state, e.g. rowKey null, rowId "trending" and rowIndex 3
	// give "trending#3"; a null rowId becomes the text "null" in the template.
	val resolvedId = rowKey ?: "$rowId#$rowIndex"
	val reorderHandleId = remember(rowKey) { rowKey?.let { "reorder_$it" } }
	val refreshHandleId = remember(rowKey) { rowKey?.let { "refresh_$it" } }
	val resolvedRefreshId = refreshHandleId ?: refreshFocusId
	// True for every row that has a rowKey while any row is locked, not only for the locked row
	// itself.
	val reorderModeActive = rowKey != null && RowReorderMode.lockedRowId.value != null
	// While this row is locked, UP/DOWN on its reorder handle move the row (in memory); the handle keeps the focus.
	if (rowKey != null && reorderHandleId != null && rowState != null) DisposableEffect(reorderHandleId, rowState) {
		// The handler returns false for LEFT and RIGHT or when another row is locked. Otherwise it
		// asks rowState to move this row one place up or down from its current index in
		// contentRows, then returns true.
		com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.getInstance().setDirectionHandler(reorderHandleId) { d ->
			val delta = if (d == NavigationDirection.UP) -1 else if (d == NavigationDirection.DOWN) 1 else 0
			if (delta == 0 || RowReorderMode.lockedRowId.value != rowKey) false
			else true.also { rowState.moveContentRowInMemory(rowState.contentRows.value.indexOfFirst { it.id == rowKey } + delta, rowKey) }
		}
		// Removing the handler on dispose stops a handler for a row that has left the composition
		// from moving rows.
		onDispose { com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.getInstance().setDirectionHandler(reorderHandleId, null) }
	}
	val density = LocalDensity.current

	// Keeps cards composed up to 600 dp ahead of and 300 dp behind the visible area, so fast
	// horizontal moves find their cards already built.
	val cacheWindow = remember { LazyLayoutCacheWindow(ahead = 600.dp, behind = 300.dp) }
	val listState = rememberLazyListState(cacheWindow = cacheWindow)
	// Taken once per resolvedId, before items exist, so the position the list state holds at first
	// composition can be reapplied after content arrives.
	val initialScrollIndex = remember(resolvedId) { listState.firstVisibleItemIndex }
	val initialScrollOffset = remember(resolvedId) { listState.firstVisibleItemScrollOffset }
	val scrollRestored = remember(resolvedId) { mutableStateOf(false) }

	// Restores the scroll position once the row has content
	LaunchedEffect(resolvedId, movies.isNotEmpty(), isLoading) {
		// Runs at most once per resolvedId. A saved index outside the current list, e.g. index 12
		// when only 8 movies are loaded, is skipped rather than scrolled to.
		if (!scrollRestored.value && movies.isNotEmpty() && !isLoading) {
			scrollRestored.value = true
			if (initialScrollIndex in movies.indices) {
				listState.scrollToItem(initialScrollIndex, initialScrollOffset)
			}
		}
	}

	// Last index the focus-entry effect scrolled to; cleared when focus leaves so re-entering on
	// the same card scrolls again.
	val lastScrollTarget = remember { mutableStateOf<Int?>(null) }
	// When non-null this index wins over focus and scroll position in choosing the viewport card;
	// focus entering the row clears it.
	val manualViewportIndex = remember { mutableStateOf<Int?>(null) }
	// Set while focus has moved three times in one direction; while set, no card is shown as the
	// viewport.
	val isRapidScrolling = remember { mutableStateOf(false) }

	val context = LocalContext.current
	val watchStatusViewModel = remember { MovieWatchStatusViewModel(context) }
	val watchStatusHolder = remember(rowId) { WatchStatusHolder() }

	// Takes only the first emission of observeWatchStatuses for the row's ids and stops
	// collecting. It reruns when rowId or the movie count changes.
	LaunchedEffect(rowId, movieCount) {
		if (movieCount > 0) {
			watchStatusHolder.putAll(watchStatusViewModel.observeWatchStatuses(ArrayList(movies.map { it.id })).first())
		}
	}

	LaunchedEffect(rowId) {
		// Waits one frame so the warm-up does not compete with the row's first layout.
		awaitLowPriorityFrames(1)
		ImagePreloader.getInstance().warmUp(context)
	}

	val aspectRatio = MovieRowScrollHelper.resolveAspectRatio(cardType, cardSize, presentationType)
	// The height override is honoured only for NORMAL and POSTER_WITH_LANDSCAPE_VIEWPORT rows;
	// other presentations ignore it.
	val heightOverride =
		if (cardHeightOverride != null &&
			(presentationType == PresentationType.NORMAL ||
				presentationType == PresentationType.POSTER_WITH_LANDSCAPE_VIEWPORT)
		) cardHeightOverride else null
	// With an override the width follows from height over aspect ratio, e.g. 300 and 1.5 give 200
	// dp, truncated by toInt. cardHeight then becomes 200 × 1.5 = 300 dp.
	val cardWidth = (
		if (heightOverride != null) (heightOverride / aspectRatio).toInt()
		else MovieRowScrollHelper.resolveCardWidth(cardType, cardSize, presentationType)
		).dp
	val cardHeight = cardWidth * aspectRatio
	val hasViewport = presentationType == PresentationType.POSTER_WITH_LANDSCAPE_VIEWPORT
	// A viewport row widens its card to a landscape width at the same height, and a LARGE row uses
	// the LARGE card width. Every other row keeps the normal card width, so the viewport card does
	// not differ in size.
	val viewportWidth =
		if (hasViewport) {
			MovieRowScrollHelper.computeLandscapeEquivalentWidth(cardType, cardSize, heightOverride).dp
		} else if (presentationType != PresentationType.LARGE) {
			cardWidth
		} else {
			MovieRowScrollHelper.resolveCardWidth(cardType, CardSize.LARGE).dp
		}
	// Only a LARGE row without a landscape viewport gets its own height from the LARGE aspect
	// ratio; the landscape viewport keeps the poster height.
	val viewportHeight =
		if (!hasViewport && presentationType == PresentationType.LARGE) {
			MovieRowScrollHelper.resolveAspectRatio(cardType, CardSize.LARGE) * viewportWidth
		} else {
			cardHeight
		}

	val startPadding = 20.dp
	val itemSpacing = (spacing ?: 16).dp
	// The row assumes a 1920 dp wide screen instead of measuring its container.
	val screenWidthPx = with(density) { 1920.dp.toPx() }.toInt()
	val cardWidthPx = with(density) { cardWidth.toPx() }.toInt()
	val itemSpacingPx = with(density) { itemSpacing.toPx() }.toInt()
	val startPaddingPx = with(density) { startPadding.toPx() }.toInt()
	val viewportWidthPx = with(density) { viewportWidth.toPx() }.toInt()
	val visibleCardCount = screenWidthPx / (cardWidthPx + itemSpacingPx)
	// startPaddingPx was truncated to whole pixels, so this padding can be slightly under 20 dp.
	val contentStartPadding = with(density) { startPaddingPx.toDp() }
	// End padding of at least one viewport width lets the last card scroll to the start position.
	// For example, at density 1 with a 356 px viewport it is max(1920 − 20 − 356, 356) = 1544 px.
	val contentEndPadding = with(density) {
		max(screenWidthPx - startPaddingPx - viewportWidthPx, viewportWidthPx).toDp()
	}
	val viewportKey = "viewport_${rowId}_$rowIndex"
	// Shared by lazy item keys and focus ids, e.g. rowId "trending" at index 3 gives
	// "trending_3_item_", and card 5 becomes "trending_3_item_5".
	val itemKeyPrefix = remember(rowIndex, rowId) { "${rowId}_${rowIndex}_item_" }

	// Focus state of this row: whether one of its items is focused and which one
	val rowFocusInfo by produceState(initialValue = false to -1, rowIndex, rowId) {
		// A focused id with this prefix marks the row as focused and yields the numeric suffix as
		// the index. A non-numeric suffix yields -1, and ids such as the handle ids do not match,
		// so focus on a handle counts as the row not being focused.
		RowFocusRegistry.focusedId.collect { focusedId ->
			value = if (focusedId != null && focusedId.startsWith(itemKeyPrefix)) {
				true to (focusedId.removePrefix(itemKeyPrefix).toIntOrNull() ?: -1)
			} else {
				false to -1
			}
		}
	}
	val (rowHasFocus, focusedIndex) = rowFocusInfo

	// Warms the preloader again two frames after focus enters the row.
	LaunchedEffect(rowHasFocus) {
		if (rowHasFocus) {
			awaitLowPriorityFrames(2)
			ImagePreloader.getInstance().warmUp(context)
		}
	}

	val stiffness = ScrollTuning.getStepStiffness()
	// A damping ratio of 1 gives a spring that settles without overshoot; the spec is rebuilt only
	// when the tuned stiffness changes.
	val scrollSpec = remember(stiffness) { spring<Float>(dampingRatio = 1f, stiffness = stiffness) }

	DisposableEffect(itemKeyPrefix) {
		onDispose {
			// Drops the registry's record for this prefix when the row leaves the composition or
			// its prefix changes.
			RowFocusRegistry.forget(itemKeyPrefix)
		}
	}

	// Keyed on focus entering or leaving, not on each move, so this only scrolls to the card focus
	// lands on when it enters. Moves within the row are scrolled by the effect that tracks
	// focusHistory.
	LaunchedEffect(rowHasFocus, listState) {
		if (rowHasFocus && focusedIndex >= 0 && lastScrollTarget.value != focusedIndex) {
			lastScrollTarget.value = focusedIndex
			manualViewportIndex.value = null
			isRapidScrolling.value = false
			listState.fastAnimateScrollToItem(scrollSpec, focusedIndex)
		} else if (!rowHasFocus) {
			lastScrollTarget.value = null
		}
	}

	// Invalid focus becomes -1, e.g. a focused index 9 after the list shrinks to 6 movies.
	val validFocusIndex =
		if (!rowHasFocus || focusedIndex < 0 || focusedIndex >= movieCount) -1 else focusedIndex

	// Fires once per change of index; leaving and re-entering on the same card fires again,
	// because the index passes through -1.
	LaunchedEffect(validFocusIndex) {
		if (validFocusIndex >= 0) {
			movies.getOrNull(validFocusIndex)?.let { movie ->
				onFocus?.invoke(movie, validFocusIndex)
				onMovieFocused?.invoke(movie, "$itemKeyPrefix$validFocusIndex")
			}
		}
	}

	// The focused card turns to its back face once it has stayed focused for flipDelayMs.
	val flipped = remember(resolvedId) { mutableStateOf(false) }
	// Restarted whenever the focused index or flipOnFocus changes; flipViewport gets whether a
	// flip applies, the delay and the flipped state to set.
	LaunchedEffect(validFocusIndex, flipOnFocus) {
		flipViewport(flipOnFocus && backFace != null && validFocusIndex >= 0, flipDelayMs, flipped)
	}

	// The centre of a card sitting at the start padding, e.g. a 200 px card gives 100 + 20 = 120
	// px at density 1.
	val viewportAnchorPx = with(density) { cardWidth.toPx() } / 2f + with(density) { startPadding.toPx() }

	// Only LARGE and landscape-viewport rows with loaded content have a viewport. The choice runs
	// in order: a manual index, then the focused card when viewportFollowsFocus, then, unless
	// focus is required, the card nearest the anchor; otherwise -1.
	val viewportIndex =
		if ((presentationType == PresentationType.LARGE || hasViewport) && !isLoading && movies.isNotEmpty()) {
			val manualIndex = manualViewportIndex.value
			if (manualIndex != null) {
				manualIndex
			} else if (rowHasFocus && validFocusIndex >= 0 && viewportFollowsFocus) {
				validFocusIndex
			} else if (!viewportRequiresFocus) {
				// derivedStateOf reads the scrolling layout info but only triggers recomposition
				// when the chosen index itself changes.
				val derivedViewportIndex by remember(isLoading, movies.size, presentationType) {
					derivedStateOf {
						val visibleItems = listState.layoutInfo.visibleItemsInfo
						if (visibleItems.isEmpty()) {
							// Before the first layout there are no visible items, so the list's
							// first visible index stands in.
							listState.firstVisibleItemIndex
						} else {
							// The card whose centre is closest to the viewport anchor
							visibleItems.minBy { abs(it.offset + cardWidthPx / 2f - viewportAnchorPx) }.index
						}
					}
				}
				derivedViewportIndex
			} else {
				-1
			}
		} else {
			-1
		}

	// During rapid scrolling no card is widened, so cards keep one size while focus races along
	// the row.
	val displayedViewportIndex = if (isRapidScrolling.value) -1 else viewportIndex

	// Fetches the focused viewport card's poster at card size while the row has focus.
	LaunchedEffect(rowHasFocus, hasViewport, viewportIndex) {
		if (rowHasFocus && hasViewport && viewportIndex >= 0) {
			movies.getOrNull(viewportIndex)?.let { movie ->
				val cardHeightPx = with(density) { cardHeight.roundToPx() }
				ImagePreloader.getInstance().preload(movie.posterUrl, cardWidthPx, cardHeightPx)
			}
		}
	}

	// Last viewport index and scroll direction (-1 left, 1 right, 0 none)
	val lastViewport = remember(resolvedId) { intArrayOf(-1, 0) }
	// Recomputed only when the displayed index changes, updating lastViewport as a side effect.
	// For example, 2 → 4 gives direction 1, 4 → 1 gives -1, an equal index keeps the previous
	// direction, and -1 → 3 gives 0 and marks the first viewport.
	val (scrollDirection, isFirstViewport) = remember(displayedViewportIndex) {
		val previous = lastViewport[0]
		val direction =
			if (previous >= 0 && displayedViewportIndex >= 0) {
				if (displayedViewportIndex > previous) {
					1
				} else if (displayedViewportIndex < previous) {
					-1
				} else {
					lastViewport[1]
				}
			} else {
				0
			}
		val first = previous < 0 && displayedViewportIndex >= 0
		lastViewport[0] = displayedViewportIndex
		lastViewport[1] = direction
		direction to first
	}

	// Prefers the backdrop, falls back to the poster when the backdrop is blank, and gives null
	// when both are blank.
	val viewportImageUrl =
		if (hasViewport && displayedViewportIndex >= 0) {
			movies.getOrNull(displayedViewportIndex)?.let { movie ->
				movie.backdropUrl.takeUnless { it.isBlank() }
					?: movie.posterUrl.takeUnless { it.isBlank() }
			}
		} else {
			null
		}

	// Only the first viewport after none waits on the cache. If isCached throws, the card is
	// treated as ready, and later viewport moves are ready at once.
	var viewportImageReady by remember(resolvedId, displayedViewportIndex, isFirstViewport) {
		val ready =
			if (isFirstViewport && viewportImageUrl != null) {
				try {
					ImagePreloader.getInstance().isCached(viewportImageUrl)
				} catch (e: Throwable) {
					true
				}
			} else {
				true
			}
		mutableStateOf(ready)
	}

	LaunchedEffect(displayedViewportIndex, isFirstViewport) {
		if (!viewportImageReady && isFirstViewport && viewportImageUrl != null) {
			// After the debounce the first viewport opens even if the image is still not cached.
			delay(PRELOAD_SETTLE_DEBOUNCE_MS)
			viewportImageReady = true
		}
	}

	// A card is rendered as the viewport only when its image is ready and the caller allows
	// viewports; otherwise every card keeps normal size.
	val renderedViewportIndex = if (viewportImageReady && viewportReady) displayedViewportIndex else -1

	if (hasViewport) {
		LaunchedEffect(displayedViewportIndex, movies) {
			if (displayedViewportIndex >= 0) {
				val viewportHeightPx = with(density) { viewportHeight.roundToPx() }
				// Preloads the next card's backdrop at viewport size for a move to the right; at
				// the last card getOrNull gives null and nothing is fetched.
				movies.getOrNull(displayedViewportIndex + 1)?.let { movie ->
					ImagePreloader.getInstance().preload(movie.backdropUrl, viewportWidthPx, viewportHeightPx)
				}
			}
		}
	}

	// Movies around the focused item, or the first visible ones when nothing is focused
	val preloadMovies: List<Movie> = remember(validFocusIndex, movies, movieCount) {
		// With focus, a window of radius cards on each side is taken. For example, a POSTER row of
		// 20 with focus 5 gives start 2 and end min(20, min(19, 8) + 1) = 9, i.e. cards 2–8.
		// Without focus the first few cards are taken, capped at the movie count.
		if (movieCount > 0) {
			if (validFocusIndex >= 0) {
				val radius = when (cardType) {
					CardType.POSTER -> 3
					CardType.LANDSCAPE, CardType.CIRCLE -> 2
					CardType.BANNER -> 1
				}
				val start = max(0, validFocusIndex - radius)
				val end = min(movieCount, min(movieCount - 1, radius + validFocusIndex) + 1)
				if (start <= end && start < movieCount) movies.subList(start, end) else movies
			} else {
				val count = when (cardType) {
					CardType.POSTER -> min(8, movieCount)
					CardType.LANDSCAPE -> min(5, movieCount)
					CardType.BANNER -> min(4, movieCount)
					CardType.CIRCLE -> min(6, movieCount)
				}
				movies.subList(0, count)
			}
		} else {
			emptyList()
		}
	}

	// Stops a second scroll from starting while one is still running.
	val scrollInFlight = remember(resolvedId) { mutableStateOf(false) }
	// The three most recent distinct focused indices, newest first; -1 means no entry.
	val focusHistory = remember(resolvedId) { intArrayOf(-1, -1, -1) }

	// Also keyed on isRapidScrolling, so changing that flag reruns the effect; an unchanged index
	// does not shift the history. When a new key cancels a run mid-scroll, the finally block still
	// clears scrollInFlight so the next run can scroll.
	LaunchedEffect(validFocusIndex, rowHasFocus, isRapidScrolling.value) {
		// Leaving the row, loading or an invalid index clears the history, so a later entry needs
		// three fresh moves before counting as rapid.
		if (!rowHasFocus || isLoading || validFocusIndex < 0) {
			focusHistory.fill(-1)
			isRapidScrolling.value = false
			return@LaunchedEffect
		}
		if (focusHistory[0] != validFocusIndex) {
			focusHistory[2] = focusHistory[1]
			focusHistory[1] = focusHistory[0]
			focusHistory[0] = validFocusIndex
		}
		// Three consecutive moves in the same direction count as rapid scrolling
		val movingRight = focusHistory[2] >= 0 &&
			focusHistory[0] > focusHistory[1] && focusHistory[1] > focusHistory[2]
		val movingLeft = focusHistory[2] >= 0 &&
			focusHistory[0] < focusHistory[1] && focusHistory[1] < focusHistory[2]
		isRapidScrolling.value = movingRight || movingLeft
		if (!scrollInFlight.value) {
			scrollInFlight.value = true
			try {
				listState.fastAnimateScrollToItem(scrollSpec, validFocusIndex)
			} finally {
				scrollInFlight.value = false
			}
		}
	}

	val wasReorderMode = remember { mutableStateOf(false) }
	// Hides this row's handles once when reorder mode switches from on to off, and does nothing on
	// the initial off state.
	LaunchedEffect(reorderModeActive) {
		if (reorderModeActive) {
			wasReorderMode.value = true
		} else if (wasReorderMode.value) {
			wasReorderMode.value = false
			reorderActive.value = false
		}
	}

	// While reorder mode is on and the row has content, the handles are shown and the registry
	// gets this row's reorder targets. The refresh handle id is passed as one of those targets,
	// and a null rowId is registered as "null".
	LaunchedEffect(movies, reorderActive.value, isLoading, reorderModeActive) {
		if (reorderModeActive && !isLoading && movies.isNotEmpty()) {
			reorderActive.value = true
			RowFocusRegistry.setReorderTargets(
				rowId.toString(),
				rowIndex,
				rowCount,
				previousRowFocusId,
				nextRowFocusId,
				resolvedRefreshId,
			)
		} else if (!reorderModeActive) {
			reorderActive.value = false
		}
	}

	LaunchedEffect(rowId, rowIndex) {
		RowFocusRegistry.registerRow(rowId.toString(), rowIndex)
	}

	LaunchedEffect(rowId, rowIndex, rowCount, movies.size, previousRowFocusId, nextRowFocusId) {
		// Resent whenever the row's position, size or neighbour ids change, so the registry's view
		// of this row's neighbours tracks the current layout.
		RowFocusRegistry.updateNeighbors(rowId.toString(), rowIndex, rowCount, movies.size, previousRowFocusId, nextRowFocusId, resolvedId)
	}

	LaunchedEffect(rowId, previousRowFocusId, nextRowFocusId) {
		// Checked only when rowId or a neighbour id changes; movies is not a key, so a row that
		// empties later does not rerun this.
		if (movies.isEmpty()) {
			RowFocusRegistry.setFallbackTargets(rowId.toString(), rowIndex, previousRowFocusId, nextRowFocusId)
		}
	}

	// Starts at the current size so the first run does not report; only later size changes are
	// sent.
	val lastMovieCount = remember { mutableStateOf(movies.size) }
	LaunchedEffect(movies.size) {
		if (lastMovieCount.value != movies.size) {
			lastMovieCount.value = movies.size
			RowFocusRegistry.updateItemCount(rowId.toString(), rowIndex, rowCount, movies.size)
		}
	}

	// Reruns when the preload window's size or the focused index changes. It waits two frames,
	// requests posters at card size and, for viewport rows, backdrops at viewport size.
	// onPreloadComplete is called once those requests have been issued.
	LaunchedEffect(preloadMovies.size, true, validFocusIndex) {
		awaitLowPriorityFrames(2)
		val preloader = ImagePreloader.getInstance()
		val cardHeightPx = with(density) { cardHeight.roundToPx() }
		preloadMovies.forEach { movie ->
			preloader.preload(movie.posterUrl, cardWidthPx, cardHeightPx)
		}
		if (hasViewport) {
			val viewportHeightPx = with(density) { viewportHeight.roundToPx() }
			preloadMovies.forEach { movie ->
				preloader.preload(movie.backdropUrl, viewportWidthPx, viewportHeightPx)
			}
		}
		onPreloadComplete()
	}

	Column(modifier = modifier.fillMaxWidth()) {
		// A set titleLines fixes both the minimum and maximum line count; without it the title
		// takes at least one line and is not capped.
		if (showHeader && title.isNotEmpty()) {
			Text(
				text = title,
				modifier = Modifier.padding(start = startPadding, bottom = titleBottomPadding.dp),
				color = Pal.textPrimary,
				fontWeight = FontWeight.Bold,
				overflow = TextOverflow.Ellipsis,
				maxLines = titleLines ?: Int.MAX_VALUE,
				minLines = titleLines ?: 1,
				style = MaterialTheme.typography.headlineMedium,
			)
		}

		// Everything inside the row uses the spec from MinimalBringIntoViewSpecKt instead of the
		// default when a focused child asks to be brought into view; the effects above scroll the
		// row with fastAnimateScrollToItem.
		CompositionLocalProvider(LocalBringIntoViewSpec provides MinimalBringIntoViewSpecKt.getMinimalBringIntoViewSpec()) {
			Box(modifier = Modifier.fillMaxWidth()) {
				val handlesShown = reorderActive.value
				// The handles are composed only when the row has a rowKey and both handle ids
				// resolve; isVisible then fades them in or out.
				if (rowKey != null && reorderHandleId != null && resolvedRefreshId != null) {
					renderSwapHandle(
						refreshId = resolvedRefreshId,
						reorderId = reorderHandleId,
						groupId = resolvedId,
						rowKey = rowKey,
						isVisible = handlesShown,
						isReorderFocused = reorderModeActive,
						isRefreshFocused = false,
						firstItemId = "${itemKeyPrefix}0",
						onRefresh = { onRefresh?.invoke() },
						modifier = Modifier.align(Alignment.CenterStart),
					)
				}

				// LEFT from the first card leads to the row's handles (the row's navigation spec stops LEFT there).
				val firstLeftId = leftFocusId ?: reorderHandleId
				// Not composed while empty: Compose 1.10.5's cache window throws "List is empty" when a row
				// measured with items is measured again with none (a search or filter that empties it).
				if (movies.isNotEmpty()) LazyRow(
					state = listState,
					modifier = Modifier
						.fillMaxWidth()
						.offset(x = if (handlesShown) REORDER_HANDLE_SHIFT_DP.dp else 0.dp),
					contentPadding = PaddingValues(
						start = contentStartPadding,
						end = contentEndPadding,
					),
					horizontalArrangement = Arrangement.spacedBy(itemSpacing),
				) {
					// Keys are positions, not movie ids, so inserting a movie shifts the keys of
					// the cards after it; each key equals that card's focus id.
					itemsIndexed(
						items = movies,
						key = { index, _ -> "$itemKeyPrefix$index" },
					) { index, movie ->
						val isViewportItem = index == renderedViewportIndex
						// The viewport card takes the viewport size. The focused card's overlay
						// becomes the back face only when showBackFace is set, a back face exists,
						// the card has flipped and the surrounding list is not scrolling.
						MovieRowCard(
							movie = movie,
							focusId = "$itemKeyPrefix$index",
							groupId = resolvedId,
							width = if (isViewportItem) viewportWidth else cardWidth,
							height = if (isViewportItem) viewportHeight else cardHeight,
							cardType = cardType,
							cardSize = cardSize,
							isFocused = rowHasFocus && index == validFocusIndex,
							isViewport = isViewportItem,
							enterDirection = scrollDirection,
							watchStatusHolder = watchStatusHolder,
							navigation = if (index == 0 && firstLeftId != null) focusOverrides + (NavigationDirection.LEFT to firstLeftId) else focusOverrides,
							overlay = if (showBackFace && backFace != null && flipped.value && !isScrolling() && index == validFocusIndex) { m, _ -> backFace(m, Modifier.fillMaxSize()) } else cardOverlay,
							onClick = { onMovieClick(movie) },
							onLongClick = { onItemLongClick(movie) },
							contextRoomIdHex = contextRoomIdHex,
						)
					}
				}
			}
		}
	}

	// Tells the registry which row holds focus each time focus enters this row or the row's
	// identity changes while focused.
	LaunchedEffect(rowHasFocus, rowIndex, rowId) {
		if (rowHasFocus) {
			RowFocusRegistry.setFocusedRow(rowId.toString(), rowIndex)
		}
	}
}

/**
 * Draws a 40 dp round icon button that fades to alpha 0 and shrinks to 70% when hidden. It stays
 * composed and keeps its focus id while hidden, and focus swaps its background to the accent
 * colour and its icon to the background colour.
 */
@Composable
private fun renderActionHandle(
	id: String,
	groupId: String,
	isVisible: Boolean,
	isFocused: Boolean,
	icon: ImageVector,
	navigation: Map<NavigationDirection, String>,
	onClick: () -> Unit,
) {
	// Both animations run on every isVisible change, so showing and hiding the handles are
	// animated the same way in reverse.
	val alpha by animateFloatAsState(if (isVisible) 1f else 0f, label = "rowActionHandleAlpha")
	val scale by animateFloatAsState(if (isVisible) 1f else 0.7f, label = "rowActionHandleScale")

	val backgroundColor = if (isFocused) Pal.accent else Pal.element

	Box(
		modifier = Modifier
			.size(40.dp)
			.graphicsLayer {
				this.alpha = alpha
				scaleX = scale
				scaleY = scale
			}
			.clip(CircleShape)
			.background(backgroundColor)
			.tvFocusable(
				focusId = id,
				areaId = groupId,
				navigationRules = navigation,
				onActivate = onClick,
			),
	) {
		Icon(
			imageVector = icon,
			contentDescription = null,
			modifier = Modifier
				.align(Alignment.Center)
				.size(22.dp),
			tint = if (isFocused) Pal.background else Pal.textPrimary,
		)
	}
}

/**
 * Stacks the refresh handle above the reorder handle. RIGHT from either leads to the row's first
 * card, DOWN from refresh leads to reorder and UP from reorder leads to refresh.
 */
@Composable
private fun renderSwapHandle(
	refreshId: String,
	reorderId: String,
	groupId: String,
	rowKey: String,
	isVisible: Boolean,
	isReorderFocused: Boolean,
	isRefreshFocused: Boolean,
	firstItemId: String,
	onRefresh: () -> Unit,
	modifier: Modifier,
) {
	Column(
		modifier = modifier.padding(horizontal = 8.dp),
		verticalArrangement = Arrangement.spacedBy(8.dp),
		horizontalAlignment = Alignment.CenterHorizontally,
	) {
		renderActionHandle(
			id = refreshId,
			groupId = groupId,
			isVisible = isVisible,
			isFocused = isRefreshFocused,
			icon = Icons.Filled.Refresh,
			navigation = mapOf(
				NavigationDirection.RIGHT to firstItemId,
				NavigationDirection.DOWN to reorderId,
				NavigationDirection.UP to "",
			),
			onClick = onRefresh,
		)
		// Remembered per rowKey so the click lambda stays the same object across recompositions.
		val onReorder = remember(rowKey) { { RowReorderMode.toggle(rowKey) } }
		renderActionHandle(
			id = reorderId,
			groupId = groupId,
			isVisible = isVisible,
			isFocused = isReorderFocused,
			icon = Icons.Filled.SwapVert,
			navigation = mapOf(
				NavigationDirection.RIGHT to firstItemId,
				NavigationDirection.UP to refreshId,
				NavigationDirection.DOWN to "",
			),
			onClick = onReorder,
		)
	}
}

// Animates to an already visible item, otherwise jumps; falls back to a jump on failure
internal suspend fun LazyListState.fastAnimateScrollToItem(
	animationSpec: SpringSpec<Float>,
	index: Int,
) {
	// A visible card is scrolled by its offset, which brings it to where the first item sits, e.g.
	// a card at 432 px scrolls 432 px. A card outside the layout is jumped to instead.
	try {
		val itemInfo = layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }
		if (itemInfo != null) {
			animateScrollBy(itemInfo.offset.toFloat(), animationSpec)
		} else {
			scrollToItem(index, 0)
		}
	} catch (e: CancellationException) {
		// Cancellation is rethrown so a cancelled effect stops instead of falling through to the
		// jump below.
		throw e
	} catch (e: Exception) {
		// Any other failure during the animation ends in a jump to the same item.
		scrollToItem(index, 0)
	}
}

/**
 * Suspends for the given number of frames; zero returns at once.
 */
internal suspend fun awaitLowPriorityFrames(frames: Int) {
	repeat(frames) {
		withFrameNanos { }
	}
}

/**
 * Horizontal shift of the cards while the handles are shown, so the handles do not cover the first
 * card.
 */
private const val REORDER_HANDLE_SHIFT_DP = 52
