/*
 * Builds the home screen's vertical list of content rows in Compose. ContentRowList takes the
 * enabled rows with unique ids, keeps the list following focus and reorder mode, and lays out one
 * HomeRow per row in a LazyColumn. Each HomeRow owns a pager controller and adapter pair: it seeds
 * its cards from the view model's row content or from placeholders, then switches to the adapter's
 * movie flow, and the controller fetches further pages through requestRowPage. During reorder,
 * ContentRowList writes slide offsets into a shared ReorderSlideState each time the locked row
 * changes index, and each HomeRow reads them and animates its translation back to zero. The
 * LazyListState helpers wait for a settled layout, measure the pitch between rows, and scroll a
 * row to the center or inside a margin from the edges.
 */
package com.talvinex.hegemonlauncher.viewmodel.rows

import android.view.View
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.layout.LazyLayoutCacheWindow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewModelScope
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.model.ContentItem
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.model.isPagedOrBecauseYouWatched
import com.talvinex.hegemonlauncher.model.isTraktPagedRow
import com.talvinex.hegemonlauncher.model.normalizeSourceId
import com.talvinex.hegemonlauncher.pager.ComposeRowAdapterImpl
import com.talvinex.hegemonlauncher.pager.DefaultRowPagerController
import com.talvinex.hegemonlauncher.repository.requestNextPageForRow
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackCardSize
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackCardType
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackRowAdapter
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackRowsFragment
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.toLeanbackCardType
import com.talvinex.hegemonlauncher.ui.components.movierow.CardSize
import com.talvinex.hegemonlauncher.ui.components.movierow.CardType
import com.talvinex.hegemonlauncher.ui.components.movierow.MovieRow
import com.talvinex.hegemonlauncher.ui.components.movierow.MovieRowScrollHelper
import com.talvinex.hegemonlauncher.ui.components.movierow.PresentationType
import com.talvinex.hegemonlauncher.ui.components.movierow.RowReorderMode
import com.talvinex.hegemonlauncher.ui.components.movierow.ScrollTuning
import com.talvinex.hegemonlauncher.ui.focus.FocusIdParser
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils.MinimalBringIntoViewSpecKt.getMinimalBringIntoViewSpec
import com.talvinex.hegemonlauncher.util.PosterDiag
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import kotlin.math.abs
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

// ─── save-effect body ──────────────────────────────────────────────────────

/**
 * Body of the per-row save effect.
 * Saves `(row.id, row.sourceId)` through [MovieCacheManager.saveRowMeta].
 * Rows matched by [isPagedOrBecauseYouWatched] are skipped.
 * A failing save is swallowed so it can't crash the parent.
 */
internal suspend fun saveRowMetaForRow(row: ContentRow, manager: MovieCacheManager) {
    // These rows return before any save, so nothing about them is written to the cache manager
    // here.
    if (row.isPagedOrBecauseYouWatched()) {
        return
    }
    // Any Exception from saveRowMeta is caught and only its message is read, so the launching
    // effect's coroutine still completes normally.
    try { manager.saveRowMeta(row.id, row.sourceId) } catch (e: Exception) { e.message }
}

// ─── refresh-tracking effect body ──────────────────────────────────────────

/**
 * Body of the per-row refresh effect. Remembers in [refreshWasActive] that the
 * row is refreshing and re-hydrates [adapter] once that refresh has finished.
 */
internal fun trackRowRefresh(
    refreshWasActive : MutableSet<String>,
    row              : ContentRow,
    adapter          : ComposeRowAdapterImpl,
    rowIsRefreshing  : State<Boolean>,
) {
    // The set works as a per-row latch. A true value adds the id. The first false value seen while
    // the id is present removes it and forces one re-hydration. A false value with no earlier true
    // does nothing, so a row that starts out idle is not hydrated by this.
    if (!rowIsRefreshing.value && refreshWasActive.contains(row.id)) {
        refreshWasActive.remove(row.id)
        adapter.forceHydrate()
    } else if (rowIsRefreshing.value) {
        // Adding an id that is already present changes nothing, so repeated true values still lead
        // to only one hydration when the refresh ends.
        refreshWasActive.add(row.id)
    }
}

// ─── rehydrate-effect body ─────────────────────────────────────────────────

/**
 * Body of the per-row rehydration effect.
 * Collects [ContentRowViewModel.rowsNeedingRehydration]; whenever `row.id` is
 * emitted, [ComposeRowAdapterImpl.forceHydrate] re-hydrates the row's cards.
 */
internal suspend fun collectRehydration(
    viewModel : ContentRowViewModel,
    row       : ContentRow,
    adapter   : ComposeRowAdapterImpl,
) {
    // This suspends for as long as the calling effect lives. The collector compares every emitted
    // id with row.id, so emissions for other rows are ignored.
    viewModel.rowsNeedingRehydration.collect(RowRehydrationCollector(row, adapter))
}

/**
 * Body of the per-row slide-back effect: animates [slideAnim] to 0 with
 * [reorderSlideSpec] unless it already is 0.
 */
internal suspend fun animateSlideToStart(
    slideAnim      : Animatable<Float, AnimationVector1D>,
    reorderSlideSpec : AnimationSpec<Float>,
) {
    // Animatable.animateTo cancels any animation already running on it. The check avoids starting,
    // or cutting off, an animation when the value is already at rest at 0.
    if (slideAnim.value != 0f) {
        slideAnim.animateTo(0f, reorderSlideSpec)
    }
}

// ─── Remaining effect bodies ───────────────────────────────────────────────

/**
 * Waits until [controller] is ready.
 */
internal suspend fun awaitPagerReady(controller: DefaultRowPagerController) {
    // Only suspends the caller until awaitReady returns; nothing else is done.
    controller.awaitReady()
}

/**
 * Body of the controller's page request for a row. Loads the next page of
 * [row] and hands the movies to the adapter in [adapterHolder]; errors are swallowed.
 *
 * NOTE: `adapterHolder` is a 1-element box that holds the row's adapter
 * once it exists.
 */
