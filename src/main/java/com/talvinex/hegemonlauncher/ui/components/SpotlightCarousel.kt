/*
 * Shows a home-screen spotlight: a cycling carousel of movie backdrops with an info panel and
 * position dots, plus a second layer that appears when a content-row item is focused instead. All
 * state lives in remembered Compose state. currentIndex moves at once on navigation, and
 * settledIndex follows it after SLIDE_SETTLE_MS, so most loads and preloads key on settledIndex
 * and a burst of presses costs one load. D-pad Left/Right can arrive through a view key listener,
 * a focus-manager direction handler or Compose onKeyEvent, and all three end in navigate. A timed
 * loop advances the slide after waitForStagedTransitionIfActive polls the job and animation
 * managers, and SpotlightInfoZoneBox places info content by zone.
 */
package com.talvinex.hegemonlauncher.ui.components

import android.view.KeyEvent as AndroidKeyEvent
import android.view.View
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner

import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.imagepreloader.ImagePreloader
import com.talvinex.hegemonlauncher.jobs.UnifiedJobManager
import com.talvinex.hegemonlauncher.jobs.animation.SpotlightAutoCycleJob
import com.talvinex.hegemonlauncher.jobs.animation.SpotlightCarouselAnimationJob
import com.talvinex.hegemonlauncher.jobs.animation.SpotlightDataLoadJob
import com.talvinex.hegemonlauncher.jobs.animation.SpotlightImagePreloadJob
import com.talvinex.hegemonlauncher.jobs.animation.UniversalAnimationManager
import com.talvinex.hegemonlauncher.model.ContentItem
import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.ui.components.focusoverlay.FocusOverlayLayer
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackRowAdapter
import com.talvinex.hegemonlauncher.ui.components.spotlight.rememberLoadedBackdrop
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.GlassBackdropDefault
import com.talvinex.hegemonlauncher.ui.glass.glassFocusGlow
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode
import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoSectionMode
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightCapabilities
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightInfoZone
import com.talvinex.hegemonlauncher.ui.mainmenu.mainMenuBackdropPadding
import com.talvinex.hegemonlauncher.ui.mainmenu.mainMenuContentPadding
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.state.SpotlightDimensionController
import com.talvinex.hegemonlauncher.ui.theme.spotlight.BentoSpotlightTheme
import com.talvinex.hegemonlauncher.ui.theme.spotlight.CinematicSpotlightTheme
import com.talvinex.hegemonlauncher.ui.theme.spotlight.LocalSpotlightIndicatorOffset
import com.talvinex.hegemonlauncher.ui.theme.spotlight.NoTheme
import com.talvinex.hegemonlauncher.ui.theme.spotlight.SpotlightTheme
import com.talvinex.hegemonlauncher.viewmodel.MovieDetailViewModel
import com.talvinex.hegemonlauncher.viewmodel.SpotlightViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.coroutineContext

/**
 * How long a new currentIndex must stay unchanged before settledIndex adopts it. Each further
 * change cancels the effect keyed on currentIndex and restarts this wait.
 */
private const val SLIDE_SETTLE_MS = 120L

/** Log tag shared by the spotlight carousel helpers. */
internal const val SpotlightTag = "SpotlightCarousel"

/**
 * The items list drives the carousel. A non-null focusedContentItem, while the spotlight itself is
 * not focused, switches to the selected layer. expandedState, when given, is kept in step with the
 * local detail-expansion flag in both directions. allowAutoCycle gates the timed advance loop, and
 * autoAdvance is forwarded to the auto-cycle job and the slides.
 */
