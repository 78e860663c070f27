/*
 * Renders the launcher home screen as one composable object: it draws either the simple launcher
 * screen or the full layout, which has a menu anchored to one edge, the tab content, a peek handle
 * and an optional settings drawer, with a focus overlay over everything. All shared state comes in
 * as State or MutableState handles, so reading them inside invoke ties recomposition to their
 * changes, and writes made here or by children reach every other reader. In the full layout the
 * content box is attached to a LiveBackdrop through LiveBackdropHandler hooks, and the menu gets
 * the same backdrop through LocalLiveBackdrop. A LaunchedEffect calls refreshMenuBackdrop whenever
 * the tab, focus, menu visibility or background image changes.
 */
package com.talvinex.hegemonlauncher.ui.screens

import android.content.Context
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache
import com.talvinex.hegemonlauncher.ui.components.focusoverlay.FocusOverlay
import com.talvinex.hegemonlauncher.ui.glass.LiveBackdropHandler
import com.talvinex.hegemonlauncher.ui.glass.GlassBackdrop
import com.talvinex.hegemonlauncher.ui.glass.LiveBackdrop
import com.talvinex.hegemonlauncher.ui.glass.LocalGlassConfig
import com.talvinex.hegemonlauncher.ui.glass.LocalLiveBackdrop
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode
import com.talvinex.hegemonlauncher.ui.mainmenu.MainMenuStyle
import com.talvinex.hegemonlauncher.ui.mainmenu.MenuPeekHandle
import com.talvinex.hegemonlauncher.ui.mainmenu.MenuSide
import com.talvinex.hegemonlauncher.ui.screens.home.SettingsDrawerContainer
import com.talvinex.hegemonlauncher.ui.screens.home.TabContent
import com.talvinex.hegemonlauncher.ui.screens.simple.SimpleLauncherScreen
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel

/**
 * The constructor only stores handles and callbacks. Mutable handles such as selectedTabIndex,
 * showSettingsDrawer and visitedTabs are shared with the caller, so this class and its children
 * read and write the same state as the rest of the screen.
 */