internal suspend fun requestRowPage(
    row: ContentRow,
    viewModel: ContentRowViewModel,
    adapterHolder: Array<ComposeRowAdapterImpl?>,
    s: String,
    i: Int,
) {
    // The single try covers both loading paths, so any Exception in them is swallowed and the
    // controller's caller continues. In the repository path, s is the listId and row.itemCount is
    // the page size. Fanart is requested for LANDSCAPE cards or the POSTER_WITH_LANDSCAPE_VIEWPORT
    // presentation, and ratings follow showRating.
    try {
// This check runs before isTraktPagedRow, so a Trakt row with this sourceId takes neither loading
// path, even if that predicate would also match it.
if (row.source == ContentSource.TRAKT && row.sourceId == "because_you_watched") {
    // "Because you watched" rows are not paged here.
} else if (row.isTraktPagedRow()) {
    val apiId = normalizeSourceId(row.sourceId)
    // The Trakt request uses the normalized id together with i, the page number from the
    // controller. When normalization yields an empty string, no request is made.
    if (apiId.isNotEmpty()) {
        // Trakt paged rows load through the Trakt view model.
        viewModel.traktViewModel.requestVisiblePage(i, apiId)
    }
} else {
    // Other rows fetch their next page from the movie repository.
    val nextIds = viewModel.movieRepository.requestNextPageForRow(
        listId = s,
        pageSize = row.itemCount,
        needsFanart = row.displayType == CardType.LANDSCAPE || row.presentationType == PresentationType.POSTER_WITH_LANDSCAPE_VIEWPORT,
        needsRatings = row.showRating,
    )
    // The page lands in the row's smart list; the adapter re-reads it. While the holder is still empty, nothing is re-read.
    if (nextIds.isNotEmpty()) adapterHolder[0]?.forceHydrate()
}
} catch (_: Exception) {
}
}

/** 将正在刷新的行 ID 集合映射为当前行是否正在刷新 */
internal class RowRefreshingCollector(
    private val downstream: FlowCollector<Boolean>,
    private val row: ContentRow
) : FlowCollector<Set<String>> {
    /**
     * One Boolean is emitted for every upstream set, including repeats of the same answer.
     * collectRowRefreshing drops those repeats with distinctUntilChanged.
     */
    override suspend fun emit(value: Set<String>) {
        downstream.emit(row.id in value)
    }
}

/**
 * This flow is cold and hand-written. Each collect call starts its own subscription to the
 * StateFlow and forwards the mapped values, so several collectors do not share work.
 */
internal class RowRefreshingFlow(
    private val source: StateFlow<Set<String>>,
    private val row: ContentRow
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(RowRefreshingCollector(collector, row))
    }
}

/**
 * The produced state changes only when the row's refresh flag actually flips. Because a StateFlow
 * never completes, the collection runs until the produceState scope is cancelled.
 */
internal suspend fun ProduceStateScope<Boolean>.collectRowRefreshing(
    viewModel: ContentRowViewModel,
    row: ContentRow
) {
    RowRefreshingFlow(viewModel.refreshingRows, row).distinctUntilChanged().collect { value = it }
}

/** 优先使用非空的新列表，否则退回旧列表 */
internal fun <T> chooseNonEmptyList(fallback: List<T>, preferred: List<T>): List<T> {
    // For example, an empty preferred list with a three-item fallback returns the three items.
    // When both lists are empty, the empty fallback is returned.
    return if (preferred.isNotEmpty()) preferred else fallback
}

/** 视图附加到窗口后再把 fragment 添加到该视图中 */
internal class FragmentAttachListener(
    private val frag: LeanbackRowsFragment,
    private val fragmentManager: FragmentManager,
    private val view: View
) : View.OnAttachStateChangeListener {
    /**
     * The listener only waits for attachment. On the first attach it adds the fragment into the
     * view's container. The finally block unregisters the listener whether the commit succeeds or
     * throws, so each listener adds its fragment at most once.
     */
    override fun onViewAttachedToWindow(v: View) {
        // commitAllowingStateLoss lets the transaction run even after the host has saved its
        // state. Any exception from building or committing the transaction is swallowed.
        try {
            fragmentManager
                .beginTransaction()
                .add(view.id, frag, LEANBACK_FRAGMENT_TAG)
                .commitAllowingStateLoss()
        } catch (e: Exception) {
        } finally {
            v.removeOnAttachStateChangeListener(this)
        }
    }

    /**
     * Nothing needs undoing on detach, because the listener has already removed itself on attach.
     */
    override fun onViewDetachedFromWindow(v: View) {}
}

/**
 * This follows the same attach-then-add flow as FragmentAttachListener, with the same tag, for the
 * fragment it was given as currentFragment.
 */
internal class CurrentFragmentAttachListener(
    private val currentFragment: LeanbackRowsFragment,
    private val fragmentManager: FragmentManager,
    private val view: View
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        try {
            fragmentManager
                .beginTransaction()
                .add(view.id, currentFragment, LEANBACK_FRAGMENT_TAG)
                .commitAllowingStateLoss()
        } catch (e: Exception) {
        } finally {
            // Removing the listener from inside its own callback keeps a later re-attach of the
            // same view from adding the fragment again.
            v.removeOnAttachStateChangeListener(this)
        }
    }

    override fun onViewDetachedFromWindow(v: View) {}
}

/**
 * This is the vertical gap between rows in the LazyColumn. It is also converted to px for the
 * focus-driven scroll handler.
 */
const val HOME_COMPOSE_ROW_SPACING_DP = 16
const val HOME_USE_LEANBACK_ROWS = false
/**
 * This is the stiffness of the per-row slide after a reorder step. With a damping ratio of 1 the
 * spring settles without overshooting.
 */
const val REORDER_PLACEMENT_STIFFNESS = 400f

private const val TAG = "ContentRowList"
/**
 * Both attach listeners add their fragment under this tag.
 */
private const val LEANBACK_FRAGMENT_TAG = "leanback_content_rows_fragment"

