package com.talvinex.hegemonlauncher.ui.screens

import android.app.Application
import android.os.Bundle
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.viewmodel.compose.viewModel
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.model.ContentItem
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.profile.Profiles
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache
import com.talvinex.hegemonlauncher.ui.components.rememberTabVisibility
import com.talvinex.hegemonlauncher.ui.components.vibecheck.VibeCheckFocusMemory
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.mainmenu.MainMenu
import com.talvinex.hegemonlauncher.ui.mainmenu.menuThickness
import com.talvinex.hegemonlauncher.ui.screens.simple.SimpleLauncherState
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Home tab (2) is the tab the launcher opens on and falls back to. */
const val DEFAULT_TAB_INDEX: Int = 2

/** Read by other files only to make sure this file's statics are set up. */
const val INIT_MARKER: Int = 0

fun readIntState(state: State<Int>): Int = state.value

fun readBooleanState(state: State<Boolean>): Boolean = state.value

fun setBooleanState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun readMenuVisibleState(state: State<Boolean>): Boolean = state.value

/** The menu height in dp, as the plain float [com.talvinex.hegemonlauncher.ui.mainmenu.MenuInset] takes. */
fun readMenuHeight(state: State<Dp>): Float = state.value.value

/**
 * Root of the home screen: the main menu with its six tabs (0 Search, 1 Discover, 2 Home,
 * 3 Citadel, 4 Echo, 5 Apps), the settings drawer, or the simple launcher when that mode is on.
 */