internal class HomeScreenContent(
    private val selectedTabIndex: MutableState<Int>,
    private val showSettingsDrawer: MutableState<Boolean>,
    private val mainActivity: MainActivity,
    private val cache: HomeScreenCompositionCache,
    private val context: Context,
    private val menuSide: MenuSide,
    private val floatingMenu: Boolean,
    private val overlayOpen: Boolean,
    private val edgeTray: Boolean,
    private val simpleLauncher: State<Boolean>,
    private val onNavigateToSettings: () -> Unit,
    private val tabFocusRequesters: List<FocusRequester>,
    private val menuFocusRequester: FocusRequester,
    private val menuStyle: MutableState<MainMenuStyle>,
    private val currentFocusId: State<String?>,
    private val shouldShowMenu: State<Boolean>,
    private val menuOffset: State<Dp>,
    private val tabTitles: List<String>,
    private val onNavigateToVibeCheck: () -> Unit,
    private val hiddenTabs: Set<Int>,
    private val discoverBackgroundColor: State<Color>,
    private val focusWithoutSelection: MutableState<Boolean>,
    private val previousTabIndex: MutableState<Int>,
    private val tabBeforeDrawer: MutableState<Int>,
    private val navigateToApps: MutableState<Boolean>,
    private val menuShouldBeVisible: MutableState<Boolean>,
    private val drawerKept: MutableState<Boolean>,
    private val menuFrozen: MutableState<Boolean?>,
    private val contentOffset: State<Dp>,
    private val visitedTabs: MutableState<Set<Int>>,
    private val onPersonSelected: (Int) -> Unit,
    private val movieRepository: MovieRepository,
    private val onShowTrailerPlayer: (Any, Any?) -> Unit,
    private val onShowStreamingDialog: (Any, Any?) -> Unit,
    private val contentFocusRequester: FocusRequester,
    private val onMovieSelected: (Any, Any?) -> Unit,
    private val contentRowViewModel: ContentRowViewModel,
    private val onRegisterSpotlightNavigation: ((String) -> Unit) -> Unit,
    private val activeAppIndex: MutableState<Int>,
    private val tabsInitialized: MutableState<Boolean>,
    private val lastSettingsFocusRequestTs: MutableState<Long>,
) {

    // As an operator invoke, an instance is called like a composable function, as in
    // HomeScreenContent(...)(). HomeScreenTabContent is used the same way further down.
    @Composable
    operator fun invoke() {
        // The skin's lens flag selects the glass path for the menu. It also changes which menu
        // background is chosen and whether a live backdrop is sampled.
        val liquidGlass = LocalSkin.current.lens
        // Tabs that draw their own background while the settings drawer is closed
        val immersive = (HomeLayoutMode.backdropState && selectedTabIndex.value == 2
            || HomeLayoutMode.discoverBackdropState && selectedTabIndex.value == 1
            || HomeLayoutMode.citadelBackdropState && selectedTabIndex.value == 3)
            && !showSettingsDrawer.value
        // Any index other than 1 or 3 falls back to the spotlight image, so tabs 0 and 2 both give
        // spotlightImageState. The key restarts the backdrop effect and goes to GlassBackdrop only
        // while the tab is immersive.
        val backgroundKey = when (selectedTabIndex.value) {
            1 -> HomeLayoutMode.discoverImageState
            3 -> HomeLayoutMode.citadelImageState
            else -> HomeLayoutMode.spotlightImageState
        }
        Box(modifier = Modifier.fillMaxSize()) {
            // This branch replaces the menu, tabs and peek handle. The settings drawer and focus
            // overlay sit outside the if/else and are still composed.
            if (simpleLauncher.value) {
                // Keyed on Unit, this runs once each time the simple launcher branch enters
                // composition, and again after leaving and coming back.
                LaunchedEffect(Unit) { onSimpleLauncherShown(mainActivity) }
                // The callbacks are remembered so they keep their identity across recompositions.
                // The weather callback does nothing when context is not a MainActivity, because of
                // the as? cast.
                SimpleLauncherScreen(
                    remember(cache) { CacheFlagSetter(cache, 0) },
                    remember(context) { { (context as? MainActivity)?.openWeatherOverlay(); Unit } },
                    null,
                )
            } else {
                val compact = menuStyle.value.dock
                val glassConfig = LocalGlassConfig.current
                val graphicsLayer = rememberGraphicsLayer()
                // The LiveBackdrop is recreated only when the graphics layer changes. Example:
                // with a compact dock menu, no glass and opacityPct 100, backdrop is null; the
                // same menu at opacityPct 80 gets liveBackdrop; a non-compact menu always gets
                // null.
                val liveBackdrop = remember(graphicsLayer) { LiveBackdrop(graphicsLayer) }
                // The live backdrop is only sampled behind compact glass menus
                val backdrop = if (!compact || !liquidGlass && menuStyle.value.opacityPct >= 100) null else liveBackdrop
                // The initial value is the selected tab. The TabContent callback then overwrites
                // it, so it follows the tab TabContent reports as shown, which can differ from
                // selectedTabIndex.
                val shownTabIndex = remember { mutableIntStateOf(selectedTabIndex.value) }
                val animatedBackdrop = HomeLayoutMode.spotlightTransitioningState
                // A change in any key cancels a refresh that is still running and starts a new
                // one, so only the latest state is applied.
                LaunchedEffect(
                    backdrop,
                    backgroundKey,
                    selectedTabIndex.value,
                    shownTabIndex.intValue,
                    currentFocusId.value,
                    shouldShowMenu.value,
                    animatedBackdrop,
                ) {
                    refreshMenuBackdrop(backdrop, glassConfig, animatedBackdrop, context, shownTabIndex, selectedTabIndex)
                }

                val menuAlignment = when (menuSide) {
                    MenuSide.TOP -> Alignment.TopCenter
                    MenuSide.BOTTOM -> Alignment.BottomCenter
                    MenuSide.LEFT -> Alignment.CenterStart
                    MenuSide.RIGHT -> Alignment.CenterEnd
                }
                // When isHorizontal is true, the menu wraps its width and fills the height unless
                // it is compact. Otherwise it spans the full width and its height comes from its
                // content.
                val menuSize = if (menuSide.isHorizontal()) {
                    Modifier.wrapContentWidth().then(if (compact) Modifier.wrapContentHeight() else Modifier.fillMaxHeight())
                } else {
                    Modifier.fillMaxWidth()
                }
                // The menu slides out towards its own edge
                val menuOffsetX = when (menuSide) {
                    // The offset moves along one axis only. For example, menuOffset 24.dp gives x
                    // = +24dp on LEFT and x = -24dp on RIGHT, and TOP and BOTTOM do the same on y.
                    MenuSide.LEFT -> menuOffset.value
                    MenuSide.RIGHT -> -menuOffset.value
                    else -> 0.dp
                }
                val menuOffsetY = when (menuSide) {
                    MenuSide.TOP -> menuOffset.value
                    MenuSide.BOTTOM -> -menuOffset.value
                    else -> 0.dp
                }
                // The opaque palette color is used only when glass, immersive, compact and
                // isHorizontal are all false. In every other case the menu box is transparent, so
                // the glass or the tab's own background shows.
                val menuBackground = if (!liquidGlass && !immersive && !compact && !menuSide.isHorizontal()) {
                    Pal.menuBackground
                } else {
                    Color.Transparent
                }
                // zIndex 10 keeps the menu above the content box and the peek handle (9), and
                // below the focus overlay (999).
                Box(
                    modifier = Modifier.align(menuAlignment)
                        .then(menuSize)
                        .offset(menuOffsetX, menuOffsetY)
                        .zIndex(10f)
                        .background(menuBackground)
                ) {
                    // Both the glass and the plain paths use this one lambda, so they render the
                    // same menu.
                    val menuContent: @Composable () -> Unit = {
                        HomeMenuContent(
                            tabTitles, liquidGlass, immersive, menuSide, cache, selectedTabIndex, showSettingsDrawer,
                            onNavigateToVibeCheck, hiddenTabs, discoverBackgroundColor, focusWithoutSelection,
                            previousTabIndex, tabBeforeDrawer, navigateToApps
                        )
                    }
                    if (liquidGlass) {
                        val configuration = LocalConfiguration.current
                        val density = LocalDensity.current
                        // Screen size is converted from dp to pixels. For example, 960dp at
                        // density 2.0 becomes 1920px.
                        val screenSize = IntSize(
                            with(density) { configuration.screenWidthDp.dp.roundToPx() },
                            with(density) { configuration.screenHeightDp.dp.roundToPx() }
                        )
                        GlassBackdrop(
                            if (immersive) backgroundKey else null,
                            glassConfig,
                            if (menuSide.isHorizontal()) floatArrayOf(0.05f, 0.08f, 0.12f) else floatArrayOf(0.1f, 0.25f, 0.45f),
                            if (menuSide.isHorizontal()) {
                                if (compact) Modifier else Modifier.fillMaxHeight()
                            } else {
                                Modifier.fillMaxWidth()
                            },
                            screenSize
                        ) {
                            // The backdrop may be null here, and children reading
                            // LocalLiveBackdrop then receive null.
                            CompositionLocalProvider(LocalLiveBackdrop provides backdrop) { menuContent() }
                        }
                    } else {
                        CompositionLocalProvider(LocalLiveBackdrop provides backdrop) { menuContent() }
                    }
                }

                // Peek handle fades in while the floating menu is hidden
                val peekHandleAlpha = animateFloatAsState(
                    if (floatingMenu && !shouldShowMenu.value && menuShouldBeVisible.value && !overlayOpen
                        && !showSettingsDrawer.value && !drawerKept.value && menuFrozen.value == null
                    ) 1f else 0f,
                    tween(300, easing = FastOutSlowInEasing),
                    label = "menuPeekHandle"
                )
                // Once the fade-out has gone below the 0.01 threshold, the handle leaves
                // composition instead of staying as an invisible layer.
                if (peekHandleAlpha.value > 0.01f) {
                    // zIndex 9 places the handle just under the menu box.
                    MenuPeekHandle(
                        menuSide,
                        selectedTabIndex.value,
                        menuStyle.value,
                        Modifier.align(menuAlignment)
                            .zIndex(9f)
                            .graphicsLayer { alpha = peekHandleAlpha.value }
                    )
                }

                // Only when a backdrop is sampled is the content box hooked into it on positioning
                // and on drawing. Otherwise it is a plain full-size box.
                val contentModifier = if (backdrop == null) {
                    Modifier.fillMaxSize()
                } else {
                    Modifier.fillMaxSize()
                        .onGloballyPositioned(LiveBackdropHandler(backdrop, 0))
                        .drawWithContent(LiveBackdropHandler(backdrop, 1))
                }
                // Content area keeps clear of the menu's side
                val contentSpacing = when (menuSide) {
                    // TOP moves the content with offset rather than shrinking it. A full-size box
                    // offset by 60dp keeps its height and reaches 60dp past the bottom edge,
                    // whereas the padding on the other sides reduces the area.
                    MenuSide.TOP -> Modifier.offset(y = contentOffset.value)
                    MenuSide.BOTTOM -> Modifier.padding(bottom = contentOffset.value)
                    MenuSide.LEFT -> Modifier.padding(start = contentOffset.value)
                    MenuSide.RIGHT -> Modifier.padding(end = contentOffset.value)
                }
                Box(modifier = contentModifier.then(contentSpacing)) {
                    // The last lambda receives the tab index to draw. The remembered callback
                    // writes shownTabIndex, which is a key of the backdrop effect above.
                    TabContent(
                        selectedTabIndex.value,
                        previousTabIndex.value,
                        Modifier.fillMaxSize(),
                        visitedTabs.value,
                        hiddenTabs,
                        remember { { tab: Int -> shownTabIndex.intValue = tab } }
                    ) { tabIndex ->
                        HomeScreenTabContent(
                            visitedTabs, onPersonSelected, context, floatingMenu, movieRepository,
                            onShowTrailerPlayer, onShowStreamingDialog, contentFocusRequester, onMovieSelected,
                            contentRowViewModel, onRegisterSpotlightNavigation, cache, selectedTabIndex,
                            shouldShowMenu, focusWithoutSelection, navigateToApps, activeAppIndex
                        )(tabIndex)
                    }
                }
            }

            // The drawer is composed while it is open, or while it is closed with edgeTray on and
            // drawerKept set. In the second case, the second argument is true and the third is
            // false.
            if (showSettingsDrawer.value || edgeTray && drawerKept.value) {
                // The edge side is passed only for the edge tray and is null otherwise.
                // tabBeforeDrawer and the focus requesters are passed so the drawer can work with
                // tab focus.
                SettingsDrawerContainer(
                    if (edgeTray) menuSide else null,
                    !showSettingsDrawer.value,
                    showSettingsDrawer.value,
                    remember(showSettingsDrawer, simpleLauncher) { HomeScreenAction(3, showSettingsDrawer, simpleLauncher) },
                    remember { { _: Int -> } },
                    remember(showSettingsDrawer, onNavigateToSettings) {
                        ResetAndInvokeAction(1, onNavigateToSettings, showSettingsDrawer)
                    },
                    remember(showSettingsDrawer, context) { { showSettingsDrawer.value = false; (context as MainActivity).openWeatherOverlay() } },
                    tabBeforeDrawer.value,
                    tabFocusRequesters,
                    tabsInitialized.value,
                    menuFocusRequester
                )
            }

            // The effect restarts on every open and every close of the drawer, and receives the
            // shared timestamp of the last settings focus request.
            LaunchedEffect(showSettingsDrawer.value) {
                onSettingsDrawerToggled(lastSettingsFocusRequestTs, showSettingsDrawer)
            }

            // Focus overlay floats above menu and content
            Box(modifier = Modifier.fillMaxSize().zIndex(999f)) {
                // Being outside the simple-launcher if/else, the overlay is also present in simple
                // launcher mode.
                FocusOverlay()
            }
        }
    }
}