/**
 * When rows is passed, it replaces the view model's contentRows as the source. In both cases
 * disabled rows are dropped, and for duplicate ids only the first row is kept. This keeps the
 * LazyColumn keys unique, since a lazy list rejects duplicate keys.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ContentRowList(
    viewModel: ContentRowViewModel,
    onItemClick: (ContentItem) -> Unit,
    onItemFocused: (ContentItem) -> Unit,
    fragmentManager: FragmentManager,
    modifier: Modifier = Modifier,
    onRowMoved: ((String) -> Unit)? = null,
    rows: List<ContentRow>? = null,
    showTitles: Boolean = true,
) {
    // Collecting as state makes every new row list from the view model recompose and recompute
    // visible.
    val rowsState = viewModel.contentRows.collectAsState()
    val visible = remember(rows, rowsState.value) {
        val source = rows ?: rowsState.value
        source
            .filter { it.enabled }
            .distinctBy { it.id }
    }
    // This is a map from row id to movies. Each HomeRow reads it through rowContentOf inside a
    // derivedStateOf, so a row recomposes only when its own entry changes.
    val rowContents = viewModel.rowContent.collectAsState()
    val context = LocalContext.current
    LeanbackContainerCache.getOrCreateContainer(context)

    val appliedShowTitles = remember { mutableStateOf<Boolean?>(null) }
    LaunchedEffect(showTitles, appliedShowTitles.value) {
        appliedShowTitles.value = showTitles
    }

    // The adapter comes from getInstance rather than being created here, so its rows outlive this
    // composable. That is why the effect below clears it before adding rows again.
    val leanbackAdapter = remember { LeanbackRowAdapter.getInstance() }
    // The spotlight's label (the layout's "In the spotlight" title placement, where the rows draw no title) reads the
    // focused row's title from this adapter, by the row's place in the list: the rows are registered there in order.
    LaunchedEffect(visible) {
        // The rows are cleared and re-added each time visible changes, so their positions in the
        // adapter match the list indices. Each row goes in with no items, a MEDIUM size and its id
        // as the last argument.
        leanbackAdapter.clearRows()
        visible.forEach { row ->
            leanbackAdapter.addContentRow(row.title, emptyList(), leanbackCardTypeOf(row.displayType), LeanbackCardSize.MEDIUM,
                row.showRating, 0, null, null, null, null, row.id)
        }
    }
    val rowFocusIndices = remember { LinkedHashMap<String, Int>() }
    val rowScrollOffsets = remember { LinkedHashMap<String, Int>() }
    // This is the only one of these maps touched here: on dispose it is pruned to the ids of the
    // visible rows.
    val rowFocusMemory = remember { LinkedHashMap<String, Int>() }
    val rowMeasuredHeights = remember { LinkedHashMap<String, Int>() }
    viewModel.viewModelScope
    val composedAtMs = remember { System.currentTimeMillis() }

    // Resume bookkeeping for the hosting lifecycle
    var lastResumeAtMs by remember { mutableStateOf(0L) }
    var resumedOnce by remember { mutableStateOf(false) }
    val lifecycleOwner = LocalLifecycleOwner.current
    // The observer records the time and sets the flag on every ON_RESUME. Keying on lifecycleOwner
    // re-registers the observer when the owner changes, and onDispose removes it so the old
    // lifecycle keeps no reference to this composition.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                lastResumeAtMs = System.currentTimeMillis()
                resumedOnce = true
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Keyed on Unit, this effect starts only once. Its onDispose therefore uses the visible list
    // captured at that first composition, and drops focus memory for every other id.
    DisposableEffect(Unit) {
        onDispose {
            val ids = visible.map { it.id }.toSet()
            rowFocusMemory.keys.retainAll(ids)
        }
    }

    // Items up to 540 dp ahead of and 360 dp behind the viewport are kept prefetched. Rows just
    // off screen then already have their cards composed when focus moves to them.
    val cacheWindow = remember { LazyLayoutCacheWindow(ahead = 540.dp, behind = 360.dp) }
    val listState = rememberLazyListState(cacheWindow)
    // onSizeChanged on the LazyColumn fills this in. It stays 0 until the first measure, and the
    // scroll helpers then fall back to the viewport size from layoutInfo.
    val viewportHeight = remember { mutableIntStateOf(0) }
    val density = LocalDensity.current
    // No home layout asks for center focus, so the first row is centered by padding instead.
    val centerRows = false

    // Measured row sizes by list index, used to center the first and last rows
    val rowSizes = remember { mutableStateMapOf<Int, Int>() }
    // With centerRows false, this effect returns at once. Otherwise it copies every visible item's
    // size into rowSizes on each layout change, and restarts when the row count changes.
    LaunchedEffect(centerRows, visible.size) {
        if (!centerRows) return@LaunchedEffect
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.map { it.index to it.size } }
            .collect { sizes -> sizes.forEach { (index, size) -> rowSizes[index] = size } }
    }
    // This is the fallback row height for the padding math: the first row's card extent, or
    // POSTER's when there are no rows, plus the fixed 48 and no chrome, converted to px.
    val defaultRowHeightPx = with(density) { rowHeightFor(cardExtent(visible.firstOrNull()?.displayType ?: CardType.POSTER), 0.dp).roundToPx() }
    // The top padding is half the space left after the first row. For example, a 1080 px viewport
    // with a 400 px row gives 340 px. Negative results are clamped to 0.
    val firstRowPadding = with(density) {
        ((viewportHeight.intValue - (rowSizes[0] ?: defaultRowHeightPx)) / 2).coerceAtLeast(0).toDp()
    }
    // For an empty list, visible.lastIndex is -1. No such key exists in rowSizes, so the default
    // height is used.
    val lastRowPadding = with(density) {
        ((viewportHeight.intValue - (rowSizes[visible.lastIndex] ?: defaultRowHeightPx)) / 2).coerceAtLeast(0).toDp()
    }

    // ── Row reorder animation ──
    val isRowTransitionAnimating = remember { mutableStateOf(false) }
    // In this code, a null value means no row is locked for reordering. The effects and the slide
    // bookkeeping below all key off this value.
    val reorderRowIdState = RowReorderMode.lockedRowId
    val reorderStiffness = ScrollTuning.getStepStiffness()
    // The spring is critically damped and uses the tuning's step stiffness. It is rebuilt only
    // when the stiffness changes, and drives both the reorder centering and the focus scroll
    // events.
    val scrollSpring = remember(reorderStiffness) { spring<Float>(dampingRatio = 1f, stiffness = reorderStiffness) }
    val lastCenteredIndex = remember { mutableStateOf<Int?>(null) }
    // This is a plain IntArray box rather than state, so writing it triggers no recomposition. It
    // starts at Int.MIN_VALUE, so any real first index differs from it.
    val lastEnforcedIndex = remember { intArrayOf(Int.MIN_VALUE) }
    val slide = remember { ReorderSlideState() }
    // This is the refresh latch that every HomeRow shares. It is keyed by row id and kept across
    // recompositions.
    val refreshWasActive = remember { LinkedHashSet<String>() }
    // Each HomeRow uses this spring to slide back to its place after a reorder step.
    val placementSpring = remember { spring<Float>(dampingRatio = 1f, stiffness = REORDER_PLACEMENT_STIFFNESS) }
    // Leaving reorder mode (OK on the locked row's handle again, Back) stores the order the rows were moved to.
    DisposableEffect(viewModel) {
        // The exit handler is registered only while this composable is in composition and is
        // cleared on dispose. It persists the new order before releasing the locked row.
        RowReorderMode.setOnExitRequested { viewModel.persistRowOrder(); RowReorderMode.releaseRow() }
        onDispose { RowReorderMode.setOnExitRequested(null) }
    }

    // Each time a row gets locked, this records its index, waits up to 10 frames for the layout to
    // settle, and animates the row to the center. It then stores the row pitch in bandPx, which
    // must be positive before any slide offsets are prepared.
    LaunchedEffect(reorderRowIdState.value) {
        val reorderId = reorderRowIdState.value ?: return@LaunchedEffect
        val index = visible.indexOfFirst { it.id == reorderId }
        if (index < 0) return@LaunchedEffect
        lastEnforcedIndex[0] = index
        listState.awaitStableLayout(viewportHeight, 10)
        listState.centerReorderRow(scrollSpring, viewportHeight, index, true)
        lastCenteredIndex.value = index
        // The pitch is measured after centering, so it reflects the layout the row is actually in.
        slide.bandPx = listState.measuredBandStep()
    }

    // Also keyed on visible, so this runs after every reorder step reorders the list. An index
    // equal to the last one handled is skipped, including the index the centering effect just
    // recorded. Any other index is only kept a margin from the edges, without being centered
    // again.
    LaunchedEffect(reorderRowIdState.value, visible) {
        val reorderId = reorderRowIdState.value ?: return@LaunchedEffect
        val index = visible.indexOfFirst { it.id == reorderId }
        if (index < 0 || index == lastEnforcedIndex[0]) return@LaunchedEffect
        lastEnforcedIndex[0] = index
        listState.awaitStableLayout(viewportHeight, 10)
        listState.enforceReorderMargin(viewportHeight, index)
    }

    // This mirrors the list's scrolling flag into state. The flag is passed to handleScrollToItem
    // and, as a lambda, to every HomeRow.
    LaunchedEffect(Unit) {
        snapshotFlow { listState.isScrollInProgress }
            .collect { scrolling -> isRowTransitionAnimating.value = scrolling }
    }

    // The list follows the focus: the focus manager asks for the focused row (scrollRequests), and a row's item asked
    // for while the row is off screen (not composed, so pending) brings that row in, where its cards then register.
    LaunchedEffect(listState) {
        val focus = TVFocusManager.getInstance()
        val rowSpacingPx = with(density) { HOME_COMPOSE_ROW_SPACING_DP.dp.toPx() }
        // Only pending ids starting with content_row_ are used. The filter lets no null through,
        // so the !! does not throw. Each id becomes a scroll event for its row and item in the
        // content_row group.
        val offScreen = focus.pendingRequests.pendingAdded.filter { it?.startsWith("content_row_") == true }
            .map { FocusIdParser.toIndexPair(it!!).let { (row, item) -> TVFocusManager.ScrollToItemEvent(row, item, "content_row") } }
        // collectLatest cancels an unfinished scroll when a newer event arrives, so only the
        // latest focus request runs to the end.
        merge(focus.scrollRequests, offScreen).collectLatest { event ->
            handleScrollToItem(event, listState, false, scrollSpring, rowSpacingPx, viewportHeight, isRowTransitionAnimating)
        }
    }

    // At the end of a fling, the list settles on an item position.
    val flingBehavior = rememberSnapFlingBehavior(listState)
    // The list's own height, as measured below: under a pushed spotlight only the space left beneath it
    val listHeightDp = with(density) { viewportHeight.intValue.toDp() }.value.toInt()
    // Reading the layout's fixed card height here makes the remembered values below recompute when
    // it changes.
    val rowHeightOverride = HomeLayoutMode.cardSizeState
    // This is the tallest card among the rows, in dp, or 0 when there are none. Each HomeRow pads
    // itself up to this height, so all rows take the same space.
    val maxContentHeight = remember(visible, rowHeightOverride) {
        visible.maxOfOrNull { cardExtent(it.displayType) } ?: 0
    }
    // Top padding that vertically centers the first row in the list; a row taller than the list starts at its top
    val centeredPaddingDp = remember(visible, listHeightDp, maxContentHeight, rowHeightOverride) {
        val firstRowType = visible.firstOrNull()?.displayType
        val firstRowContentHeight = if (firstRowType != null) {
            val base = cardExtent(firstRowType)
            // Mirrors the vertical padding HomeRow adds, so the first row's height here matches
            // its laid-out height. A max of 300 with a first row of 200 gives 50 on each side and
            // 300 in all; in a 720 dp list the top padding is 210 dp.
            val pad = (maxContentHeight - cardExtent(firstRowType)) / 2
            base + (if (pad < 0) 0 else pad) * 2
        } else {
            0
        }
        ((listHeightDp - firstRowContentHeight) / 2).coerceAtLeast(0).dp
    }

    // When visible shrinks past the scroll position, the list jumps to the last row instead of
    // showing nothing. For example, a first visible index of 7 with 5 rows scrolls to index 4.
    LaunchedEffect(listState, visible) {
        if (visible.isNotEmpty() && listState.firstVisibleItemIndex > visible.lastIndex) {
            listState.scrollToItem(visible.lastIndex)
        }
    }
    // A row put in above the top one (the Watch Next row, once its list fills) would stay above the list's top, which
    // keeps its first row in place: the list goes back to its top, where the new first row's cards register. The list
    // may not have laid the new rows out yet (its first row then still at index 0), so the top is asked of its next
    // layout, which then does not keep the old first row in place.
    LaunchedEffect(listState, visible.firstOrNull()?.id) {
        // The jump is skipped during reorder, and when the list is already scrolled beyond its
        // second row.
        if (reorderRowIdState.value == null && listState.firstVisibleItemIndex <= 1) listState.requestScrollToItem(0)
    }

    // Track index changes of the row being moved and prepare slide offsets for each row
    val reorderRowId = reorderRowIdState.value
    // This runs during composition, not in an effect, so the offsets are in slide before the
    // HomeRows of the same pass read them.
    if (reorderRowId != null) {
        val newIndex = visible.indexOfFirst { it.id == reorderRowId }
        val oldIndex = slide.lastLockedIndex
        if (newIndex >= 0) {
            // A slide needs a previous index, a real move and a measured band. For example, with
            // band 300 and a move from index 3 to 4, shift is 300. If the first visible index is
            // neither index, anchor is 0: the moved row starts at -300, the displaced row at +300
            // and the others at 0. This way each row starts drawn in its old slot and then slides
            // to zero.
            if (oldIndex >= 0 && newIndex != oldIndex && slide.bandPx > 0) {
                val shift = (newIndex - oldIndex) * slide.bandPx.toFloat()
                // Reading the scroll position without observation keeps this composition from
                // subscribing to every scroll change.
                val firstVisibleIndex = Snapshot.withoutReadObservation { listState.firstVisibleItemIndex }
                // When the first visible row is one of the two rows that swapped, the anchor
                // shifts every offset by the same amount. Continuing the example, a first visible
                // index of 4 gives -300: the moved row starts at -600, the displaced row at 0 and
                // the others at -300.
                val anchor = when (firstVisibleIndex) {
                    newIndex -> -shift
                    oldIndex -> shift
                    else -> 0f
                }
                slide.movedRowId = reorderRowId
                slide.movedOffsetPx = anchor - shift
                // This is the row that now sits in the moved row's old slot. It is null when no
                // row is there or when it is the moved row itself.
                val displacedId = visible.getOrNull(oldIndex)?.id
                slide.neighbourRowId = if (displacedId == null || displacedId == reorderRowId) null else displacedId
                slide.neighbourOffsetPx = anchor + shift
                slide.baseOffsetPx = anchor
                // This accumulates across steps until reorder ends. For example, two steps down of
                // 300 each with an anchor of 0 add up to 600.
                slide.pendingScrollPx = shift - anchor + slide.pendingScrollPx
                // The token is the key of each HomeRow's Animatable and slide effect, so bumping
                // it restarts every row's slide from the new offsets.
                slide.token = slide.token + 1
            }
            // The index is updated even when no slide was prepared, for example on the first step
            // while bandPx is still 0. The next step then measures from the right row.
            slide.lastLockedIndex = newIndex
        }
    } else {
        // Resetting on exit means the next reorder session starts with no old index and no
        // leftover offsets.
        slide.lastLockedIndex = -1
        slide.movedRowId = null
        slide.neighbourRowId = null
        slide.baseOffsetPx = 0f
        slide.pendingScrollPx = 0f
    }

    // This overrides how the list scrolls when a focused child asks to be brought into view, using
    // the spec from getMinimalBringIntoViewSpec. The focus events above drive the row-to-row
    // scrolling.
    CompositionLocalProvider(LocalBringIntoViewSpec provides getMinimalBringIntoViewSpec()) {
        LazyColumn(
            modifier = modifier.fillMaxSize().onSizeChanged { viewportHeight.intValue = it.height },
            state = listState,
            contentPadding = PaddingValues(
                top = if (centerRows) firstRowPadding else centeredPaddingDp,
                bottom = if (centerRows) lastRowPadding else 0.dp,
            ),
            verticalArrangement = Arrangement.spacedBy(HOME_COMPOSE_ROW_SPACING_DP.dp),
            flingBehavior = flingBehavior,
        ) {
            // Keying by row id keeps a moved row's composition state when its index changes: its
            // adapter, controller and slide Animatable. rowContentOf defers the content read into
            // the row itself.
            itemsIndexed(visible, key = { _, row -> row.id }) { index, row ->
                HomeRow(
                    row = row,
                    index = index,
                    rowCount = visible.size,
                    viewModel = viewModel,
                    rowContentOf = { contentRow -> rowContents.value[contentRow.id] },
                    cardType = null,
                    onItemClick = onItemClick,
                    onItemFocused = onItemFocused,
                    onRowMoved = onRowMoved,
                    maxContentHeight = maxContentHeight,
                    refreshWasActive = refreshWasActive,
                    reorderRowId = reorderRowIdState.value,
                    reorderSlide = slide,
                    reorderSlideSpec = placementSpring,
                    isRowTransitionAnimating = { isRowTransitionAnimating.value },
                )
            }
        }
    }

    // This logs once for each new visible list. Rows that have no content entry yet are skipped.
    LaunchedEffect(visible) {
        visible.forEach { row ->
            rowContents.value[row.id]?.let { PosterDiag.logIncompleteMovies("compose.rows", row.id, it) }
        }
    }
}

/**
 * The adapter's movie flow is the row's source once it emits a non-empty list. Before that, the
 * view model's content for the row is used, then an empty list for TMDB discovery rows, and
 * otherwise placeholders. Outside reorder the row is padded to the list's tallest card. During
 * reorder it slides from the offset ContentRowList prepared back to zero.
 */