@Composable
fun SpotlightCarousel(
    modifier: Modifier,
    onSpotlightFocusChanged: (Boolean) -> Unit = {},
    enabled: Boolean = true,
    autoAdvanceSeconds: Long = 15L,
    items: List<Movie>,
    focusedContentItem: ContentItem?,
    theme: SpotlightTheme?,
    showRating: Boolean,
    showGenres: Boolean,
    showYear: Boolean,
    showRuntime: Boolean,
    showOverview: Boolean,
    showCast: Boolean,
    showActions: Boolean,
    showSlideLogo: Boolean,
    isFocusable: Boolean = true,
    capabilities: SpotlightCapabilities = SpotlightCapabilities.none(),
    glassContentAlignment: Alignment = Alignment.BottomStart,
    infoZone: SpotlightInfoZone = SpotlightInfoZone.Full.INSTANCE,
    viewModel: SpotlightViewModel,
    traktViewModel: TraktViewModel,
    onMovieClick: (Movie, Int) -> Unit,
    onCurrentMovieChanged: (Movie) -> Unit,
    expandedState: MutableState<Boolean>? = null,
    onPlay: (Movie, MovieDetail?) -> Unit = { _, _ -> },
    onPlayTrailer: (Movie, MovieDetail?) -> Unit = { _, _ -> },
    onAddToWatchlist: (Movie) -> Unit = {},
    onRemoveFromWatchlist: (Movie) -> Unit = {},
    onEpisodeSelected: (Movie, Int, Int) -> Unit = { _, _, _ -> },
    autoAdvance: Boolean = true,
    isBentoMode: Boolean = false,
    allowAutoCycle: Boolean = true
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // The four job helpers are remembered with no keys, so they live as long as this composition.
    // The disposal effect near the end stops or cancels three of them.
    val carouselAnimationJob = remember { SpotlightCarouselAnimationJob() }
    val autoCycleJob = remember { SpotlightAutoCycleJob() }
    val imagePreloadJob = remember { SpotlightImagePreloadJob() }
    val dataLoadJob = remember { SpotlightDataLoadJob() }

    // Long-lived closures, such as the key listener and the direction handler registered once per
    // view, read the list through this. They therefore see the current items instead of those from
    // the composition that created them.
    val latestItems by rememberUpdatedState(items)

    // Starts true and follows ON_PAUSE/ON_RESUME only. The loading, preloading and auto-cycle
    // effects below check it and do nothing while the screen is paused.
    var isScreenVisible by remember { mutableStateOf(true) }
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> isScreenVisible = false
                Lifecycle.Event.ON_RESUME -> isScreenVisible = true
                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // Pausing cancels running carousel animations. Resuming restarts nothing here; the effects
    // keyed on isScreenVisible rerun on their own.
    LaunchedEffect(isScreenVisible) {
        if (!isScreenVisible) {
            UniversalAnimationManager.getInstance().cancelCarouselAnimations()
        }
    }

    // True while the layer for a focused row item is shown. It also blocks the auto-cycle loop and
    // the settled-slide detail load.
    var isSelectedLayerVisible by remember { mutableStateOf(false) }
    // The settled-slide detail load only runs while this reads "spotlight"; the focus effects
    // below set it back to that value.
    var activeSection by remember { mutableStateOf("spotlight") }
    var currentIndex by remember { mutableIntStateOf(0) }
    // -1 after a left move, 1 after a right move, reset to 0 once the index settles. A non-zero
    // value selects the 120 ms fade for the info panel instead of the 500 ms fade-and-slide.
    var slideDirection by remember { mutableIntStateOf(0) }
    // Starts true only for an empty list and is refreshed whenever items changes. The spinner at
    // the bottom also requires the list to be empty.
    var isLoading by remember { mutableStateOf(items.isEmpty()) }
    var isDetailExpanded by remember { mutableStateOf(false) }

    // Passes the expansion flag to the overlay layer under this fixed id, so it follows every
    // change of isDetailExpanded.
    FocusOverlayLayer("spotlight_expanded_detail", isDetailExpanded)

    val isAutoAdvancePaused = viewModel.isAutoAdvancePaused.collectAsState()

    // Built once with the first context and traktViewModel. Later changes of those parameters do
    // not rebuild it.
    val detailViewModel = remember {
        MovieDetailViewModel(
            MovieRepository(context),
            MovieCacheManager.getInstance(context),
            context,
            traktViewModel
        )
    }

    // Back is only intercepted while the detail is expanded. It collapses both the caller's state
    // and the local flag.
    BackHandler(isDetailExpanded) {
        expandedState?.value = false
        isDetailExpanded = false
    }

    // Flips expansion and writes the caller's state and the local flag together, so the mirroring
    // effect below sees the same value already held locally.
    val toggleDetailExpanded: () -> Unit = {
        val expanded = !isDetailExpanded
        expandedState?.value = expanded
        isDetailExpanded = expanded
    }

    // Mirrors the caller-owned expansion state
    LaunchedEffect(expandedState?.value) {
        // With no expandedState the value is null and expansion stays purely local, driven by
        // toggleDetailExpanded and Back.
        val expanded = expandedState?.value
        if (expanded != null) {
            isDetailExpanded = expanded
        }
    }

    // Lags currentIndex by SLIDE_SETTLE_MS. It is the index the detail load, neighbour preloads,
    // slide content and info panel use.
    var settledIndex by remember { mutableIntStateOf(0) }
    // True while a focused row item's details are being requested. It keeps the carousel composed
    // under the fading selected layer.
    var keepCarouselVisible by remember { mutableStateOf(false) }
    var isSelectionLoaded by remember { mutableStateOf(false) }

    LaunchedEffect(items) {
        isLoading = items.isEmpty()
    }

    // Drives the AnimatedVisibility of the carousel info panel. navigate and the auto-cycle step
    // both set it back to true.
    var isInfoVisible by remember { mutableStateOf(true) }
    var isBackdropVisible by remember { mutableStateOf(true) }
    // Read by the auto-cycle loop through transitionFlow; while true, a tick is skipped.
    var isTransitioning by remember { mutableStateOf(false) }

    // Starts as a no-op on first composition because both indexes are 0. Example: three right
    // presses within 120 ms move currentIndex 0→1→2→3. Each change cancels the previous run before
    // its delay ends, so settledIndex jumps from 0 to 3 once and slideDirection resets to 0.
    LaunchedEffect(currentIndex) {
        if (currentIndex == settledIndex) return@LaunchedEffect
        autoCycleJob.setEnabled(autoAdvance)
        // Preloading around the new index starts before the settle delay, so images for the target
        // slide are requested during the wait.
        imagePreloadJob.preloadAround(context, items, currentIndex)
        delay(SLIDE_SETTLE_MS)
        settledIndex = currentIndex
        slideDirection = 0
    }

    // Both flags test only the prefix of the focused id: "spotlight_carousel" counts as spotlight
    // focus, and any "content_row_…" id counts as row focus. A null id makes both false.
    val focusedItemIdState = TVFocusManager.getInstance().focusedItemId.collectAsState()
    val isSpotlightFocused by remember {
        derivedStateOf { focusedItemIdState.value?.startsWith("spotlight") == true }
    }
    val isContentRowFocused by remember {
        derivedStateOf { focusedItemIdState.value?.startsWith("content_row_") == true }
    }

    var lastKeyCode by remember { mutableStateOf<Int?>(null) }
    var lastKeyTime by remember { mutableLongStateOf(0L) }
    // Starts as a no-op and is replaced by navigate in an effect after the first composition. The
    // view listener and the direction handler call it, so they always reach the current navigate
    // closure.
    var navigateHandler by remember { mutableStateOf<(String) -> Unit>({}) }
    // Key code and event time of the last press accepted by registerKeyPress. The 0 to 0L start
    // never equals a real event.
    var lastKeyPress by remember { mutableStateOf(0 to 0L) }

    // Returns false when the same key event was already handled
    fun registerKeyPress(keyCode: Int, eventTime: Long): Boolean {
        val keyPress = keyCode to eventTime
        if (lastKeyPress == keyPress) {
            return false
        }
        lastKeyPress = keyPress
        return true
    }

    // Wraps in both directions. With 5 items, left from 0 gives (5)-1 = 4 and right from 4 gives
    // (4+1)%5 = 0. An empty list or an unknown direction returns before any state changes.
    fun navigate(direction: String) {
        val currentItems = latestItems
        if (currentItems.isEmpty()) return
        val newIndex = when (direction) {
            "left" -> (if (currentIndex > 0) currentIndex else currentItems.size) - 1
            "right" -> (currentIndex + 1) % currentItems.size
            else -> return
        }
        // Cancels running animations and pending image preloads before the index changes.
        // Exceptions from either call are caught, so the move still happens.
        try {
            UniversalAnimationManager.getInstance().cancelAll()
        } catch (e: Exception) {
        }
        // Clears the transition flag so the next auto-cycle tick is not skipped because of a step
        // that was interrupted.
        isTransitioning = false
        try {
            if (ImagePreloader.isInitialized()) {
                ImagePreloader.getInstance().cancelPending()
            }
        } catch (e: Exception) {
        }
        // Written in the same pass as the new index, so the info panel recomposes with the quick
        // 120 ms fade rather than the slow slide.
        slideDirection = if (direction == "left") -1 else 1
        currentIndex = newIndex
        isInfoVisible = true
    }

    val view = LocalView.current
    // Handles only ACTION_DOWN of D-pad Left/Right and always returns false, so the event keeps
    // propagating after navigation. The deduplication drops it if onKeyEvent already handled the
    // same press.
    DisposableEffect(view) {
        val listener = View.OnKeyListener { _, keyCode, event ->
            if (event.action != AndroidKeyEvent.ACTION_DOWN) return@OnKeyListener false
            val direction = when (keyCode) {
                AndroidKeyEvent.KEYCODE_DPAD_LEFT -> "left"
                AndroidKeyEvent.KEYCODE_DPAD_RIGHT -> "right"
                else -> return@OnKeyListener false
            }
            lastKeyCode = keyCode
            lastKeyTime = event.eventTime
            if (registerKeyPress(keyCode, event.eventTime)) {
                navigateHandler(direction)
            }
            false
        }
        view.setOnKeyListener(listener)
        // The activity hands the D-pad to the focus manager, not to this view: Left/Right on the spotlight reach the
        // same move through the focus manager's direction handler for the spotlight's id.
        val focusManager = TVFocusManager.getInstance()
        // Registered only when focusable. It returns true only for Left/Right with a non-empty
        // list; Up, Down or an empty list return false, leaving those presses unhandled here.
        if (isFocusable) focusManager.setDirectionHandler("spotlight_carousel") { d ->
            val direction = if (d == NavigationDirection.LEFT) "left" else if (d == NavigationDirection.RIGHT) "right" else null
            (direction != null && latestItems.isNotEmpty()).also { if (it) navigateHandler(direction!!) }
        }
        // Clears the view listener and, if one was registered, the direction handler for the same
        // id.
        onDispose {
            view.setOnKeyListener(null)
            if (isFocusable) focusManager.setDirectionHandler("spotlight_carousel", null)
        }
    }

    val downTargetId by remember { mutableStateOf("content_row_0_item_0") }
    val backdropTint = remember { mutableStateOf(Pal.background) }
    // MutableStateFlow mirrors of two state values, updated by the next two effects. The running
    // auto-cycle loop reads them on each tick without restarting.
    val spotlightFocusFlow = remember { MutableStateFlow(isSpotlightFocused) }
    val transitionFlow = remember { MutableStateFlow(isTransitioning) }

    LaunchedEffect(isSpotlightFocused) {
        spotlightFocusFlow.value = isSpotlightFocused
    }
    LaunchedEffect(isTransitioning) {
        transitionFlow.value = isTransitioning
    }

    val streamSources = viewModel.streamSources.collectAsState()
    val autoAdvanceIntervalMs by viewModel.autoAdvanceIntervalMs.collectAsState()

    // Preloads around the settled slide when visible. It reruns when the list instance changes,
    // even if the index stays the same.
    LaunchedEffect(settledIndex, items) {
        if (isScreenVisible) {
            imagePreloadJob.preloadAround(context, items, settledIndex)
        }
    }

    LaunchedEffect(autoAdvance) {
        autoCycleJob.setEnabled(autoAdvance)
    }

    // Compact mode is true only when the dimension controller reports exactly 430. In that mode a
    // focused spotlight holds auto-advance.
    val isCompactHeight = SpotlightDimensionController.currentHeight == 430

    // Any change of these keys cancels and restarts the loop, which also restarts the interval
    // timer. The guard below ends the effect at once when cycling is disallowed, fewer than two
    // items exist, the detail is expanded, the screen is paused or the selected layer is showing.
    LaunchedEffect(
        isSpotlightFocused,
        items.size,
        autoAdvanceIntervalMs,
        isDetailExpanded,
        isScreenVisible,
        isSelectedLayerVisible,
        isCompactHeight
    ) {
        if (!allowAutoCycle || items.size < 2 || isDetailExpanded || !isScreenVisible || isSelectedLayerVisible) {
            return@LaunchedEffect
        }
        while (isActive) {
            delay(autoAdvanceIntervalMs)
            // Parsed as (focused and compact) or transitioning. A skipped tick waits a whole
            // further interval before trying again.
            if (spotlightFocusFlow.value && isCompactHeight || transitionFlow.value) continue
            // The step runs in the composable's scope, so a restart of this loop does not cancel a
            // step already waiting. It waits up to 1000 ms for staged transitions, then advances
            // with wrap: with 3 items, index 2 becomes 0.
            scope.launch {
                waitForStagedTransitionIfActive(1000L)
                isTransitioning = true
                isInfoVisible = false
                currentIndex = (currentIndex + 1) % items.size
                isTransitioning = false
                isInfoVisible = true
                isBackdropVisible = true
            }
        }
    }

    // Triggers when a row item gains focus while the spotlight does not. keepCarouselVisible is
    // true before the details load is requested and false after it, and the selected layer is
    // shown. Otherwise the selected layer is hidden and the section returns to "spotlight".
    LaunchedEffect(focusedContentItem, isSpotlightFocused) {
        val selected = focusedContentItem
        if (selected != null && !isSpotlightFocused) {
            keepCarouselVisible = true
            isSelectionLoaded = false
            isSelectedLayerVisible = true
            viewModel.loadMovieDetailsWithCache(selected.id)
            isSelectionLoaded = true
            keepCarouselVisible = false
        } else {
            isSelectedLayerVisible = false
            activeSection = "spotlight"
            items.getOrNull(currentIndex)
        }
    }

    // Reports every change of spotlight focus to the caller, including the initial value.
    LaunchedEffect(isSpotlightFocused) {
        onSpotlightFocusChanged(isSpotlightFocused)
    }

    // Loads details for the settled slide only. A run of fast presses therefore issues one load
    // for the final slide, and nothing is loaded while the selected layer or another section is
    // active.
    LaunchedEffect(settledIndex, items, isScreenVisible) {
        if (!isScreenVisible || isSelectedLayerVisible || activeSection != "spotlight") return@LaunchedEffect
        val movie = items.getOrNull(settledIndex) ?: return@LaunchedEffect
        viewModel.loadMovieDetailsWithCache(movie.id)
    }

    // Preloads the next slide's backdrop. At the last index getOrNull returns null, so this
    // preload does not wrap to the first slide.
    LaunchedEffect(settledIndex, items.size, isScreenVisible) {
        if (!isScreenVisible) return@LaunchedEffect
        items.getOrNull(settledIndex + 1)?.backdropUrl?.let { ImagePreloader.getInstance().preload(context, it) }
    }

    // Prefers the focused row item's backdrop path when it is non-blank and otherwise uses the
    // current slide's url. The preloader is asked to prioritise it whenever that key changes.
    val backdropKey = focusedContentItem?.backdropPath?.ifBlank { null } ?: items.getOrNull(currentIndex)?.backdropUrl
    LaunchedEffect(backdropKey) {
        if (backdropKey != null && ImagePreloader.isInitialized()) {
            ImagePreloader.getInstance().prioritize(backdropKey)
        }
    }

    // Preloads the previous slide's backdrop with wrap-around: with 4 items and settledIndex 0,
    // previous is (4)-1 = 3.
    LaunchedEffect(settledIndex, items.size, isScreenVisible) {
        if (!isScreenVisible || items.isEmpty()) return@LaunchedEffect
        val previous = (if (settledIndex > 0) settledIndex else items.size) - 1
        items.getOrNull(previous)?.backdropUrl?.let { ImagePreloader.getInstance().preload(context, it) }
    }

    // A null item returns the section to "spotlight"; any other item requests its details. This
    // runs independently of the focus-gated effect above.
    LaunchedEffect(focusedContentItem) {
        if (focusedContentItem == null) {
            activeSection = "spotlight"
        } else {
            viewModel.loadMovieDetailsWithCache(focusedContentItem.id)
        }
    }

    // When focus returns to the spotlight with no row item selected, the section is restored. If
    // cycling is allowed and no transition is flagged, neighbours are preloaded and the info panel
    // is shown again.
    LaunchedEffect(focusedItemIdState.value, isScreenVisible) {
        if (!isScreenVisible) return@LaunchedEffect
        val focusedId = focusedItemIdState.value ?: return@LaunchedEffect
        if (focusedId.startsWith("spotlight") && focusedContentItem == null) {
            activeSection = "spotlight"
            if (allowAutoCycle && !transitionFlow.value) {
                imagePreloadJob.preloadAround(context, items, currentIndex)
                isBackdropVisible = true
                isInfoVisible = true
            }
        }
    }

    // Points navigateHandler at this composition's navigate once, after the first composition.
    LaunchedEffect(Unit) {
        navigateHandler = { direction -> navigate(direction) }
    }

    // On leaving composition, stops auto-cycling and cancels outstanding preload and data jobs.
    DisposableEffect(Unit) {
        onDispose {
            autoCycleJob.stopAutoCycle()
            imagePreloadJob.cancelPreloads()
            dataLoadJob.cancelJobs()
        }
    }

    // Opens the slide at the current index only when the spotlight is focused or nothing holds
    // focus. The list copy is rebuilt whenever the list changes.
    val openCurrentItem: () -> Unit = remember(items) {
        val snapshot = items.toList();
        {
            // currentIndex is read when the action runs, not when the snapshot was taken.
            val index = currentIndex
            val movie = snapshot.getOrNull(index)
            if (movie != null && (isSpotlightFocused || focusedItemIdState.value == null)) {
                onMovieClick(movie, index)
            }
        }
    }

    LaunchedEffect(openCurrentItem, isSpotlightFocused, focusedItemIdState.value) {
        if (isSpotlightFocused && focusedItemIdState.value == null) {
            activeSection = "spotlight"
        }
    }

    // When focusable, the root registers as "spotlight_carousel" with Up to "tab_2" and Down to
    // the first item of row 0. Activating it opens the current slide unless bento mode is on or
    // the list is empty.
    val rootModifier = modifier
        .fillMaxWidth()
        .glassFocusGlow(isSpotlightFocused && isFocusable)
        .then(
            if (isFocusable) {
                Modifier.tvFocusable(
                    focusId = "spotlight_carousel",
                    areaId = "spotlight_area",
                    navigationRules = mapOf(
                        NavigationDirection.UP to "tab_2",
                        NavigationDirection.DOWN to downTargetId
                    ),
                    onActivate = {
                        if (!isBentoMode && items.isNotEmpty()) {
                            openCurrentItem()
                        }
                    },
                )
            } else {
                Modifier
            }
        )
        .graphicsLayer { alpha = 1f }
        .then(
            if (isFocusable) {
                // A click opens the current slide directly, without the focus condition that
                // openCurrentItem applies.
                Modifier.clickable {
                    items.getOrNull(currentIndex)?.let { onMovieClick(it, currentIndex) }
                }
            } else {
                Modifier
            }
        )
        .onKeyEvent { event ->
            if (!isSpotlightFocused || event.type != KeyEventType.KeyDown) return@onKeyEvent false
            // Only a key-down of Left/Right while the spotlight is focused is handled here. The
            // handler returns true even when registerKeyPress rejects the press as already seen,
            // so the event is still consumed.
            val direction = when (event.key) {
                Key.DirectionLeft -> "left"
                Key.DirectionRight -> "right"
                else -> return@onKeyEvent false
            }
            if (latestItems.isEmpty()) return@onKeyEvent false
            val keyCode = event.nativeKeyEvent.keyCode
            val eventTime = event.nativeKeyEvent.eventTime
            lastKeyCode = keyCode
            lastKeyTime = eventTime
            if (registerKeyPress(keyCode, eventTime)) {
                navigate(direction)
            }
            true
        }

    Box(modifier = rootModifier) {
        Box(modifier = Modifier.fillMaxSize()) {
            // Fades the selected layer over 300 ms. The carousel info panel uses 1 minus this
            // value, so the two cross-fade.
            val selectedLayerAlpha by animateFloatAsState(
                targetValue = if (isSelectedLayerVisible) 1f else 0f,
                animationSpec = tween(300),
                label = "spotlightSelectedLayer"
            )

            // The carousel stays composed when the selected layer is hidden or while
            // keepCarouselVisible holds it during a selection load.
            if ((!isSelectedLayerVisible || keepCarouselVisible) && items.isNotEmpty()) {
                Box(modifier = Modifier.fillMaxSize().graphicsLayer { clip = true }) {
                    val isSettled = settledIndex == currentIndex
                    val slideContext = LocalContext.current
                    // Follows settledIndex rather than currentIndex, so slides only change after
                    // navigation settles. The size check skips an index left beyond the end after
                    // the list shrinks.
                    var slideIndex by remember { mutableIntStateOf(currentIndex) }
                    LaunchedEffect(settledIndex, items.size) {
                        if (settledIndex < items.size) {
                            imagePreloadJob.preloadAround(slideContext, items, settledIndex)
                            slideIndex = settledIndex
                        }
                    }
                    // The 450 ms cross-fade of AnimatedContent is driven by this transition
                    // targeting slideIndex.
                    val slideTransition = updateTransition(targetState = slideIndex, label = "spotlightSlide")
                    LaunchedEffect(slideTransition) {
                        snapshotFlow { slideTransition.isRunning }.collect { running ->
                            if (!running) {
                                delay(SLIDE_SETTLE_MS)
                            }
                        }
                    }
                    DisposableEffect(Unit) {
                        onDispose { }
                    }
                    slideTransition.AnimatedContent(
                        transitionSpec = { fadeIn(tween(450)) togetherWith fadeOut(tween(450)) }
                    ) { index ->
                        val slideMovie = items.getOrNull(index) ?: return@AnimatedContent
                        SpotlightSlide(
                            movie = slideMovie,
                            isBentoMode = isBentoMode,
                            showLogo = showSlideLogo,
                            theme = theme,
                            autoAdvance = autoAdvance,
                            isPaused = isAutoAdvancePaused.value,
                            isDetailExpanded = isDetailExpanded,
                            autoAdvanceSeconds = autoAdvanceSeconds,
                            isScreenVisible = isScreenVisible
                        )
                    }

                    if (isSettled && settledIndex < items.size) {
                        val settledMovie = items[settledIndex]
                        var lastSettledIndex by remember { mutableIntStateOf(settledIndex) }
                        if (lastSettledIndex < items.size) {
                            val lastSettledMovie = items[lastSettledIndex]
                        }
                        lastSettledIndex = settledIndex
                        var slideAlpha by remember { mutableFloatStateOf(1f) }
                        var slideOffsetX by remember { mutableFloatStateOf(0f) }
                        var slideOffsetY by remember { mutableFloatStateOf(0f) }
                        slideAlpha = 1f
                        slideOffsetX = 0f
                        slideOffsetY = 0f
                    }

                    // A gradient that stays transparent over the first two thirds of the full
                    // height and then darkens to 60% of the background colour.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .mainMenuContentPadding(HomeLayoutMode.isSideMenu)
                            .background(
                                Brush.verticalGradient(
                                    colors = listOf(
                                        Color.Transparent,
                                        Color.Transparent,
                                        Pal.background.copy(alpha = 0.6f)
                                    ),
                                    startY = 0f,
                                    endY = Float.POSITIVE_INFINITY
                                )
                            )
                    )

                    if (settledIndex < items.size) {
                        val movie = items[settledIndex]
                        val detailState = viewModel.currentMovieDetails.collectAsState()
                        // Details are shown only when the loaded detail's id equals the slide's id
                        // ignoring a "tv_" prefix, for example "tv_42" against "42". They are
                        // never shown while the selected layer is visible.
                        val movieKey = movie.id.removePrefix("tv_")
                        val detailKey = detailState.value?.movie?.id?.removePrefix("tv_")
                        val detail = if (movieKey == detailKey && !isSelectedLayerVisible) detailState.value else null
                        // Theme order: bento mode, then a Bottom zone, then a Top zone in
                        // cinematic layout, and otherwise the given theme or NoTheme.
                        val slideTheme = if (isBentoMode) {
                            BentoSpotlightTheme()
                        } else if (infoZone is SpotlightInfoZone.Bottom) {
                            CinematicSpotlightTheme()
                        } else if (HomeLayoutMode.isCinematic && infoZone is SpotlightInfoZone.Top) {
                            CinematicSpotlightTheme()
                        } else {
                            theme ?: NoTheme()
                        }
                        // After a key move the panel swaps with a 120 ms fade. An auto-cycle or
                        // settled change uses 500 ms with a vertical slide starting one eighth of
                        // the panel's height below, for example 100 px for an 800 px panel.
                        val isQuickTransition = slideDirection != 0
                        val enter: EnterTransition = if (isQuickTransition) {
                            fadeIn(tween(120))
                        } else {
                            fadeIn(tween(500)) + slideInVertically(tween(500, easing = FastOutSlowInEasing)) { it / 8 }
                        }
                        val exit: ExitTransition = if (isQuickTransition) {
                            fadeOut(tween(120))
                        } else {
                            fadeOut(tween(500)) + slideOutVertically(tween(500, easing = FastOutSlowInEasing)) { it / 8 }
                        }
                        AnimatedVisibility(
                            visible = isInfoVisible,
                            modifier = Modifier.graphicsLayer { alpha = 1f - selectedLayerAlpha },
                            enter = enter,
                            exit = exit
                        ) {
                            SpotlightInfoContent(
                                movie = movie,
                                detail = detail,
                                zone = infoZone,
                                capabilities = capabilities,
                                showRating = showRating,
                                showGenres = showGenres,
                                showYear = showYear,
                                showRuntime = showRuntime,
                                showOverview = showOverview,
                                showCast = showCast,
                                showActions = showActions,
                                traktViewModel = traktViewModel,
                                autoCycleJob = autoCycleJob,
                                expandedState = expandedState,
                                onToggleExpanded = toggleDetailExpanded,
                                detailViewModel = detailViewModel,
                                onPlay = onPlay,
                                onPlayTrailer = onPlayTrailer,
                                onAddToWatchlist = onAddToWatchlist,
                                onRemoveFromWatchlist = onRemoveFromWatchlist,
                                onEpisodeSelected = onEpisodeSelected,
                                theme = slideTheme,
                                streamSources = streamSources.value,
                                isDetailExpanded = isDetailExpanded
                            )
                        }
                    }

                    // Dots appear only for two or more items, and in bento mode only while its
                    // section mode is active. They follow currentIndex, so they move at once; the
                    // current dot is 10 dp in the accent colour and the others are 8 dp at half
                    // opacity.
                    if (items.size > 1 && (!isBentoMode || BentoSectionMode.isActive())) {
                        val indicatorOffset = LocalSpotlightIndicatorOffset.current
                        Row(
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .offset { indicatorOffset.value }
                                .padding(top = 16.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            for (i in 0 until items.size) {
                                val dotColor = if (i == currentIndex) {
                                    Pal.accent
                                } else {
                                    Pal.foreground.copy(alpha = 0.5f)
                                }
                                Box(
                                    modifier = Modifier
                                        .size(if (i == currentIndex) 10.dp else 8.dp)
                                        .clip(CircleShape)
                                        .background(dotColor)
                                )
                            }
                        }
                    }
                }
            }

            // The selected layer is drawn when visible, or held while loading, and only while a
            // row item is focused.
            val selectedItem = focusedContentItem
            if ((isSelectedLayerVisible || keepCarouselVisible) && selectedItem != null) {
                Box(modifier = Modifier.fillMaxSize().graphicsLayer { alpha = selectedLayerAlpha }) {
                    // Shows get a single "tv_" prefix: "55" becomes "tv_55" and "tv_55" stays as
                    // it is. Movies keep their id unchanged.
                    val movieId = if (!selectedItem.isMovie) {
                        if (selectedItem.id.startsWith("tv_")) selectedItem.id else "tv_" + selectedItem.id
                    } else {
                        selectedItem.id
                    }
                    // YouTube, Trakt and Android channel sources map across; every other source is
                    // treated as TMDB.
                    val source = when (selectedItem.source) {
                        ContentSource.YOUTUBE -> MovieSource.YOUTUBE
                        ContentSource.TRAKT -> MovieSource.TRAKT
                        ContentSource.ANDROID_CHANNEL -> MovieSource.ANDROID_CHANNEL
                        else -> MovieSource.TMDB
                    }
                    // Builds a Movie from the row item with an empty logo path and an empty
                    // overview when the description is null.
                    val movie = Movie(
                        id = movieId,
                        title = selectedItem.title,
                        originalTitle = selectedItem.originalTitle,
                        posterPath = selectedItem.posterPath,
                        backdropPath = selectedItem.backdropPath,
                        logoPath = "",
                        overview = selectedItem.description ?: "",
                        releaseDate = selectedItem.releaseDate,
                        rating = selectedItem.rating.toDouble(),
                        source = source,
                        isMovie = selectedItem.isMovie,
                        popularity = selectedItem.popularity,
                        voteCount = selectedItem.voteCount,
                        originalLanguage = selectedItem.originalLanguage,
                    )
                    val detailState = viewModel.currentMovieDetails.collectAsState()
                    val loadedId = detailState.value?.movie?.id
                    // Accepts a loaded detail whose id matches either the built id or the item's
                    // id in any "tv_" prefixed or unprefixed form.
                    val matchingDetail = if (
                        loadedId == movie.id ||
                        loadedId == movie.id.removePrefix("tv_") ||
                        loadedId == "tv_" + movie.id ||
                        loadedId == selectedItem.id ||
                        loadedId == selectedItem.id.removePrefix("tv_")
                    ) {
                        detailState.value
                    } else {
                        null
                    }

                    // Once the matching detail provides a logo url, that logo is moved to the
                    // front of the preload queue.
                    LaunchedEffect(matchingDetail?.logoUrl) {
                        val logoUrl = matchingDetail?.logoUrl
                        if (logoUrl != null && ImagePreloader.isInitialized()) {
                            ImagePreloader.getInstance().prioritize(logoUrl)
                        }
                    }
                    // Preloads the selected item's backdrop once per item id, skipping blank
                    // paths.
                    LaunchedEffect(selectedItem.id) {
                        selectedItem.backdropPath.takeIf { it.isNotBlank() }?.let { ImagePreloader.getInstance().preload(context, it) }
                    }

                    // Starts at 0×0 and is updated on each layout, so the backdrop image first
                    // receives a zero size.
                    var backdropSize by remember { mutableStateOf(IntSize(0, 0)) }
                    val backdropUrl = rememberLoadedBackdrop(selectedItem.backdropPath)
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .onSizeChanged { backdropSize = it }
                            .mainMenuBackdropPadding(HomeLayoutMode.isSideMenu)
                    ) {
                        // Cross-fades over 500 ms whenever the loaded backdrop url changes.
                        Crossfade(
                            targetState = backdropUrl,
                            animationSpec = tween(500),
                            label = "focusedBackdrop"
                        ) { url ->
                            SpotlightBackdropImage(url = url, size = backdropSize)
                        }
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .mainMenuContentPadding(HomeLayoutMode.isSideMenu)
                                .background(
                                    Brush.verticalGradient(
                                        colors = listOf(
                                            Color.Transparent,
                                            Pal.background.copy(alpha = 0.9f)
                                        )
                                    )
                                )
                        )

                        // The row index is taken from the focused id: "content_row_3_item_7"
                        // splits on "_" into content, row, 3, item, 7, and position 2 gives 3.
                        // rowsVersion in the remember key refreshes the title when the adapter's
                        // titles change, and runtimeTitle wins over title.
                        val rowAdapter = LeanbackRowAdapter.getInstance()
                        val rowsVersion by rowAdapter.rowTitlesVersion.collectAsState()
                        val focusedId = focusedItemIdState.value
                        val rowIndex = if (focusedId != null && focusedId.startsWith("content_row_")) {
                            focusedId.split("_").getOrNull(2)?.toIntOrNull()
                        } else {
                            null
                        }
                        val rowTitle = remember(rowIndex, rowsVersion) {
                            if (rowIndex != null) {
                                val row = rowAdapter.getRow(rowIndex)
                                row?.runtimeTitle ?: row?.title
                            } else {
                                null
                            }
                        }
                        // Without a row title, the label is the first non-blank genre of the
                        // matching detail, or an empty string.
                        val contextLabel = rowTitle
                            ?: matchingDetail?.genres?.firstOrNull()?.name?.takeIf { it.isNotBlank() }
                            ?: ""

                        // Places the selected item's info in the configured zone with 40 dp top
                        // padding when the zone is Top.
                        SpotlightInfoZoneBox(infoZone, 40) {
                            SpotlightInfoContent(
                                movie = movie,
                                detail = matchingDetail,
                                zone = infoZone,
                                capabilities = capabilities,
                                showRating = showRating,
                                showGenres = showGenres,
                                showYear = showYear,
                                showRuntime = showRuntime,
                                showOverview = showOverview,
                                showCast = showCast,
                                showActions = showActions,
                                traktViewModel = traktViewModel,
                                autoCycleJob = autoCycleJob,
                                expandedState = expandedState,
                                onToggleExpanded = toggleDetailExpanded,
                                detailViewModel = detailViewModel,
                                onPlay = onPlay,
                                onPlayTrailer = onPlayTrailer,
                                onAddToWatchlist = onAddToWatchlist,
                                onRemoveFromWatchlist = onRemoveFromWatchlist,
                                onEpisodeSelected = onEpisodeSelected,
                                contextLabel = contextLabel,
                                streamSources = streamSources.value,
                                isDetailExpanded = isDetailExpanded
                            )
                        }
                    }
                }
            }

            // Glass controls appear only when some action capability exists, the detail is
            // collapsed and the list is non-empty. A Top zone limits them to a strip of that
            // zone's height at the top; other zones use the whole area.
            if (capabilities.hasAnyAction && !isDetailExpanded && items.isNotEmpty()) {
                val glassModifier = if (infoZone is SpotlightInfoZone.Top) {
                    Modifier
                        .fillMaxWidth()
                        .height(infoZone.heightDp.dp)
                        .align(Alignment.TopStart)
                } else {
                    Modifier.fillMaxSize()
                }
                val configuration = LocalConfiguration.current
                val density = LocalDensity.current
                // Converts the configured screen size from dp to pixels with the current density.
                val screenSize = with(density) {
                    IntSize(
                        configuration.screenWidthDp.dp.roundToPx(),
                        configuration.screenHeightDp.dp.roundToPx()
                    )
                }
                val currentMovie = items.getOrNull(currentIndex)
                // Uses the current slide's backdrop, not the settled one, so the glass updates at
                // once on navigation.
                GlassBackdropDefault(
                    currentMovie?.backdropUrl,
                    floatArrayOf(0.1f, 0.25f, 0.45f),
                    glassModifier,
                    screenSize
                ) {
                    // Controls move slides through the same navigate function as the D-pad,
                    // including wrap-around and cancellation.
                    SpotlightGlassControls(
                        alignment = glassContentAlignment,
                        capabilities = capabilities,
                        items = latestItems,
                        onPlay = onPlay,
                        onMovieClick = onMovieClick,
                        isSelectedLayerVisible = isSelectedLayerVisible,
                        currentIndex = currentIndex,
                        onNavigate = { direction -> navigate(direction) }
                    )
                }
            }

            // Shown only while the list is empty.
            if (isLoading && items.isEmpty()) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(48.dp)
                        .align(Alignment.Center),
                    color = Pal.accent
                )
            }
        }

        // Reports the visible movie whenever the carousel index or the movie at it changes
        LaunchedEffect(Unit) {
            // snapshotFlow emits the initial index and then each distinct change of the index or
            // of the movie latestItems holds at it. An out-of-range index reports nothing.
            snapshotFlow { currentIndex to latestItems.getOrNull(currentIndex) }.collect { (_, movie) ->
                movie?.let(onCurrentMovieChanged)
            }
        }
    }
}

