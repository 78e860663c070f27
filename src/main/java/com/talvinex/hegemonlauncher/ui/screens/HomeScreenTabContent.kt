package com.talvinex.hegemonlauncher.ui.screens

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.talvinex.hegemonlauncher.recommendation.RecommendationCallbacks
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache
import com.talvinex.hegemonlauncher.ui.components.ComponentsCallbacks
import com.talvinex.hegemonlauncher.ui.mainmenu.MainMenuCallbacks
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
    private val onRegisterSpotlightNavigation: (RegisterSpotlightNavigation) -> Unit,
    private val cache: HomeScreenCompositionCache,
    private val selectedTabIndexDelegate: MutableState<Int>,
    private val shouldShowMenuDelegate: State<Boolean>,
    private val focusWithoutSelectionDelegate: MutableState<Boolean>,
    private val navigateToAppsDelegate: MutableState<Boolean>,
    private val activeAppIndexDelegate: MutableState<Int>
) {
    @Composable
    operator fun invoke(tabIndex: Int) {
        // Nothing is composed for a tab until its index appears in visitedTabs. Reading the state
        // here recomposes when that set changes.
        if (visitedTabs.value.contains(tabIndex)) {
            when (tabIndex) {
                0 -> {
                    // Handlers remembered without keys are built once and kept across
                    // recompositions. Keyed ones are rebuilt when that key changes.
                    val onSearchAction = remember { RecommendationCallbacks(22) }
                    val onPersonClick = remember(onPersonSelected) { PersonSelectionHandler(onPersonSelected, 0) }
                    val onResultClick = remember(context) { MovieClickHandler(context, 1) }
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
                    // The constant key groups this content under a fixed identity, so its
                    // remembered handlers stay attached to that group.
                    key("home_tab_content_stable") {
                        val selectedTabIndex = selectedTabIndexDelegate.value
                        // Reading selectedTabIndexDelegate here makes this tab recompose whenever
                        // the selected tab changes, not only when tab 2 is entered or left.
                        val isSelected = selectedTabIndexDelegate.value == 2
                        val onFocusWithoutSelection = remember { StateFlagAction(0, focusWithoutSelectionDelegate) }
                        val onContentAction = remember { MainMenuCallbacks(29) }
                        val onStreaming = remember(onShowStreamingDialog) { CallbackAdapter(0, onShowStreamingDialog) }
                        val onTrailer = remember(onShowTrailerPlayer) { CallbackAdapter(1, onShowTrailerPlayer) }
                        HomeTabContent(
                            contentFocusRequester,
                            onFocusWithoutSelection,
                            onContentAction,
                            onMovieSelected,
                            contentRowViewModel,
                            selectedTabIndex,
                            isSelected,
                            onRegisterSpotlightNavigation,
                            onStreaming,
                            onTrailer,
                            onPersonSelected
                        )
                    }
                }
                3 -> {
                    val isSelected = selectedTabIndexDelegate.value == 3
                    val onCitadelAction = remember(context) { ContextActionHandler(context, 0) }
                    CitadelScreen(isSelected, onCitadelAction)
                }
                4 -> {
                    val isSelected = selectedTabIndexDelegate.value == 4
                    val onSocialAction = remember(context) { ContextActionHandler(context, 1) }
                    val onFocusWithoutSelection = remember { StateFlagAction(2, focusWithoutSelectionDelegate) }
                    SocialScreen(null, isSelected, onSocialAction, onFocusWithoutSelection)
                }
                5 -> {
                    // Reading navigateToApps and activeAppIndex here recomposes this tab when
                    // either changes. onNavigatedToApps is handed the same state to write.
                    val navigateToApps = navigateToAppsDelegate.value
                    val onNavigatedToApps = remember { StateFlagAction(8, navigateToAppsDelegate) }
                    val onFocusWithoutSelection = remember { StateFlagAction(1, focusWithoutSelectionDelegate) }
                    val activeAppIndex = activeAppIndexDelegate.value
                    val onCacheUpdate = remember(cache) { CacheCallback(3, cache) }
                    AppsTabContent(
                        navigateToApps,
                        onNavigatedToApps,
                        onFocusWithoutSelection,
                        activeAppIndex,
                        onCacheUpdate
                    )
                }
                else -> {
                    // Indices outside 0 to 5 fall back to home content. isSelected compares
                    // against 2, so it is true only while tab 2 is selected.
                    val selectedTabIndex = selectedTabIndexDelegate.value
                    val isSelected = selectedTabIndexDelegate.value == 2
                    val onFocusWithoutSelection = remember { StateFlagAction(3, focusWithoutSelectionDelegate) }
                    val onContentAction = remember { ComponentsCallbacks(3) }
                    val onStreaming = remember(onShowStreamingDialog) { CallbackAdapter(2, onShowStreamingDialog) }
                    val onTrailer = remember(onShowTrailerPlayer) { CallbackAdapter(3, onShowTrailerPlayer) }
                    HomeTabContent(
                        contentFocusRequester,
                        onFocusWithoutSelection,
                        onContentAction,
                        onMovieSelected,
                        contentRowViewModel,
                        selectedTabIndex,
                        isSelected,
                        onRegisterSpotlightNavigation,
                        onStreaming,
                        onTrailer,
                        onPersonSelected
                    )
                }
            }
        }
    }
}