@Composable
fun HomeRow(
    row: ContentRow,
    index: Int,
    rowCount: Int,
    viewModel: ContentRowViewModel,
    rowContentOf: (ContentRow) -> List<Movie>?,
    cardType: CardType?,
    onItemClick: (ContentItem) -> Unit,
    onItemFocused: (ContentItem) -> Unit,
    onRowMoved: ((String) -> Unit)?,
    maxContentHeight: Int,
    refreshWasActive: MutableSet<String>,
    reorderRowId: String?,
    reorderSlide: ReorderSlideState,
    reorderSlideSpec: AnimationSpec<Float>,
    isRowTransitionAnimating: () -> Boolean,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // The placeholders are rebuilt only when the card type or the item count changes.
    val placeholders = remember(row.displayType, row.itemCount) {
        createPlaceholders(row.displayType, row.itemCount)
    }
    // The derivedStateOf recomputes when the shared content map changes, but makes this row
    // recompose only when its own entry differs.
    val rowContent = remember(row.id) { derivedStateOf { rowContentOf(row) } }
    // The starting value is the placeholders, so a loading row gets cards that isPlaceholderMovie
    // recognises. MovieRow then receives isLoading true.
    var movies: List<Movie> = placeholders
    if (rowContent.value != null) {
        movies = rowContent.value!!
    } else if (isDiscoveryRow(row)) {
        movies = emptyList()
    }

    val rowKey = remember(row.id) { "row_" + row.id }
    val cacheManager = remember { MovieCacheManager.getInstance(context) }
    // Lets the pager callback reach the adapter that is created after it
    val adapterRef = remember { arrayOfNulls<ComposeRowAdapterImpl>(1) }
    // The controller's callback is created only once. Reading currentRow there gives it the latest
    // row object rather than the one from the first composition.
    val currentRow = rememberUpdatedState(row)
    // The controller is created before the adapter because the adapter's constructor takes it. Its
    // callback runs requestRowPage and then forces one more hydration through the box.
    val controller = remember {
        DefaultRowPagerController(viewModel.movieRepository, cacheManager) { pageKey: String, page: Int ->
            requestRowPage(currentRow.value, viewModel, adapterRef, pageKey, page)
            adapterRef[0]?.forceHydrate()
        }
    }
    // Storing the adapter in the box at creation is what lets the controller callback and
    // requestRowPage reach it. Until then, their forceHydrate calls on the box do nothing.
    val adapter = remember {
        val created = ComposeRowAdapterImpl(rowKey, controller, viewModel.movieRepository, cacheManager)
        adapterRef[0] = created
        created
    }

    // The save runs again whenever the row's id or sourceId changes.
    LaunchedEffect(row.id, row.sourceId) {
        saveRowMetaForRow(row, cacheManager)
    }

    val itemsFlow = adapter.movieFlow
    // Remembered per flow object. The seed is captured at that moment and emitted first, so the
    // first collected value is content rather than an empty list. catch ends the flow quietly on
    // an error, and the state keeps its last value.
    val safeFlow = remember(itemsFlow) {
        val seed = rowContent.value ?: movies
        PosterDiag.logIncompleteMovies("compose.seed(rowContent=" + (rowContent.value != null) + ')', row.id, seed)
        adapter.movieFlow
            .onStart { emit(seed) }
            .catch { }
    }
    // The initial value matches the seed, so the first frame and the first emission agree.
    val pagedItems = safeFlow.collectAsState(initial = rowContent.value ?: movies)
    // An empty adapter list falls back to the view model's content when there is any. Otherwise
    // movies keeps the placeholders or the empty discovery list. For example, an adapter emitting
    // an empty list while the view model holds 20 movies shows those 20.
    if (pagedItems.value.isEmpty()) {
        val content = rowContent.value
        if (content != null) {
            movies = content
        }
    } else {
        movies = pagedItems.value
    }

    // produceState is keyed on row.id. The state is true while the row's id is in refreshingRows.
    val rowIsRefreshing = produceState(initialValue = false, row.id) {
        viewModel.refreshingRows.collect { ids -> value = row.id in ids }
    }
    // remove returns true only when the id was present, so a finished refresh forces exactly one
    // hydration, and an idle start forces none.
    LaunchedEffect(rowIsRefreshing.value) {
        if (rowIsRefreshing.value) {
            refreshWasActive.add(row.id)
        } else if (refreshWasActive.remove(row.id)) {
            adapter.forceHydrate()
        }
    }

    // The adapter reloads on first composition and whenever the row id changes.
    LaunchedEffect(row.id) {
        adapter.reload(false)
    }

    // The row's entry is removed from the controller when the row leaves composition or rowKey
    // changes.
    DisposableEffect(rowKey) {
        onDispose { controller.remove(rowKey) }
    }

    // A non-null cardType overrides the row's own type. ContentRowList passes null.
    val effectiveType = cardType ?: row.displayType
    // A clicked Movie is converted to a ContentItem that carries this row's id as its sourceId.
    val onClick: (Movie) -> Unit = remember(row, onRowMoved, onItemClick) {
        { movie: Movie -> onItemClick(movie.toContentItem(row.id)) }
    }
    val onFocus: (Movie) -> Unit = remember(row, onItemFocused) {
        { movie: Movie -> onItemFocused(movie.toContentItem(row.id)) }
    }
    val scope = rememberCoroutineScope()

    // This pads the row up to the tallest card. For example, a maximum of 300 with a 200 dp card
    // gives 50 dp above and 50 dp below.
    val verticalPadding = ((maxContentHeight - cardExtent(effectiveType)) / 2).coerceAtLeast(0)
    val isReordering = reorderRowId != null
    val slideGeneration = reorderSlide.token
    // The moved row and the displaced row get their own offsets, and every other row gets the
    // shared base offset. Outside reorder the offset is 0.
    val targetOffset = if (!isReordering) {
        0f
    } else if (reorderSlide.movedRowId == row.id) {
        reorderSlide.movedOffsetPx
    } else if (reorderSlide.neighbourRowId == row.id) {
        reorderSlide.neighbourOffsetPx
    } else {
        reorderSlide.baseOffsetPx
    }
    // A new Animatable is created for each token, starting at this row's offset, so every reorder
    // step restarts the slide from the new position.
    val slideOffset = remember(slideGeneration) { Animatable(targetOffset) }
    // The slide animates to 0 with the placement spring. A new token restarts the effect, which
    // cancels the running slide.
    LaunchedEffect(slideGeneration) {
        slideOffset.animateTo(0f, reorderSlideSpec)
    }
    val slideModifier = if (isReordering) {
        // The block is remembered per Animatable. Reading its value inside graphicsLayer means
        // animation frames update only the layer, without recomposing or re-laying out the row.
        val layerBlock: androidx.compose.ui.graphics.GraphicsLayerScope.() -> Unit = remember(slideOffset) {
            { translationY = slideOffset.value }
        }
        Modifier.graphicsLayer(layerBlock)
    } else {
        Modifier
    }

    // Outside reorder, the caller's modifier is applied after the slide modifier. During reorder
    // it is left out.
    Box(
        modifier = slideModifier
            .then(if (!isReordering) modifier else Modifier)
            .padding(vertical = verticalPadding.dp)
    ) {
        // During reorder the title always shows. Otherwise it shows only when the layout puts
        // titles above the rows, and an empty title also hides MovieRow's header.
        val title = if (reorderRowId == null) {
            if (!HomeLayoutMode.titleAboveState) "" else row.title
        } else {
            row.title
        }
        val rowHeightOverride = HomeLayoutMode.cardSizeState
        val cardSpacing = HomeLayoutMode.cardSpacingState
        // The gap between the title and the cards is 14 when titles are placed above, and 2
        // otherwise.
        val titleSpacing = if (HomeLayoutMode.titleAboveState) 14 else 2
        val items = movies.toImmutableList()
        val rowId = row.id
        // Only the first row names spotlight_carousel as its previous focus id. Every row passes
        // the fixed rowId content_row, the focus group the scroll events in ContentRowList use,
        // and its own id as rowKey.
        val carouselKey = if (index == 0) "spotlight_carousel" else null
        // A row counts as loading when it has no movies or when every movie matches
        // isPlaceholderMovie.
        val allPlaceholders = movies.isEmpty() || movies.all { isPlaceholderMovie(it) }
        val presentation = row.presentationType ?: PresentationType.NORMAL
        // LANDSCAPE cards use the LARGE size, the same choice cardExtent makes, so the padding
        // math and the drawn cards agree.
        val size = if (effectiveType == CardType.LANDSCAPE) CardSize.LARGE else CardSize.SMALL
        // A long click asks to move the row when onRowMoved is set, and otherwise acts as a normal
        // click. The index argument is ignored.
        val onLongClick: (Movie, Int) -> Unit = remember(row, onRowMoved, onItemClick) {
            { movie: Movie, _: Int ->
                if (onRowMoved != null) {
                    onRowMoved(row.id)
                } else {
                    onItemClick(movie.toContentItem(row.id))
                }
            }
        }
        // Focus moves report the index to the pager, which loads the next page near the row's end.
        MovieRow(
            title = title,
            movies = items,
            onMovieClick = onClick,
            onItemLongClick = { movie -> onLongClick(movie, index) },
            onFocus = { movie, itemIndex ->
                adapter.onRequestFocus(itemIndex)
                onFocus(movie)
            },
            rowIndex = index,
            rowCount = rowCount,
            showHeader = title.isNotEmpty(),
            spacing = cardSpacing,
            titleBottomPadding = titleSpacing,
            cardHeightOverride = rowHeightOverride,
            isLoading = allPlaceholders,
            rowId = "content_row",
            cardType = effectiveType,
            cardSize = size,
            presentationType = presentation,
            previousRowFocusId = carouselKey,
            rowState = viewModel,
            rowKey = rowId,
            isTopRow = index == 0,
        )
    }
}