@Composable
fun HomeScreen(
    onNavigate: (Int, Bundle?) -> Unit,
    onSectionChanged: (String) -> Unit = {},
    onBack: () -> Unit = {},
    onSpotlightNavigation: () -> Unit = {},
    fragmentManager: FragmentManager? = null,
    onRegisterSpotlightNavigation: ((String) -> Unit) -> Unit = {},
    onSpotlightSectionNavigation: (String, Any?) -> Unit = { _, _ -> },
    onShowTrailer: (Movie, String) -> Unit = { _, _ -> },
) {
    val context = LocalContext.current
    val mainActivity = context as MainActivity
    val cache = remember { HomeScreenCompositionCache.getOrCreate() }
    val settings = remember { SettingsDataStore.getOrCreate(context.applicationContext) }
    val movieRepository = remember { MovieRepository(context.applicationContext) }
    val traktViewModel: TraktViewModel = viewModel(mainActivity, factory = mainActivity.traktViewModelFactory)
    val contentRowViewModel: ContentRowViewModel = viewModel(
        mainActivity,
        factory = remember { ContentRowViewModelFactory(context.applicationContext as Application, traktViewModel) },
    )

    val tabTitles = listOf(
        stringResource(R.string.search_tab),
        stringResource(R.string.discover_tab),
        stringResource(R.string.home_tab),
        stringResource(R.string.citadel_tab),
        stringResource(R.string.social_tab),
        stringResource(R.string.apps_tab),
    )
    val tabVisibility = rememberTabVisibility()
    val hiddenTabs = tabVisibility.hidden

    val menuStyle = MainMenu.style
    val menuSide = menuStyle.value.side
    val floatingMenu = menuStyle.value.autoHide
    val edgeTray = menuStyle.value.dock
    val simpleLauncher = settings.launcherModeSimple.collectAsState(initial = false)
    val overlayStack = mainActivity.overlayStack.collectAsState()
    val overlayOpen = overlayStack.value.isNotEmpty()
    val currentFocusId = TVFocusManager.getInstance().currentFocusState.collectAsState()

    val tabFocusRequesters = remember { List(tabTitles.size) { FocusRequester() } }
    val menuFocusRequester = remember { FocusRequester() }
    val spotlightFocusRequester = remember { FocusRequester() }
    val contentFocusRequester = remember { FocusRequester() }

    val visitedTabs = remember { mutableStateOf(setOf(cache.selectedTabIndex.value, DEFAULT_TAB_INDEX)) }
    val precomposedOnce = remember { BooleanArray(1) }
    val focusWithoutSelection = remember { mutableStateOf(false) }
    val tabBeforeDrawer = remember { mutableStateOf(cache.selectedTabIndex.value) }
    val navigateToApps = remember { mutableStateOf(false) }
    val menuShouldBeVisible = remember { mutableStateOf(true) }
    val shouldExpandSpotlight = remember { mutableStateOf(false) }
    val drawerKept = remember { mutableStateOf(false) }
    val menuFrozen = remember { mutableStateOf<Boolean?>(null) }
    val lastMenuShown = remember { mutableStateOf<Boolean?>(true) }
    val lastSettingsFocusRequestTs = remember { mutableStateOf(0L) }
    val discoverBackgroundColor = remember { mutableStateOf(Color.Transparent) }

    // A floating menu hides while focus is below it; a fixed menu always shows.
    val shouldShowMenu = remember(floatingMenu) {
        derivedStateOf {
            menuFrozen.value ?: (!floatingMenu || cache.showSettingsDrawer.value ||
                MainMenu.isFocusableEntry(currentFocusId.value) || cache.isMenuVisible.value)
        }
    }
    lastMenuShown.value = shouldShowMenu.value
    val thickness = menuThickness(menuStyle.value)
    val menuOffset = animateDpAsState(if (shouldShowMenu.value) 0.dp else -thickness, label = "menuOffset")
    val contentOffset = animateDpAsState(if (shouldShowMenu.value && !floatingMenu) thickness else 0.dp, label = "contentOffset")
    val menuHeight = remember(thickness) { mutableStateOf(thickness) }

    LaunchedEffect(Unit) { syncMenuStyle(settings) }
    LaunchedEffect(Unit) { registerTabFocusRequesters(cache, tabFocusRequesters, spotlightFocusRequester, contentFocusRequester) }
    DisposableEffect(tabFocusRequesters) { TabFocusDisposable(tabFocusRequesters) }
    DisposableEffect(menuSide, menuHeight) {
        MenuInsetLambda(menuSide, menuHeight, 0).invoke()
        InsetProviderDisposable()
    }
    LaunchedEffect(cache.selectedTabIndex.value, hiddenTabs) {
        onSectionChanged("tab_${cache.selectedTabIndex.value}")
        updateVisitedTabs(precomposedOnce, tabTitles, visitedTabs, hiddenTabs, cache.selectedTabIndex)
    }
    LaunchedEffect(cache.selectedTabIndex.value) { resetRows(cache.selectedTabIndex); restoreTabFocus(visitedTabs, cache, cache.selectedTabIndex) }
    LaunchedEffect(tabVisibility.settled, hiddenTabs) { guardHiddenTab(tabVisibility, hiddenTabs, cache, cache.selectedTabIndex) }
    LaunchedEffect(cache.needsFocusOnTab.value, cache.tabsInitialized.value) {
        checkTabFocus(cache, cache.needsFocusOnTab, cache.tabsInitialized, tabFocusRequesters)
    }
    LaunchedEffect(cache.showSettingsDrawer.value) { updateDrawerKept(edgeTray, cache.showSettingsDrawer, drawerKept) }
    LaunchedEffect(overlayOpen) { updateMenuFrozenState(overlayOpen, false, menuFrozen, lastMenuShown) }
    LaunchedEffect(shouldExpandSpotlight.value) { updateSpotlightMenuVisibility(shouldExpandSpotlight, menuShouldBeVisible) }
    LaunchedEffect(Unit) {
        registerHomeFocusAreas()
        cache.homeScreenComposed.value = true
        AppLogger.d("HomeScreen", "Home screen composed (tab=${cache.selectedTabIndex.value})")
    }

    val onNavigateToSettings = remember(onNavigate) {
        { onNavigate(R.id.action_homeFragment_to_settingsFragment, null) }
    }
    val onNavigateToVibeCheck = remember(onNavigate) {
        {
            // Passes the last focused mood so the destination can restore focus to it; a null source focus
            // id is stored as an empty string, so the key is always present.
            onNavigate(R.id.action_homeFragment_to_vibeCheckFragment, Bundle().apply {
                putString("selectedMoodId", VibeCheckFocusMemory.getLastFocusedMoodId())
                putString("sourceFocusId", TVFocusManager.getInstance().getCurrentFocusedId() ?: "")
            })
        }
    }

    HomeScreenContent(
        cache.selectedTabIndex,
        cache.showSettingsDrawer,
        mainActivity,
        cache,
        context,
        menuSide,
        floatingMenu,
        overlayOpen,
        edgeTray,
        simpleLauncher,
        onNavigateToSettings,
        tabFocusRequesters,
        menuFocusRequester,
        menuStyle,
        currentFocusId,
        shouldShowMenu,
        menuOffset,
        tabTitles,
        onNavigateToVibeCheck,
        hiddenTabs,
        discoverBackgroundColor,
        focusWithoutSelection,
        cache.previousTabIndex,
        tabBeforeDrawer,
        navigateToApps,
        menuShouldBeVisible,
        drawerKept,
        menuFrozen,
        contentOffset,
        visitedTabs,
        { personId -> mainActivity.openPersonDetail(personId) },
        movieRepository,
        { movie, language -> (movie as? Movie)?.let { onShowTrailer(it, language as? String ?: "en") } },
        { movie, _ -> (movie as? Movie)?.let { mainActivity.openMovieDetail(it, null, null) } },
        contentFocusRequester,
        { movie, origin -> ((movie as? ContentItem)?.let(::rowItemMovie) ?: movie as? Movie)?.let { if (Profiles.isActiveKids(context)) mainActivity.playMovieFromKids(it) else mainActivity.openMovieDetail(it, origin as? String, null) } },
        contentRowViewModel,
        onRegisterSpotlightNavigation,
        cache.activeAppIndex,
        cache.tabsInitialized,
        lastSettingsFocusRequestTs,
    )()
}

