/*
 * Builds the home tab. When the stored home layout is in bento mode, it hands off to BentoHome;
 * otherwise ClassicHomeTabContent layers a spotlight area, an optional scrim and the content rows
 * over a tinted glass background. The classic path pulls data from view models (streaming
 * providers and Trakt scoped to the activity, the spotlight one to the local owner), from
 * MainActivity flows for overlays and resume state, and from the layout settings, which it also
 * copies into the shared HomeLayoutMode fields. Row clicks and row focus go through one
 * SpotlightMachine and then syncSelection, which copies the focused item into
 * selectedSpotlightItem; a snapshotFlow reports that item to the caller. Everything stays
 * transparent until isRevealed flips, and the placement (inline, backdrop or side) decides sizes,
 * alignment and gesture-exclusion rectangles.
 */
package com.talvinex.hegemonlauncher.ui.screens.home

import android.annotation.SuppressLint
import android.app.Application
import android.os.Build
import android.util.Log
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import com.talvinex.hegemonlauncher.ui.homelayout.bento.markHomeReadyAfterDelay
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.model.ContentItem
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.repository.AndroidChannelRepository
import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.service.StreamingAvailabilityService
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache
import com.talvinex.hegemonlauncher.ui.components.movierow.RowReorderMode
import com.talvinex.hegemonlauncher.ui.glass.glassBackground
import com.talvinex.hegemonlauncher.ui.homelayout.HomeContent
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode
import com.talvinex.hegemonlauncher.ui.homelayout.RowsPresenter
import com.talvinex.hegemonlauncher.ui.homelayout.StackedRowsPresenter
import com.talvinex.hegemonlauncher.ui.homelayout.TabbedRowsPresenter
import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoHome
import com.talvinex.hegemonlauncher.ui.homelayout.bento.rememberHomeLayout
import com.talvinex.hegemonlauncher.ui.homelayout.layout.HomeLayoutSelector
import com.talvinex.hegemonlauncher.ui.homelayout.layout.HomeMode
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutStore
import com.talvinex.hegemonlauncher.ui.homelayout.layout.RowsPresenterKind
import com.talvinex.hegemonlauncher.ui.homelayout.layout.SidePosition
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightCapabilities
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightInfoZone
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightMachine
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightPlacement
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightPresentation
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightState
import com.talvinex.hegemonlauncher.ui.mainmenu.applyFrosted
import com.talvinex.hegemonlauncher.ui.navtree.NavTreeFlags
import com.talvinex.hegemonlauncher.ui.screens.HomeHeaderHeight
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.SkinLayout
import com.talvinex.hegemonlauncher.ui.state.SpotlightDimensionController
import com.talvinex.hegemonlauncher.ui.state.SpotlightExpansionState
import com.talvinex.hegemonlauncher.ui.theme.spotlight.LocalSpotlightTopBleed
import com.talvinex.hegemonlauncher.ui.theme.spotlight.ThemeRegistry
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import com.talvinex.hegemonlauncher.viewmodel.SpotlightViewModel
import com.talvinex.hegemonlauncher.viewmodel.StreamingProvidersViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import com.talvinex.hegemonlauncher.viewmodel.rows.cardHeightFor
import com.talvinex.hegemonlauncher.viewmodel.rows.rowHeightFor
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import java.io.File

// Fraction of the card height that stays visible above the fold in single-row mode
private const val SINGLE_ROW_CARD_PEEK = 0.3f

/**
 * Content of a home tab: the bento layout when it is active, the classic
 * spotlight + rows layout otherwise.
 */
@Composable
fun HomeTabContent(
    focusRequester: FocusRequester,
    onBack: () -> Unit,
    onSpotlightItemChanged: (ContentItem?) -> Unit,
    onItemClick: (ContentItem, ContentRow) -> Unit,
    contentRowViewModel: ContentRowViewModel,
    selectedTabIndex: Int,
    hasFocus: Boolean,
    onRowFocused: (ContentRow) -> Unit,
    onItemLongClick: (ContentItem, ContentRow) -> Unit,
    onSpotlightAction: (ContentItem, String) -> Unit,
    onSpotlightFocusChanged: (Boolean) -> Unit
) {
    // The layout settings pick the branch only. ClassicHomeTabContent calls rememberHomeLayout
    // again for placement and row options.
    val layout = rememberHomeLayout()
    if (layout.homeMode == HomeMode.BENTO) {
        // Only the click and long-click callbacks, the row view model and hasFocus reach the bento
        // layout. focusRequester, onBack, the spotlight callbacks and selectedTabIndex go unused
        // in this branch.
        BentoHome(layout, contentRowViewModel, bentoItemCallback(onItemClick), bentoItemCallback(onItemLongClick), hasFocus, { }, Modifier)
    } else {
        ClassicHomeTabContent(
            focusRequester,
            onBack,
            onSpotlightItemChanged,
            onItemClick,
            contentRowViewModel,
            selectedTabIndex,
            hasFocus,
            onRowFocused,
            onItemLongClick,
            onSpotlightAction,
            onSpotlightFocusChanged
        )
    }
}