/**
 * This only delegates to LeanbackContainerCache.clearCache.
 */
fun clearLeanbackCache() {
    LeanbackContainerCache.clearCache()
}

/**
 * Any one match is enough. That covers the ids and titles from createPlaceholders, the two
 * placeholder URLs, and any title containing the word placeholder in any case.
 */
internal fun isPlaceholderMovie(movie: Movie): Boolean =
    movie.id.startsWith("placeholder_") ||
        movie.title == "Loading..." ||
        movie.title.contains("placeholder", ignoreCase = true) ||
        movie.posterUrl == "placeholder_poster" ||
        movie.backdropUrl == "placeholder_landscape"

/** Waits frame by frame until the list's viewport and first visible item stop changing. */
internal suspend fun LazyListState.awaitStableLayout(
    viewportHeight: State<Int>,
    layoutSettleAttempts: Int
) {
    // Each frame's snapshot holds the viewport height, and the first visible item's index, offset
    // and size. The function returns once two consecutive frames match the frame before them, so
    // at least three identical frames are needed. Otherwise it gives up after layoutSettleAttempts
    // frames; for example, 10 frames at most.
    var previousSnapshot: IntArray? = null
    var stableFrameCount = 0
    repeat(layoutSettleAttempts) {
        // Waiting for the next frame lets layoutInfo reflect a new layout pass before it is read.
        withFrameNanos { }
        val info = layoutInfo
        val firstVisible = info.visibleItemsInfo.firstOrNull()
        // A viewport height of 0 means the list has not been measured yet, so the height is taken
        // from layoutInfo's viewport offsets instead.
        val currentSnapshot = intArrayOf(
            if (viewportHeight.value > 0) viewportHeight.value else info.viewportEndOffset - info.viewportStartOffset,
            firstVisible?.index ?: -1,
            firstVisible?.offset ?: 0,
            firstVisible?.size ?: 0,
        )
        val previous = previousSnapshot
        val isStable = previous != null && currentSnapshot.contentEquals(previous)
        if (isStable) {
            stableFrameCount += 1
            if (stableFrameCount >= 2) return
        } else {
            // Any change resets the count, so the required frames must follow one another.
            stableFrameCount = 0
        }
        previousSnapshot = currentSnapshot
    }
}

