/*
 * Chooses and composes the screen for one tab index, taking every callback and state holder it
 * needs from the constructor. Nothing is composed for an index until visitedTabs contains it, so a
 * tab costs nothing until it is first shown. Selection flags come from comparing
 * selectedTabIndexDelegate with each tab's own index, and reading these State values inside invoke
 * makes the content recompose when they change. Most lambdas built here are wrapped in remember so
 * child screens keep receiving the same instance, and typed child callbacks are adapted to the
 * (Any, Any?) handlers held by this class.
 */
package com.talvinex.hegemonlauncher.ui.screens

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache
import com.talvinex.hegemonlauncher.p2p.rec.MediaType
import com.talvinex.hegemonlauncher.model.ContentItem
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.ui.screens.citadel.CitadelScreen
import com.talvinex.hegemonlauncher.ui.screens.discover.NewDiscoverScreen
import com.talvinex.hegemonlauncher.ui.screens.home.AppsTabContent
import com.talvinex.hegemonlauncher.ui.screens.home.HomeTabContent
import com.talvinex.hegemonlauncher.ui.screens.social.SocialScreen
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel

/** Renders the content of a home screen tab once that tab has been visited. */
class HomeScreenTabContent(
    private val visitedTabs: MutableState<Set<Int>>,
    private val onPersonSelected: (Int) -> Unit,
    private val context: Context,
    private val floatingMenu: Boolean,
    private val movieRepository: MovieRepository,
    private val onShowTrailerPlayer: (Any, Any?) -> Unit,
    private val onShowStreamingDialog: (Any, Any?) -> Unit,
    private val contentFocusRequester: FocusRequester,
    private val onMovieSelected: (Any, Any?) -> Unit,
    private val contentRowViewModel: ContentRowViewModel,
    private val onRegisterSpotlightNavigation: ((String) -> Unit) -> Unit,
    private val cache: HomeScreenCompositionCache,
    private val selectedTabIndexDelegate: MutableState<Int>,
    private val shouldShowMenuDelegate: State<Boolean>,
    private val focusWithoutSelectionDelegate: MutableState<Boolean>,
    private val navigateToAppsDelegate: MutableState<Boolean>,
    private val activeAppIndexDelegate: MutableState<Int>
) {
    @Composable
    operator fun invoke(tabIndex: Int) {
        // visitedTabs is a set, so revisiting a tab adds no duplicate and the check stays a plain
        // membership test.
        if (visitedTabs.value.contains(tabIndex)) {
            when (tabIndex) {
                0 -> {
                    // With no keys, remember keeps this one no-op lambda for as long as the branch
                    // stays composed.
                    val onSearchAction = remember { { _: Int, _: String -> } }
                    val onPersonClick = onPersonSelected
                    // Keyed on context, the handler is rebuilt only when a different context
                    // reaches this instance.
                    val onResultClick = remember(context) { MovieClickHandler(context, 1) }
                    // The fourth argument is true only while tab 0 is selected and either the menu
                    // is showing or floatingMenu is set; with tab 1 selected it is false whatever
                    // the menu state.
                    SearchScreen(
                        onSearchAction,
                        onPersonClick,
                        onResultClick,
                        selectedTabIndexDelegate.value == 0 &&
                            (shouldShowMenuDelegate.value || floatingMenu),
                        null
                    )
                }
                1 -> {
                    val onItemClick = remember(context) { MovieClickHandler(context, 0) }
                    NewDiscoverScreen(movieRepository, onItemClick, onShowTrailerPlayer, onShowStreamingDialog)
                }
                2 -> {
                    // A constant key gives this block a fixed identity, so its remembered values
                    // survive recompositions of this branch.
                    key("home_tab_content_stable") {
                        // Reading the delegate here subscribes the branch, so a tab switch
                        // recomposes it with the new index and a new isSelected.
                        val selectedTabIndex = selectedTabIndexDelegate.value
                        val isSelected = selectedTabIndexDelegate.value == 2
                        // Each call builds a fresh TabActionRunner with code 0 and the shared
                        // focus flag, and the trailing Unit fixes the lambda's return type
                        // whatever invoke returns.
                        val onFocusWithoutSelection = remember { { TabActionRunner(0, focusWithoutSelectionDelegate).invoke(); Unit } }
                        val onContentAction = remember { { _: ContentItem? -> } }
                        // Adapts the typed item and row to the (Any, Any?) dialog callback, and is
                        // rebuilt only if that callback reference changes.
                        val onStreaming = remember(onShowStreamingDialog) { { item: ContentItem, row: ContentRow -> onShowStreamingDialog(item, row) } }
                        // The trailer language travels as the second, nullable argument of the
                        // trailer callback.
                        val onTrailer = remember(onShowTrailerPlayer) { { item: ContentItem, language: String -> onShowTrailerPlayer(item, language) } }
                        HomeTabContent(
                            contentFocusRequester,
                            onFocusWithoutSelection,
                            onContentAction,
                            onMovieSelected,
                            contentRowViewModel,
                            selectedTabIndex,
                            isSelected,
                            { _: ContentRow -> },
                            onStreaming,
                            onTrailer,
                            { _: Boolean -> }
                        )
                    }
                }
                3 -> {
                    val isSelected = selectedTabIndexDelegate.value == 3
                    // When context is not a MainActivity the safe cast yields null and the click
                    // does nothing.
                    val onCitadelAction = remember(context) { { movie: Movie, originId: String -> (context as? MainActivity)?.openMovieDetail(movie, originId, null); Unit } }
                    CitadelScreen(isSelected, onCitadelAction)
                }
                4 -> {
                    val isSelected = selectedTabIndexDelegate.value == 4
                    // A null media type from the caller falls back to the reference's own type;
                    // for example null with ref.type TV opens TV.
                    val onSocialAction = remember(context) { { ref: MovieRef, type: MediaType? -> (context as? MainActivity)?.openMediaDetail(ref.tmdbId, type ?: ref.type); Unit } }
                    // The social tab passes code 2 to its runner, while home, apps and the
                    // fallback use 0, 1 and 3.
                    val onFocusWithoutSelection = remember { { TabActionRunner(2, focusWithoutSelectionDelegate).invoke(); Unit } }
                    SocialScreen(null, isSelected, onSocialAction, onFocusWithoutSelection)
                }
                5 -> {
                    val navigateToApps = navigateToAppsDelegate.value
                    // Unlike the focus callbacks, this runner gets code 8 and the navigateToApps
                    // flag.
                    val onNavigatedToApps = remember { { TabActionRunner(8, navigateToAppsDelegate).invoke(); Unit } }
                    val onFocusWithoutSelection = remember { { TabActionRunner(1, focusWithoutSelectionDelegate).invoke(); Unit } }
                    val activeAppIndex = activeAppIndexDelegate.value
                    // Chosen indexes are written to cache.activeAppIndex, while the index handed
                    // down comes from activeAppIndexDelegate.
                    val onCacheUpdate = remember(cache) { { index: Int -> cache.activeAppIndex.value = index } }
                    AppsTabContent(
                        navigateToApps,
                        onNavigatedToApps,
                        onFocusWithoutSelection,
                        activeAppIndex,
                        onCacheUpdate
                    )
                }
                else -> {
                    // Any index other than 0 to 5 ends here and gets HomeTabContent without the
                    // key wrapper, using runner code 3.
                    val selectedTabIndex = selectedTabIndexDelegate.value
                    val isSelected = selectedTabIndexDelegate.value == 2
                    val onFocusWithoutSelection = remember { { TabActionRunner(3, focusWithoutSelectionDelegate).invoke(); Unit } }
                    val onContentAction = remember { { _: ContentItem? -> } }
                    val onStreaming = remember(onShowStreamingDialog) { { item: ContentItem, row: ContentRow -> onShowStreamingDialog(item, row) } }
                    val onTrailer = remember(onShowTrailerPlayer) { { item: ContentItem, language: String -> onShowTrailerPlayer(item, language) } }
                    HomeTabContent(
                        contentFocusRequester,
                        onFocusWithoutSelection,
                        onContentAction,
                        onMovieSelected,
                        contentRowViewModel,
                        selectedTabIndex,
                        isSelected,
                        { _: ContentRow -> },
                        onStreaming,
                        onTrailer,
                        { _: Boolean -> }
                    )
                }
            }
        }
    }
}