/**
 * The lint suppression covers the casts of LocalContext further down. The function throws
 * IllegalStateException when the context is not a FragmentActivity, and the hard cast to
 * ViewModelStoreOwner fails with ClassCastException for any other owner. When the context is not a
 * MainActivity, the overlay and resume flows fall back to local constants.
 */
@SuppressLint("ContextCastToActivity")
@Composable
fun ClassicHomeTabContent(
    focusRequester: FocusRequester,
    onBack: () -> Unit,
    onSpotlightItemChanged: (ContentItem?) -> Unit,
    onItemClick: (ContentItem, ContentRow) -> Unit,
    contentRowViewModel: ContentRowViewModel,
    selectedTabIndex: Int,
    hasFocus: Boolean,
    onRowFocused: (ContentRow) -> Unit,
    onItemLongClick: (ContentItem, ContentRow) -> Unit,
    onSpotlightAction: (ContentItem, String) -> Unit,
    onSpotlightFocusChanged: (Boolean) -> Unit
) {
    // The application context is used only by the SpotlightViewModel factory.
    val application = LocalContext.current.applicationContext as Application
    val context = LocalContext.current
    // Streaming and Trakt view models are fetched from the activity's store, so every composable
    // that asks that owner for them gets the same instances.
    val activityOwner = LocalContext.current as ViewModelStoreOwner
    // Remembered without keys, the fragment manager is looked up once per composition and is later
    // handed to presenter.render.
    val fragmentManager = remember {
        (context as? FragmentActivity)?.supportFragmentManager
            ?: throw IllegalStateException("HomeTabContent must be used within a FragmentActivity")
    }

    // shouldExpandSpotlight is a global state shared with other code. It is reset to false when
    // this composable leaves composition.
    val spotlightExpanded = SpotlightExpansionState.shouldExpandSpotlight
    LaunchedEffect(spotlightExpanded.value) {
        Log.d("HomeTabContent", "Spotlight expanded: ${spotlightExpanded.value}")
    }

    // Streaming availability texts shown in the spotlight
    val streamingLabel = remember { mutableStateOf("") }
    // streamingLoading starts true and is overwritten with the providers' loading flag once the
    // provider effect runs.
    val streamingLoading = remember { mutableStateOf(true) }
    // These four text states start empty and are not written anywhere in this function; they are
    // only passed to SpotlightSection.
    val streamingPrimary = remember { mutableStateOf("") }
    val streamingSecondary = remember { mutableStateOf("") }
    val streamingTertiary = remember { mutableStateOf("") }
    val streamingExtra = remember { mutableStateOf("") }
    // The services are remembered without keys, so the factory key built from them stays the same
    // across recompositions.
    val movieService = remember { MovieService(context) }
    val availabilityService = remember { StreamingAvailabilityService(context) }

    // The factory only decides what gets created the first time. Once the activity store holds a
    // StreamingProvidersViewModel, viewModel returns that instance, which keeps the services of
    // the composition that created it.
    val streamingFactory = remember(movieService, availabilityService) {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                StreamingProvidersViewModel(context, movieService, availabilityService) as T
        }
    }
    val streamingViewModel = viewModel<StreamingProvidersViewModel>(
        viewModelStoreOwner = activityOwner,
        factory = streamingFactory
    )
    val providers by streamingViewModel.providers.collectAsState()
    // Kept as a State rather than a delegated value, because the dialog effect takes the State
    // object itself.
    val providersLoading = streamingViewModel.isLoading.collectAsState()
    val traktViewModel = viewModel<TraktViewModel>(viewModelStoreOwner = activityOwner)

    val spotlightFactory = remember(application) {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                SpotlightViewModel(application) as T
        }
    }
    // With no owner given, this view model is scoped to the nearest LocalViewModelStoreOwner
    // rather than to the activity.
    val spotlightViewModel = viewModel<SpotlightViewModel>(factory = spotlightFactory)
    // The initial empty list means noSpotlight is true until the flow first emits.
    val spotlightItems = spotlightViewModel.spotlightMovies.collectAsState(initial = emptyList())
    LaunchedEffect(spotlightItems.value.size) {
        Log.d("HomeTabContent", "Spotlight items: ${spotlightItems.value.size}")
    }
    // The spotlight's settings as saved (the settings page writes them through its own view model)
    val spotlightSettings = spotlightViewModel.spotlightSettings.collectAsState()
    // "modern" is the theme id used until the flow emits one.
    val themeId = spotlightViewModel.spotlightTheme.collectAsState(initial = "modern")
    val theme = remember(themeId.value) {
        // Any failure in ThemeRegistry yields a null theme, and that null is passed on to
        // SpotlightSection.
        try {
            ThemeRegistry.getTheme(themeId.value)
        } catch (e: Exception) {
            null
        }
    }

    // The spotlight counts as focused from the start; only SpotlightSection's onFocusedChange
    // updates the flag.
    var isSpotlightFocused by remember { mutableStateOf(true) }
    // Paused is forced on during row reordering and restored afterwards.
    val isSpotlightPaused = remember { mutableStateOf(false) }
    val selectedSpotlightItem = remember { mutableStateOf<ContentItem?>(null) }
    val machine = remember { SpotlightMachine<ContentItem>(0) }
    // Any machine state other than Focused clears the selection to null.
    val syncSelection: () -> Unit = remember { { selectedSpotlightItem.value = (machine.state as? SpotlightState.Focused<ContentItem>)?.item } }
    // The reveal is one-way: it is only ever set to true in this function, never back to false.
    var isRevealed by remember { mutableStateOf(false) }

    val noSpotlight = spotlightItems.value.isEmpty()
    val hasSpotlight = !noSpotlight

    // Rows shown on screen; kept on the last non-empty state once revealed to avoid flicker
    val rowState = contentRowViewModel.container.stateFlow.collectAsState()
    // Starts from the current row state so the first frame already has whatever rows exist.
    val displayedRowState = remember { mutableStateOf(rowState.value) }
    LaunchedEffect(rowState.value, isRevealed) {
        // Before the reveal, every state is copied, including empty ones. After it, empty states
        // are ignored. Example: with five rows on screen, a reload that briefly emits zero rows
        // leaves the five rows displayed until a non-empty state arrives.
        if (!isRevealed || rowState.value.contentRows.isNotEmpty()) {
            displayedRowState.value = rowState.value
        }
    }

    // Null when the context is not MainActivity; the overlay code below then sees no overlays.
    val activity = context as? MainActivity
    // The spotlight's Play asks for the providers dialog (streamingViewModel.showDialog): once its providers are in,
    // StreamingDialogOpenEffect opens the activity's where-to-watch overlay for that title.
    val dialogRequested = streamingViewModel.dialogRequested.collectAsState()
    val dialogSessionId = streamingViewModel.dialogSessionId.collectAsState()
    val providersState = streamingViewModel.providers.collectAsState()
    val providersError = streamingViewModel.error.collectAsState()
    // The effect restarts when any of the five keys changes. The movie id, kind, title, year and
    // poster are read from the view model at that moment and wrapped in fresh states, so they hold
    // the values from the last restart, not later ones.
    LaunchedEffect(dialogRequested.value, dialogSessionId.value, providersState.value, providersLoading.value, providersError.value) {
        StreamingDialogOpenEffect(activity, streamingViewModel, dialogRequested, mutableStateOf(streamingViewModel.currentMovieId.orEmpty()),
            providersState, providersLoading, providersError, dialogSessionId, mutableStateOf(streamingViewModel.currentIsMovie),
            mutableStateOf(streamingViewModel.currentTitle), mutableStateOf<String?>(streamingViewModel.currentYear), mutableStateOf<String?>(streamingViewModel.currentPoster))()
    }
    // The fallback reports no overlay visible, so the reveal is not blocked.
    val overlayVisibleFlow = remember(activity) { activity?.overlayVisible ?: MutableStateFlow(false) }
    val overlayVisible = overlayVisibleFlow.collectAsState()
    // The fallback counts the home as resumed, so the reveal can proceed without an activity.
    val homeResumedFlow = remember(activity) { activity?.homeResumed ?: MutableStateFlow(true) }
    val homeResumed = homeResumedFlow.collectAsState()
    val channelsVisible by AndroidChannelRepository.getInstance(context).channelsVisible.collectAsState()

    // True when there are rows to show or channels are visible; both reads are State reads, so the
    // derived value updates with either.
    val hasVisibleRows = remember {
        derivedStateOf { displayedRowState.value.contentRows.isNotEmpty() || channelsVisible }
    }
    val visibleRows = remember {
        derivedStateOf { displayedRowState.value.contentRows }
    }

    val layout = rememberHomeLayout()
    // The presenter object is swapped only when the rows kind changes; any other kind than TABBED
    // gets the stacked presenter.
    val presenter: RowsPresenter = remember(layout.rows) {
        if (layout.rows == RowsPresenterKind.TABBED) TabbedRowsPresenter else StackedRowsPresenter
    }

    val isBackdrop = layout.placement == SpotlightPlacement.BACKDROP
    val isSide = layout.placement == SpotlightPlacement.SIDE
    // Backdrop and side placements both draw the spotlight underneath the rows instead of above
    // them.
    val spotlightBehindRows = isBackdrop || isSide

    // These globals are written during every composition, so row code reading HomeLayoutMode
    // always sees the latest layout values.
    HomeLayoutMode.titleAboveState = layout.titleAbove
    HomeLayoutMode.rowSpacingState = layout.rowSpacingDp
    HomeLayoutMode.cardSpacingState = layout.cardSpacingDp
    HomeLayoutMode.cinematicState = layout.cinematic
    HomeLayoutMode.tabbedPreload = layout.tabbedPreload
    HomeLayoutMode.actionBar = layout.actionBar
    val isReordering = RowReorderMode.lockedRowId.value != null
    // Single-row mode is turned off while any row is locked for reordering, so all rows stay
    // reachable.
    HomeLayoutMode.singleRowState = layout.singleRow && !isReordering

    DisposableEffect(isBackdrop, isSide) {
        Log.d("HomeTabContent", "Spotlight placement: backdrop=$isBackdrop side=$isSide")
        onDispose { }
    }

    val actionBar = layout.actionBar
    DisposableEffect(actionBar) {
        Log.d("HomeTabContent", "Action bar: $actionBar")
        onDispose { }
    }

    // Any placement that is neither backdrop nor side is treated as INLINE.
    val capabilities = SpotlightCapabilities.forPlacement(
        SpotlightPresentation.fromThemeId(themeId.value),
        if (isBackdrop) SpotlightPlacement.BACKDROP else if (isSide) SpotlightPlacement.SIDE else SpotlightPlacement.INLINE,
        actionBar
    )

    DisposableEffect(spotlightBehindRows, actionBar, presenter) {
        Log.d(
            "HomeTabContent",
            "Rows: behindSpotlight=$spotlightBehindRows presenter=$presenter count=${visibleRows.value.size}"
        )
        onDispose { }
    }

    // The Watch Next list the Watch Next row reads: empty for a user who started nothing.
    val watchNextList = remember { SmartListManagerProvider.getInstance().findList(AndroidChannelRepository.WATCH_NEXT_LIST_ID) }.collectAsState(null)
    // Recomputed when the displayed rows, the row state or the Watch Next list change.
    val homeContent = remember {
        derivedStateOf { HomeContent.from(visibleRows.value, displayedRowState.value, watchNextList.value) }
    }
    val rowCount = remember {
        derivedStateOf { displayedRowState.value.contentRows.size }
    }

    // Worked cases: a spotlight plus one row gives true, no spotlight and one row gives false, and
    // no spotlight with two rows gives true. It is only used as a key for the reveal effect.
    val hasSections = (!noSpotlight && rowCount.value >= 1) || rowCount.value >= 2
    val hasContent = !noSpotlight || hasVisibleRows.value

    // Reveal the home once there is something to show and no overlay covers it
    LaunchedEffect(hasSections, hasContent, homeResumed.value, channelsVisible, overlayVisible.value) {
        // The reveal needs content, a resumed home and no visible overlay. Because of the
        // isRevealed check, later key changes do nothing once it is set.
        if (!isRevealed && hasContent && homeResumed.value && !overlayVisible.value) {
            isRevealed = true
        }
    }

    LaunchedEffect(Unit) {
        // A one-shot check at first composition, without the resume and overlay conditions, so
        // content that is already present (such as cached rows) reveals at once.
        if (!isRevealed && (hasSpotlight || hasVisibleRows.value || channelsVisible)) {
            isRevealed = true
        }
    }

    // Home counts as ready, lifting the loading mask, once it has content, or after the fallback delay without any.
    LaunchedEffect(hasContent) { markHomeReadyAfterDelay(hasContent, context) }

    LaunchedEffect(providersLoading.value, providers.size) {
        streamingLoading.value = providersLoading.value
        // The label is the provider count as text: three providers give "3", and none gives an
        // empty string.
        streamingLabel.value = if (providers.isEmpty()) "" else providers.size.toString()
    }

    // Applied to the root box, so spotlight, scrim and rows fade in together over 800 ms.
    val revealAlpha = animateFloatAsState(
        if (isRevealed) 1.0f else 0.0f,
        tween(800, easing = LinearEasing),
        label = "revealAlpha"
    )
    // The spotlight settles from 110% to full size over one second as the reveal happens.
    val spotlightZoom = animateFloatAsState(
        if (isRevealed) 1.0f else 1.1f,
        tween(1000, easing = FastOutSlowInEasing),
        label = "spotlightZoom"
    )
    // No duration is given, so Compose's default tween length is used.
    val rowsZoom = animateFloatAsState(
        if (isRevealed) 1.0f else 0.95f,
        tween(easing = FastOutSlowInEasing),
        label = "rowsZoom"
    )

    val defaultBackground = Pal.background
    val backgroundColorState = remember { mutableStateOf(defaultBackground) }
    // The default colour is captured once; the focus observer and the effects below reset to this
    // value.
    var backgroundColor by backgroundColorState
    // The spotlight follows the focus manager: compact over the rows, normal on the tabs, the row tint reset off the rows.
    LaunchedEffect(Unit) {
        // Launched once. It writes into the same backgroundColorState that the animated background
        // follows.
        observeSpotlightFocus(machine, syncSelection, selectedSpotlightItem, spotlightExpanded, { }, mutableStateOf(null),
            mutableStateOf(null), mutableStateOf(null), mutableStateOf(false), mutableStateOf(false), defaultBackground, backgroundColorState)
    }
    val animatedBackground by animateColorAsState(
        backgroundColor,
        tween(800),
        label = "backgroundColorAnimation"
    )

    val previousSpotlightItem = remember { mutableStateOf<ContentItem?>(null) }
    val selectedKey = selectedSpotlightItem.value?.id
    // When nothing is selected, the spotlight is paused or the spotlight is expanded, the
    // background returns to default. Otherwise the current tint is left as it is.
    LaunchedEffect(selectedKey) {
        if (selectedSpotlightItem.value == null || isSpotlightPaused.value || spotlightExpanded.value) {
            backgroundColor = defaultBackground
        }
    }

    val pendingSpotlightItem = remember { mutableStateOf<ContentItem?>(null) }
    val lastSyncedItem = remember { mutableStateOf<ContentItem?>(null) }

    // Follows the spotlight machine and reports the current spotlight item
    LaunchedEffect(Unit) {
        // Each change of the selection is followed here, and the machine's current state is then
        // copied back through syncSelection.
        snapshotFlow { selectedSpotlightItem.value }.collect { item ->
            previousSpotlightItem.value = selectedSpotlightItem.value
            syncSelection()
            lastSyncedItem.value = item
            // The caller gets the selection as it stands after the sync, which may differ from the
            // emitted item.
            onSpotlightItemChanged(selectedSpotlightItem.value)
            // Losing the selection while the spotlight is focused, collapsed and running drops any
            // pending item and resets the tint.
            if (item == null && !spotlightExpanded.value && isSpotlightFocused && !isSpotlightPaused.value) {
                pendingSpotlightItem.value = null
                backgroundColor = defaultBackground
            }
        }
    }

    val selectionDebounceMs = 300L
    LaunchedEffect(Unit) {
        // collectLatest cancels the delay whenever a newer pending item arrives, so only the last
        // one focuses the machine. Example: A set, then B 100 ms later, means only B is focused,
        // 300 ms after it was set.
        snapshotFlow { pendingSpotlightItem.value }.collectLatest { item ->
            if (item != null) {
                delay(selectionDebounceMs)
                machine.focus(item)
                syncSelection()
            }
        }
    }

    // Spotlight and rows are composed on separate frames to spread the initial work
    var showSpotlight by remember { mutableStateOf(false) }
    var showRows by remember { mutableStateOf(false) }
    val deferHeavyContent = true
    LaunchedEffect(Unit) {
        // Waits one frame before composing the spotlight.
        if (deferHeavyContent) withFrameNanos { }
        showSpotlight = true
        // A second frame passes before the rows appear, unless the spotlight is expanded; in that
        // case the rows come in the same frame as the spotlight.
        if (deferHeavyContent && !spotlightExpanded.value) withFrameNanos { }
        showRows = true
    }

    val reorderingRowId: String? by RowReorderMode.lockedRowId
    val pausedBeforeReorder = remember { mutableStateOf(false) }
    // Keyed on the boolean, so moving the lock from row to row keeps the pause state saved when
    // reordering began, and that state is restored when the lock clears.
    LaunchedEffect(reorderingRowId != null) {
        if (reorderingRowId != null) {
            pausedBeforeReorder.value = isSpotlightPaused.value
            isSpotlightPaused.value = true
        } else {
            isSpotlightPaused.value = pausedBeforeReorder.value
        }
    }

    LaunchedEffect(selectedTabIndex) {
        // The providers are refreshed each time the selected tab changes, including at first
        // composition.
        updateStreamingProviders(selectedTabIndex, streamingViewModel)
    }

    // The spotlight follows the controller's target height with a 300 ms ease.
    val spotlightHeight = animateDpAsState(
        SpotlightDimensionController.targetHeight.value,
        tween(300, easing = FastOutSlowInEasing),
        label = "spotlightHeight"
    )

    LaunchedEffect(spotlightExpanded.value) {
        Log.d("HomeTabContent", "Spotlight height while expanded=${spotlightExpanded.value}")
    }

    // A focused spotlight gets a deeper, further-offset shadow (24/6 dp against 8/3 dp).
    val spotlightShadowElevation = animateDpAsState(
        if (isSpotlightFocused) 24.dp else 8.dp,
        tween(200, easing = FastOutSlowInEasing),
        label = "spotlightShadowElevation"
    )
    val spotlightShadowOffset = animateDpAsState(
        if (isSpotlightFocused) 6.dp else 3.dp,
        tween(200, easing = FastOutSlowInEasing),
        label = "spotlightShadowOffset"
    )

    // Rows are pushed below the spotlight; the target is frozen while the spotlight is expanded
    val rowsPushHeightTarget = maxOf(SpotlightDimensionController.targetHeight.value, 430.dp) + 1.dp
    // The push is at least 430 dp plus 1 dp: a 300 dp target gives 431 dp, and a 500 dp target
    // gives 501 dp.
    var rowsPushTarget by remember { mutableStateOf(rowsPushHeightTarget) }
    // While the spotlight is expanded, tracking stops, so the rows keep their last push target
    // instead of following the taller spotlight; they fade out instead.
    var trackSpotlightHeight by remember { mutableStateOf(true) }
    LaunchedEffect(spotlightExpanded.value) {
        trackSpotlightHeight = !spotlightExpanded.value
    }
    if (trackSpotlightHeight) {
        rowsPushTarget = rowsPushHeightTarget
    }
    val rowsPushHeight by animateDpAsState(
        rowsPushTarget,
        tween(300, easing = FastOutSlowInEasing),
        label = "rowsPushHeight"
    )
    // The rows fade out completely while the spotlight is expanded.
    val rowsAlpha = animateFloatAsState(
        if (spotlightExpanded.value) 0.0f else 1.0f,
        tween(300, easing = FastOutSlowInEasing),
        label = "rowsAlpha"
    )

    val overlayStackFlow = remember(activity) {
        activity?.overlayStack ?: MutableStateFlow(emptyList())
    }
    val closingOverlaysFlow = remember(activity) {
        activity?.closingOverlays ?: MutableStateFlow(emptySet())
    }
    val overlayStack by overlayStackFlow.collectAsState()
    val closingOverlays by closingOverlaysFlow.collectAsState()
    // Only a full-screen movie detail overlay that is not in the closing set counts as active.
    val movieOverlayActive = overlayStack.any {
        it is MainActivity.OverlayItem.MovieDetail && it.isFullScreen && it !in closingOverlays
    }

    LaunchedEffect(movieOverlayActive, isBackdrop, isSide) {
        Log.d(
            "HomeTabContent",
            "Movie overlay active=$movieOverlayActive backdrop=$isBackdrop side=$isSide"
        )
    }

    // Bounds of the rows area [0] and the side spotlight [1]
    val gestureRects = remember { List(2) { mutableStateOf<Rect?>(null) } }
    val view = LocalView.current
    // System gesture exclusion exists from Android Q onward. This collector restarts whenever the
    // overlay or side flags change.
    LaunchedEffect(movieOverlayActive, isSide) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Rectangles not yet measured are dropped by mapNotNull.
            snapshotFlow { gestureRects.mapNotNull { it.value } }.collect { rects ->
                view.systemGestureExclusionRects = if (isSide && !movieOverlayActive) {
                    rects.map {
                        android.graphics.Rect(it.left.toInt(), it.top.toInt(), it.right.toInt(), it.bottom.toInt())
                    }
                } else {
                    emptyList()
                }
            }
        }
    }

    DisposableEffect(Unit) {
        // The global expansion flag is cleared on leaving composition, so the next home starts
        // collapsed.
        onDispose { SpotlightExpansionState.shouldExpandSpotlight.value = false }
    }

    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    // The rows take the width the side panel leaves, plus 8 dp of overlap. Example: a 960 dp
    // screen with a 35% panel gives 8/960 + 0.65 ≈ 0.658. The result is capped at 1.
    val rowsWidthFraction = if (isSide) {
        (8.0f / screenWidthDp + (1.0f - layout.sideWidthPercent / 100.0f)).coerceAtMost(1.0f)
    } else {
        1.0f
    }
    // Peek mode needs backdrop placement and single-row mode, and not reordering.
    val singleRowPeekMode = isBackdrop && layout.singleRow && !isReordering

    val skinLayout: SkinLayout = LocalSkin.current.layout
    val rowPadding = skinLayout.rowVerticalPadding
    // Row chrome is the skin's vertical row padding.
    val rowChrome = rowPadding
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp

    val rowsHeightPx = HomeLayoutMode.singleRowHeightState
    // A measured single-row height in pixels wins when one has been reported. Otherwise the height
    // is estimated from the tallest card type among the current rows, using 180 when there are
    // none.
    val rowsHeight: Dp = if (rowsHeightPx > 0) {
        with(LocalDensity.current) { rowsHeightPx.toDp() }
    } else {
        val tallestCard = homeContent.value.rows.maxOfOrNull { cardHeightFor(it.row.displayType) }
        rowHeightFor(tallestCard ?: 180, rowChrome)
    }
    // The area is the screen minus 320 dp, clamped between rowsHeight and rowsHeight plus twice
    // the padding. Example: a 540 dp screen, 200 dp rows and 16 dp padding give 220 dp, which lies
    // inside [200, 232].
    val rowsAreaHeight = (screenHeight - 320.dp)
        .coerceAtLeast(rowsHeight)
        .coerceAtMost(rowPadding * 2 + rowsHeight)

    val bottomBarVisible = HomeScreenCompositionCache.getOrCreate().bottomBarVisible.value
    // The side panel and single-row box stay 56 dp above the bottom while the bar is visible, and
    // 8 dp otherwise.
    val sidePanelBottom = animateDpAsState(
        if (bottomBarVisible) 56.dp else 8.dp,
        tween(300, easing = FastOutSlowInEasing),
        label = "sidePanelBottom"
    )

    val firstRow = homeContent.value.rows.firstOrNull()
    // Card height comes from the first row's display type, or 180 dp when there are no rows.
    val cardHeight = (firstRow?.row?.displayType?.let { cardHeightFor(it) } ?: 180).dp
    val rowHeaderHeight = LocalSkin.current.layout.rowHeaderHeight
    // The peek offset only applies while the spotlight is at this default 430 height.
    val isDefaultSpotlightHeight = SpotlightDimensionController.currentHeight == 430

    // In single-row mode the row is pushed down so only part of its cards peeks above the fold
    val singleRowPeekTarget = if (singleRowPeekMode && isDefaultSpotlightHeight) {
        ((rowsAreaHeight + rowsHeight) / 2 -
            (SINGLE_ROW_CARD_PEEK * cardHeight + (rowsHeight - rowHeaderHeight - cardHeight).coerceAtLeast(0.dp)))
            .coerceAtLeast(0.dp)
    } else {
        // With no peek, no offset is applied. Example of the peek branch: area 220, rows 200, card
        // 150 and header 30 give (420/2) − (45 + 20) = 145 dp of downward offset.
        0.dp
    }

    LaunchedEffect(
        singleRowPeekMode,
        isDefaultSpotlightHeight,
        rowsHeight,
        rowsAreaHeight,
        cardHeight,
        rowHeaderHeight,
        singleRowPeekTarget
    ) {
        Log.d(
            "HomeTabContent",
            "Single row: mode=$singleRowPeekMode defaultHeight=$isDefaultSpotlightHeight " +
                "rowsHeight=$rowsHeight rowsHeightPx=$rowsHeightPx area=$rowsAreaHeight card=$cardHeight " +
                "header=$rowHeaderHeight bottomBar=$bottomBarVisible screen=$screenHeight " +
                "peek=$singleRowPeekTarget bottom=${sidePanelBottom.value}"
        )
    }

    // The peek offset eases over 320 ms, so switching modes slides the row instead of jumping.
    val singleRowPeek by animateDpAsState(
        singleRowPeekTarget,
        tween(320, easing = FastOutSlowInEasing),
        label = "singleRowPeek"
    )
    // The backdrop reaches up by the header height only while the bottom bar shows.
    val spotlightTopBleed = animateDpAsState(
        if (isBackdrop && bottomBarVisible) HomeHeaderHeight else 0.dp,
        tween(300, easing = FastOutSlowInEasing),
        label = "spotlightTopBleed"
    )
    val spotlightScreenHeight = LocalConfiguration.current.screenHeightDp.dp

    // Root layer: the glass background takes the animated tint, and the whole tree fades by the
    // reveal alpha.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .glassBackground(animatedBackground)
            .graphicsLayer { alpha = revealAlpha.value }
    ) {
        if (showSpotlight) {
            key("spotlight_anti_lag") {
                // Non-backdrop placements provide null for the top bleed.
                CompositionLocalProvider(
                    LocalSpotlightTopBleed provides (if (isBackdrop) spotlightTopBleed.value else null)
                ) {
                    Box(
                        modifier = Modifier
                            .then(
                                if (isSide) {
                                    // The side panel takes its percentage of the width on the
                                    // chosen edge, stops above the bottom bar, and records its
                                    // window bounds as the second exclusion rectangle.
                                    Modifier
                                        .fillMaxWidth(layout.sideWidthPercent / 100.0f)
                                        .fillMaxHeight()
                                        .align(if (layout.sidePosition == SidePosition.LEFT) Alignment.TopStart else Alignment.TopEnd)
                                        .padding(bottom = sidePanelBottom.value)
                                        .onGloballyPositioned { gestureRects[1].value = it.boundsInWindow() }
                                } else {
                                    // A backdrop fills the screen height plus the top bleed; an
                                    // inline spotlight uses the animated controller height.
                                    Modifier
                                        .fillMaxWidth()
                                        .height(
                                            if (isBackdrop) spotlightScreenHeight + spotlightTopBleed.value
                                            else spotlightHeight.value
                                        )
                                }
                            )
                            .graphicsLayer {
                                // The zoom is done in the graphics layer, so it does not change
                                // the layout size.
                                scaleX = spotlightZoom.value
                                scaleY = spotlightZoom.value
                            }
                    ) {
                        // For a backdrop with 430 dp height and no bleed, the info zone passed
                        // here is Top(430).
                        SpotlightSection(
                            items = spotlightItems.value,
                            settings = spotlightSettings.value,
                            selectedItem = selectedSpotlightItem,
                            theme = theme,
                            capabilities = capabilities,
                            spotlightViewModel = spotlightViewModel,
                            traktViewModel = traktViewModel,
                            streamingViewModel = streamingViewModel,
                            expanded = spotlightExpanded,
                            behindRows = spotlightBehindRows,
                            // A backdrop spotlight draws its info and buttons in the band above the rows (its height and top bleed),
                            // a side panel at its bottom.
                            infoZone = if (isBackdrop) SpotlightInfoZone.Top((spotlightHeight.value + spotlightTopBleed.value).value.toInt().coerceAtLeast(0))
                                else if (isSide) SpotlightInfoZone.Bottom() else SpotlightInfoZone.Full.INSTANCE,
                            hasFocus = hasFocus,
                            isFocused = isSpotlightFocused,
                            onFocusedChange = { isSpotlightFocused = it },
                            shadowElevation = spotlightShadowElevation.value,
                            shadowOffset = spotlightShadowOffset.value,
                            streamingLabel = streamingLabel,
                            streamingLoading = streamingLoading,
                            streamingPrimary = streamingPrimary,
                            streamingSecondary = streamingSecondary,
                            streamingTertiary = streamingTertiary,
                            streamingExtra = streamingExtra,
                            onItemClick = onItemClick,
                            onRowFocused = onRowFocused,
                            onAction = onSpotlightAction,
                            onFocusChanged = onSpotlightFocusChanged
                        )
                    }
                }
            }
        }

        // Scrim between the backdrop spotlight and the rows
        if (isBackdrop) {
            // The scrim is transparent down to scrimStartPercent of the height, then blends to the
            // page background at scrimPercent opacity at the bottom. Example: 40 and 80 give a
            // clear top 40% and an 80%-opaque bottom edge.
            Box(
                Modifier
                    .fillMaxSize()
                    .applyFrosted(true)
                    .background(
                        Brush.verticalGradient(
                            layout.scrimStartPercent / 100.0f to Color.Transparent,
                            1.0f to Pal.background.copy(alpha = layout.scrimPercent / 100.0f)
                        )
                    )
            )
        }

        if (showRows) {
            key("content_rows_anti_lag") {
                Box(
                    modifier = Modifier
                        .fillMaxWidth(rowsWidthFraction)
                        .then(if (singleRowPeekMode) Modifier else Modifier.fillMaxHeight())
                        .align(
                            if (singleRowPeekMode) {
                                // In peek mode the rows sit at the bottom. With a left side panel
                                // they move to the right edge, and in every other case they sit at
                                // top left.
                                Alignment.BottomStart
                            } else if (isSide && layout.sidePosition == SidePosition.LEFT) {
                                Alignment.TopEnd
                            } else {
                                Alignment.TopStart
                            }
                        )
                        .then(
                            if (singleRowPeekMode) {
                                // Bottom padding is 48 dp with the bar and 0 dp without. The
                                // offset moves the fixed-height area down without changing its
                                // layout size, so part of the cards falls below the screen.
                                Modifier
                                    .padding(bottom = sidePanelBottom.value - 8.dp)
                                    .offset(y = singleRowPeek)
                                    .height(rowsAreaHeight)
                            } else {
                                // Side rows start 8 dp from the top; all other rows sit below the
                                // spotlight by the animated push height.
                                Modifier.padding(top = if (isSide) 8.dp else rowsPushHeight)
                            }
                        )
                        .then(
                            if (isSide) {
                                // Side placement records the rows' window bounds as the first
                                // exclusion rectangle.
                                Modifier.onGloballyPositioned { gestureRects[0].value = it.boundsInWindow() }
                            } else {
                                Modifier
                            }
                        )
                        .graphicsLayer { alpha = rowsAlpha.value }
                        .graphicsLayer {
                            // Only non-side rows get the reveal zoom.
                            if (!isSide) {
                                scaleX = rowsZoom.value
                                scaleY = rowsZoom.value
                            }
                        }
                ) {
                    DisposableEffect(Unit) {
                        onDispose { }
                    }
                    // Clicks and focus both call machine.focus before syncSelection, so the
                    // spotlight shows the item before onItemClick runs. Long clicks only forward
                    // the item and its row. Each callback casts its argument to ContentItem and
                    // looks up the row in the current home content.
                    presenter.render(
                        homeContent.value,
                        contentRowViewModel,
                        { clicked -> val item = clicked as ContentItem; val row = homeContent.value.rowFor(item)
                            machine.focus(item)
                            syncSelection()
                            onItemClick(item, row)
                        },
                        { focused -> val item = focused as ContentItem
                            machine.focus(item)
                            syncSelection()
                        },
                        fragmentManager,
                        Modifier,
                        { held -> (held as ContentItem).let { onItemLongClick(it, homeContent.value.rowFor(it)) } },
                        hasFocus
                    )
                }
            }
        }
    }

    // Logs focus changes together with the current animated spotlight height.
    LaunchedEffect(isSpotlightFocused) {
        Log.d("HomeTabContent", "Spotlight focused=$isSpotlightFocused height=${spotlightHeight.value}")
    }
}