/**
 * This is the distance between the tops of the first pair of adjacent indices among the visible
 * items, so it covers a row and its spacing. For example, offsets of 120 and 436 give 316. With no
 * such pair it falls back to the first item's size, and with nothing visible it returns 0.
 */
internal fun LazyListState.measuredBandStep(): Int {
    val info = layoutInfo
    val sorted = info.visibleItemsInfo.sortedBy { it.index }
    val upper = sorted.zipWithNext().firstOrNull { (above, below) ->
        below.index == above.index + 1
    }
    return upper?.let { (above, below) -> below.offset - above.offset }
        ?: info.visibleItemsInfo.firstOrNull()?.size
        ?: 0
}

/** Scrolls so that the row at [index] sits in the middle of the viewport. */
internal suspend fun LazyListState.centerReorderRow(
    scrollSpec: AnimationSpec<Float>,
    viewportHeight: State<Int>,
    index: Int,
    animate: Boolean,
) {
    // The viewport falls back to layoutInfo's offsets until onSizeChanged has reported a height.
    val info = layoutInfo
    val viewportPx = if (viewportHeight.value > 0) viewportHeight.value else info.viewportEndOffset - info.viewportStartOffset
    val item = info.visibleItemsInfo.firstOrNull { it.index == index }
    try {
        // When the row is not laid out, the list jumps to it at a negative offset. The first
        // visible item's size serves as the estimate of the row's height, so the row lands roughly
        // centered.
        if (item == null) {
            val firstVisible = info.visibleItemsInfo.firstOrNull()
            val inset = ((viewportPx - (firstVisible?.size ?: 0)) / 2).coerceAtLeast(0)
            scrollToItem(index, -inset)
            return
        }
        // This is the distance from the item's center to the viewport's center. For example, a
        // 1000 px viewport starting at 0 with an item at offset 600 and size 300 gives 250, so the
        // list scrolls down by 250.
        val delta = item.size / 2f + item.offset - (viewportPx / 2f + info.viewportStartOffset)
        // Differences of a pixel or less are ignored, so rounding does not trigger a scroll.
        if (abs(delta) <= 1f) return
        if (animate) {
            animateScrollBy(delta, scrollSpec)
        } else {
            scrollBy(delta)
        }
    } catch (e: Exception) {
        // Best effort: an interrupted scroll leaves the list where it stopped.
    }
}