/**
 * Full is matched by equality with its single instance and draws the content directly. Top gives a
 * full-width box of the zone's height with the top padding, where null means 0. Bottom anchors a
 * full-width box to the bottom start.
 */
@Composable
fun SpotlightInfoZoneBox(zone: SpotlightInfoZone, topPaddingDp: Int?, content: @Composable () -> Unit) {
    when (zone) {
        SpotlightInfoZone.Full.INSTANCE -> content()
        is SpotlightInfoZone.Top -> BoxWithConstraints(Modifier.fillMaxSize()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(zone.heightDp.dp)
                    .padding(top = (topPaddingDp ?: 0).dp)
            ) {
                content()
            }
        }
        is SpotlightInfoZone.Bottom -> BoxWithConstraints(Modifier.fillMaxSize()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomStart)
            ) {
                content()
            }
        }
    }
}

/**
 * Suspends while a staged transition or animation is still running, up to [maxWaitMs].
 */
suspend fun waitForStagedTransitionIfActive(maxWaitMs: Long = 2000L, pollIntervalMs: Long = 50L) {
    try {
        var waitedMs = 0L
        while (true) {
            val jobManager = UnifiedJobManager.getInstance()
            // Parsed as (no transition active and no carousel animations) or timed out. With the
            // default 50 ms poll and a 1000 ms limit, the loop gives up after 20 polls even if
            // work is still running.
            if (!jobManager.isTransitionActive.get() &&
                UniversalAnimationManager.getInstance().getCarouselAnimations().isEmpty() ||
                waitedMs >= maxWaitMs
            ) {
                break
            }
            try {
                // Checks the calling coroutine's job and throws if it is no longer active, so a
                // cancelled caller stops waiting before the next delay.
                val job = coroutineContext[Job]
                if (job != null && !job.isActive) {
                    throw CancellationException("coroutine cancelled while waiting staged transition")
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
            }
            // The wait time counts only the poll delays, not the time spent checking, so real
            // elapsed time can exceed maxWaitMs.
            delay(pollIntervalMs)
            waitedMs += pollIntervalMs
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
    }
}