/** A home row card's item as the movie its detail opens on, as ContentRowsFragment builds it for a selection. */
private fun rowItemMovie(item: ContentItem): Movie = Movie(
    id = if (item.isMovie || item.id.startsWith("tv_")) item.id else "tv_${item.id}",
    title = item.title, overview = item.description, posterPath = item.posterPath, backdropPath = item.backdropPath,
    logoPath = item.logoPath ?: "", releaseDate = item.releaseDate, rating = item.rating.toDouble(),
    source = MovieSource.TMDB, isMovie = item.isMovie,
)

/** Entering the simple launcher marks the home as ready, as the full home does once its rows load. */
internal fun onSimpleLauncherShown(mainActivity: MainActivity) {
    SimpleLauncherState.setEnabled(true)
    mainActivity.markHomeReady()
}

/**
 * Runs whenever the tab, focus or menu visibility changes under a sampled backdrop: the tab that
 * is drawn behind the menu becomes the selected one.
 */
internal suspend fun refreshMenuBackdrop(
    backdrop: Any?,
    glassConfig: com.talvinex.hegemonlauncher.ui.glass.GlassConfig,
    animatedBackdrop: Boolean,
    context: android.content.Context,
    shownTabIndex: androidx.compose.runtime.MutableIntState,
    selectedTabIndex: MutableState<Int>,
) {
    if (backdrop == null || !glassConfig.enabled) return
    // While the home backdrop animates, wait for the transition before re-sampling.
    if (animatedBackdrop) delay(300)
    shownTabIndex.intValue = selectedTabIndex.value
}

/** Opening the drawer stamps the time of the focus request; closing it returns focus to the tab bar. */
internal fun onSettingsDrawerToggled(lastSettingsFocusRequestTs: MutableState<Long>, showSettingsDrawer: MutableState<Boolean>) {
    if (showSettingsDrawer.value) {
        lastSettingsFocusRequestTs.value = System.currentTimeMillis()
    }
}

/** Once the leanback rows are ready with nothing focused, focus moves to their first card. */
fun launchFocusFirstContentRow() {
    CoroutineScope(Dispatchers.Main).launch { focusFirstContentRow() }
}

/** Starts one of the home screen's delayed focus resets on the main thread. */
fun launchFocusReset(block: suspend (CoroutineScope) -> Unit) {
    CoroutineScope(Dispatchers.Main).launch(block = block)
}

/** Height of the home menu bar; screens pad by it while the bar shows. */
val homeMenuHeight: Dp get() = menuThickness(MainMenu.style.value)

val HomeHeaderHeight: Dp get() = homeMenuHeight

val HomeTopBarHeight: Dp get() = homeMenuHeight

val HomeBottomBarHeight: Dp get() = homeMenuHeight