/** Keeps at least one band (or half the free space) between the row at [index] and the viewport edges. */
internal suspend fun LazyListState.enforceReorderMargin(viewportHeight: State<Int>, index: Int) {
    // For a row that is not laid out, the list first jumps to it with the same estimate
    // centerReorderRow uses. It then re-reads layoutInfo, and returns if the row still is not
    // visible or the jump throws.
    var info = layoutInfo
    var item = info.visibleItemsInfo.firstOrNull { it.index == index }
    if (item == null) {
        val viewportPx = if (viewportHeight.value > 0) viewportHeight.value else info.viewportEndOffset - info.viewportStartOffset
        val firstVisible = info.visibleItemsInfo.firstOrNull()
        val inset = ((viewportPx - (firstVisible?.size ?: 0)) / 2).coerceAtLeast(0)
        try {
            scrollToItem(index, -inset)
        } catch (e: Exception) {
            return
        }
        info = layoutInfo
        item = info.visibleItemsInfo.firstOrNull { it.index == index } ?: return
    }
    val viewportPx = if (viewportHeight.value > 0) viewportHeight.value else info.viewportEndOffset - info.viewportStartOffset
    // With no measurable pitch, the row's own size serves as the band.
    val bandStep = measuredBandStep().takeIf { it > 0 } ?: item.size
    val top = item.offset
    val bottomGap = viewportPx - (top + item.size)
    // The margin is the smaller of one band and half the free space. For example, a 1000 px
    // viewport, a 300 px row and a 316 px band give min(316, 350) = 316. With the row's top at
    // 100, the list then scrolls up by 216.
    val margin = minOf(bandStep, (viewportPx - item.size).coerceAtLeast(0) / 2)
    try {
        // Only one edge is corrected. The top is checked first, so when the margin cannot fit on
        // both sides, the top gap is the one restored.
        if (top < margin) {
            scrollBy(-(margin - top).toFloat())
        } else if (bottomGap < margin) {
            scrollBy((margin - bottomGap).toFloat())
        }
    } catch (e: Exception) {
        // Best effort: an interrupted scroll leaves the list where it stopped.
    }
}

