/*
 * Builds the discover screen. It gets a DiscoverViewModel from a remembered factory, collects its
 * UI state and the Trakt watchlist, and picks the selector to show from how many criteria are
 * chosen. With no first criterion it shows the first-criterion picker, with no secondary criteria
 * the second picker, and with exactly one the third picker. Once a first criterion exists, it
 * shows the results, whose title can keep the earlier header while the criteria change. The
 * content-type panel and the AI overlay sit over the column inside the Box, and each is opened or
 * closed by a local flag.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import android.util.Log
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.ui.ai.AiAssistantOverlay
import com.talvinex.hegemonlauncher.ui.ai.AiRecoViewModel
import com.talvinex.hegemonlauncher.ui.ai.AiRecoViewModelFactory
import com.talvinex.hegemonlauncher.ui.glass.glassBackground
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

@Composable
fun DiscoverScreen(
    traktViewModel: TraktViewModel,
    movieRepository: MovieRepository,
    onContentType: ((String, List<DiscoveryCriterion>) -> Unit)?
) {
    // Get the DiscoverViewModel using the factory
    val factory = remember { DiscoverViewModelFactory(movieRepository) }
    // The view model is scoped to the current owner, so the factory is only used when no instance
    // exists yet; later compositions get the same view model back.
    val viewModel = viewModel<DiscoverViewModel>(factory = factory)

    // Get the UI state
    val uiState by viewModel.uiState.collectAsState()

    // Get the watchlist movies
    val watchlistMovies by traktViewModel.watchlistRepository.watchlistMovies.collectAsState()

    val firstCriterionType = uiState.firstCriterion?.type
    // A null type is never in the list, so this is false until a first criterion is picked. Only
    // these types allow the watchlist refresh below.
    val isFirstCriterionSimpleSearchType = firstCriterionType in listOf(
        CriterionType.POPULAR,
        CriterionType.TRENDING,
        CriterionType.GENRE,
        CriterionType.YEAR,
        CriterionType.RATING_RANGE,
        CriterionType.LANGUAGE,
        CriterionType.PERSON,
        CriterionType.ACTOR,
        CriterionType.DIRECTOR
    )

    // Joined watchlist ids; the effect below runs again whenever the watchlist changes
    val watchlistKey = remember(watchlistMovies) {
        // Each movie adds its trakt id, or "null" when ids or trakt is missing. For ids 12 and 34
        // the key is "12,34", and reordering the list gives a new key.
        watchlistMovies.joinToString(",") { it.ids?.trakt.toString() }
    }
    LaunchedEffect(watchlistKey) {
        // The flag, type and results are the values from the composition in which the key changed.
        // The watchlist is pushed to the view model only when results already exist.
        if (isFirstCriterionSimpleSearchType && firstCriterionType != null && uiState.results.isNotEmpty()) {
            viewModel.updateWatchlist(watchlistMovies)
        }
    }

    val results = uiState.results
    // These plain MutableState holders are passed down to DiscoverContent and the selectors, which
    // read and write them directly.
    val headerTitle = remember { mutableStateOf<String?>(null) }
    val lastFocusedKey = remember { mutableStateOf<String?>(null) }
    // The returned value is not used; collecting it still subscribes this composable, so it
    // recomposes whenever the auth state changes.
    traktViewModel.authState.collectAsState()
    var isResultsExpanded by remember { mutableStateOf(false) }

    // This runs once each time the screen enters composition and clears any header or focus key
    // left in the remembered holders.
    LaunchedEffect(Unit) {
        headerTitle.value = null
        lastFocusedKey.value = null
    }
    // Clearing the first criterion collapses the results, so the next search starts collapsed.
    LaunchedEffect(uiState.firstCriterion) {
        if (uiState.firstCriterion == null) {
            isResultsExpanded = false
        }
    }

    var isTypeViewExpanded by remember { mutableStateOf(false) }

    // AI Assistant overlay state
    var showAiOverlay by remember { mutableStateOf(false) }
    // A new factory object is built on every composition, but viewModel only uses it the first
    // time, when it creates the instance.
    val aiViewModel = viewModel<AiRecoViewModel>(factory = AiRecoViewModelFactory(LocalContext.current))

    // This logs on every recomposition, not only once.
    AppLogger.debug(
        "DiscoverScreen",
        "state results: ${uiState.results.size}, results: ${results.size}, expanded: $isResultsExpanded"
    )

    LaunchedEffect(Unit) {
        AppLogger.debug("DiscoverScreen", "Discover screen shown")
    }
    LaunchedEffect(uiState.hasResults) {
        AppLogger.debug("DiscoverScreen", "hasResults: ${uiState.hasResults}")
    }

    // This one toggle is shared by DiscoverContent and DiscoveryResults, so either can open or
    // close the content-type panel.
    val onOpenContentTypes = { isTypeViewExpanded = !isTypeViewExpanded }

    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .glassBackground(Pal.MainBackground)
                .padding(16.dp)
        ) {
            // The bottom padding is 16 dp before a criterion is picked and 8 dp after.
            DiscoverContent(
                viewModel,
                traktViewModel,
                Modifier.padding(bottom = if (uiState.firstCriterion == null) 16.dp else 8.dp),
                lastFocusedKey,
                headerTitle,
                isResultsExpanded,
                onOpenContentTypes,
                { showAiOverlay = true },
                {
                    // This reset callback clears the same two holders as the entry effect above.
                    lastFocusedKey.value = null
                    headerTitle.value = null
                }
            )

            if (uiState.firstCriterion == null) {
                Spacer(Modifier.height(8.dp))
            }

            // Show the first criterion selector when no criterion is selected
            if (uiState.firstCriterion == null) {
                SimpleFirstCriterionSelector(
                    uiState.firstCriterion,
                    { criterion -> viewModel.selectFirstCriterion(criterion, traktViewModel) },
                    { criterion -> viewModel.selectPersonCriterion(criterion, traktViewModel) },
                    lastFocusedKey
                )
            }
            // Second criterion section based on the selected first criterion
            else if (uiState.secondaryCriteria.isEmpty()) {
                // With no secondary criteria there is nothing to exclude, so the view model's list
                // is used as it is.
                val filteredSecondaryCriteria = viewModel.availableSecondaryCriteria()
                SecondCriterionSelector(
                    filteredSecondaryCriteria,
                    { criterion -> viewModel.addSecondaryCriterion(criterion) },
                    traktViewModel,
                    lastFocusedKey
                )
            }
            // Third criterion section - only show when we have exactly one secondary criterion
            else if (uiState.secondaryCriteria.size == 1) {
                LaunchedEffect(Unit) {
                    AppLogger.debug("DiscoverScreen", "Showing third criterion selector")
                }
                // Filter out criteria that are already selected
                val filteredThirdCriteria = viewModel.availableSecondaryCriteria().filter { newCriterion ->
                    uiState.secondaryCriteria.none { it.type == newCriterion.type }
                }
                // Candidates of the same type as the one chosen secondary criterion are dropped.
                // For example, a chosen GENRE removes every GENRE option. With two or more
                // secondary criteria, none of the branches matches and no selector is shown.
                ThirdCriterionSelector(
                    filteredThirdCriteria,
                    { criterion -> viewModel.addSecondaryCriterion(criterion) },
                    traktViewModel,
                    lastFocusedKey
                )
            }

            if (uiState.firstCriterion != null) {
                Spacer(Modifier.height(16.dp))

                LaunchedEffect(isResultsExpanded) {
                    AppLogger.debug("DiscoverScreen", "expanded: $isResultsExpanded, results: ${results.size}")
                }

                AppLogger.debug(
                    "DiscoverScreen",
                    "criterion: ${uiState.firstCriterion}, results: ${results.size}, loading: ${uiState.isLoading}"
                )

                // This starts at the count seen when the block first composes, so the effect's
                // first run finds no change and does not mark the criteria as changing.
                val previousCriteriaCount = remember { mutableStateOf(uiState.secondaryCriteria.size) }
                val isCriteriaChanging = remember { mutableStateOf(false) }

                // When the count changes, the current uiState.title is stored as the held header
                // and the changing flag is set.
                LaunchedEffect(uiState.secondaryCriteria.size) {
                    val count = uiState.secondaryCriteria.size
                    if (count != previousCriteriaCount.value) {
                        previousCriteriaCount.value = count
                        headerTitle.value = uiState.title
                        isCriteriaChanging.value = true
                    }
                }
                // Setting the flag restarts this effect, which clears it at once, so the held
                // header applies only until the effect has run.
                LaunchedEffect(isCriteriaChanging.value) {
                    if (isCriteriaChanging.value) {
                        isCriteriaChanging.value = false
                    }
                }

                // Keeps the previous title while the criteria are changing
                val resultsTitle by remember {
                    // uiState is a delegated state read, so this recalculates when either the flag
                    // or the UI state changes. For example, with the flag set and header
                    // "Popular", the title stays "Popular" even if uiState.title is already a
                    // longer one; once the flag clears, uiState.title is used.
                    derivedStateOf {
                        if (isCriteriaChanging.value) headerTitle.value ?: uiState.title else uiState.title
                    }
                }

                // This writes the same line straight to the Android log as well as through
                // AppLogger, again on every recomposition of this block.
                Log.d(
                    "DiscoverScreen",
                    "criterion: ${uiState.firstCriterion}, results: ${results.size}, loading: ${uiState.isLoading}"
                )

                // results page
                DiscoveryResults(
                    uiState.isLoading,
                    viewModel,
                    traktViewModel,
                    resultsTitle,
                    { title, criteria -> onContentType?.invoke(title, criteria) },
                    { expanded -> isResultsExpanded = expanded },
                    onOpenContentTypes
                )
            }
        }

        // discovery options, content types
        ContentTypeSection(
            isTypeViewExpanded,
            uiState.contentType,
            viewModel.getDiscoveryTitle(),
            { isTypeViewExpanded = false },
            { type ->
                viewModel.setContentType(type, traktViewModel)
                // A chosen type is handed to the view model together with the Trakt view model,
                // and the panel closes.
                isTypeViewExpanded = false
            }
        )

        // AI Assistant overlay
        AiAssistantOverlay(
            showAiOverlay,
            aiViewModel,
            { showAiOverlay = false },
            { query ->
                showAiOverlay = false
                // The overlay closes first, then the query goes to onContentType with no criteria.
                // When onContentType is null, the query is dropped.
                onContentType?.invoke(query, emptyList())
            }
        )
    }
}