/**
 * This matches only TMDB rows, either by the discovery_ sourceId prefix or by a card type whose
 * name contains DISCOVERY.
 */
private fun isDiscoveryRow(row: ContentRow): Boolean {
    return row.source == ContentSource.TMDB &&
           (row.sourceId.startsWith("discovery_") || row.displayType.name.contains("DISCOVERY"))
}

private fun leanbackCardTypeOf(cardType: CardType): LeanbackCardType = cardType.toLeanbackCardType()

fun Movie.toContentItem(rowId: String): ContentItem {
    // An empty rowId makes the movie's source name the ContentItem's sourceId.
    val itemRowId = if (rowId.isEmpty()) source.toString() else rowId
    return ContentItem(
        id = id,
        title = title,
        description = overview,
        posterPath = posterUrl,
        backdropPath = backdropUrl,
        releaseDate = releaseDate,
        rating = rating.toFloat(),
        source = when (source) {
            // These four sources map directly, and any other MovieSource becomes TMDB.
            MovieSource.TMDB -> ContentSource.TMDB
            MovieSource.TRAKT -> ContentSource.TRAKT
            MovieSource.YOUTUBE -> ContentSource.YOUTUBE
            MovieSource.ANDROID_CHANNEL -> ContentSource.ANDROID_CHANNEL
            else -> ContentSource.TMDB
        },
        sourceId = itemRowId,
        isMovie = isMovie,
        progress = progress,
        seasonNumber = seasonNumber,
        episodeNumber = episodeNumber,
        originalLanguage = originalLanguage,
        originalTitle = originalTitle,
        logoPath = logoUrl,
        popularity = popularity,
        voteCount = voteCount,
    )
}

/**
 * A count of 0 or less yields an empty list. The ids run from placeholder_0 upward, and together
 * with the Loading... title they are what isPlaceholderMovie recognises.
 */
private fun createPlaceholders(cardType: CardType, count: Int): ArrayList<Movie> {
    val placeholders = ArrayList<Movie>()
    for (i in 0 until count) {
        // CIRCLE cards get the same placeholder URLs as POSTER cards. LANDSCAPE and BANNER cards
        // get placeholder_landscape as both the backdrop and the landscape poster.
        val (posterUrl, backdropUrl, landscapeUrl) = when (cardType) {
            CardType.POSTER -> Triple("placeholder_poster", "", null)
            CardType.LANDSCAPE, CardType.BANNER -> Triple("", "placeholder_landscape", "placeholder_landscape")
            CardType.CIRCLE -> Triple("placeholder_poster", "", null)
        }
        placeholders.add(
            Movie(
                id = "placeholder_$i",
                title = "Loading...",
                overview = "",
                posterPath = posterUrl ?: "",
                backdropPath = backdropUrl ?: "",
                landscapePoster = landscapeUrl ?: "",
                rating = 0.0,
                source = MovieSource.TMDB,
                isMovie = true,
                isPlaceholder = true,
            )
        )
    }
    return placeholders
}

/** Height in dp of a card of [cardType], or the layout's fixed row height when one is set. */
fun cardExtent(cardType: CardType): Int {
    // A fixed card height from the layout wins over every per-type size.
    val rowHeightOverride = HomeLayoutMode.cardSizeState
    if (rowHeightOverride != null) {
        return rowHeightOverride
    }
    val size = if (cardType == CardType.LANDSCAPE) CardSize.LARGE else CardSize.SMALL
    // The card width times the aspect ratio, truncated to whole dp, using the same LARGE or SMALL
    // choice as HomeRow.
    return (MovieRowScrollHelper.resolveCardWidth(cardType, size) * MovieRowScrollHelper.resolveAspectRatio(cardType, size)).toInt()
}

/** Slot size plus a fixed 48 px and the given padding. */
fun computeRowPadding(slotPx: Int, paddingPx: Float): Int {
    // For example, a 240 slot with no padding gives 240 + 48 + 0 = 288. A fractional padding is
    // truncated.
    return (slotPx + 48 + paddingPx).toInt()
}

/** Card height in dp for [cardType]; the same measure the rows lay out with. */
fun cardHeightFor(cardType: CardType): Int = cardExtent(cardType)

/** Row height: the card plus the fixed 48 dp and the row's chrome (header and padding). */
fun rowHeightFor(cardHeightDp: Int, chrome: Dp): Dp = computeRowPadding(cardHeightDp, chrome.value).dp

/** Height in dp of a row showing cards of this type. */
fun CardType.computeRowHeight(): Int = cardExtent(this)
