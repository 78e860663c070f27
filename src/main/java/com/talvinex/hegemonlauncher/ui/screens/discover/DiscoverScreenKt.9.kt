/*
 * Renders two parts of the discover screen for D-pad navigation on TV: a focusable language option
 * card and the live results area below it. LanguageItem registers each card with the focus system
 * through tvFocusable, chaining cards by index-based ids and linking the ends to a criterion chip
 * and the results row. LiveDiscoveryResultsFlow collects state from DiscoverViewModel and
 * TraktViewModel, shows the discovered titles in a MovieRow with loading indicators, and runs
 * effects keyed on the focused id and the result count. Those effects ask for more results and
 * report the count through onScrollProgress.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.components.movierow.CardSize
import com.talvinex.hegemonlauncher.ui.components.movierow.CardType
import com.talvinex.hegemonlauncher.ui.components.movierow.MovieRow
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.surfaceColor
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.SkinCard
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.launch

@Composable
fun LanguageItem(
    label: String,
    emoji: String,
    isSelected: Boolean,
    onClick: () -> Unit,
    index: Int,
    total: Int,
    sectionIdentifier: String,
) {
    // onDpadSelect runs onClick as a coroutine in this composition's scope, so the launched work
    // is cancelled if the item leaves composition.
    val scope = rememberCoroutineScope()
    // Mirrors the focus state that onFocusChanged reports, and drives the card's colour and
    // elevation.
    var isFocused by remember { mutableStateOf(false) }
    // For example, with sectionIdentifier "lang", index 2 and total 5, the id is "lang_item_2", UP
    // goes to "lang_item_1" and DOWN to "lang_item_3". With total 1, the single item points both
    // out of the list.
    val modifier = tvFocusable(
        modifier = Modifier.fillMaxWidth(),
        itemId = "${sectionIdentifier}_item_$index",
        navGroupId = "discover_content_area",
        // The first item leads back up to the criterion chips, the last one down into the results row
        customFocusNavigation = mapOf(
            NavigationDirection.UP to if (index > 0) "${sectionIdentifier}_item_${index - 1}" else "criterion_chip_5",
            NavigationDirection.DOWN to if (index < total - 1) "${sectionIdentifier}_item_${index + 1}" else "discovery_row_0_item_0",
        ),
        onFocusChanged = { focused -> isFocused = focused },
        requestInitialFocus = false,
        onDpadSelect = {
            AppLogger.d("LanguageItem", "Selected $label in $sectionIdentifier")
            scope.launch { onClick() }
        },
    )
    
    // Selection takes priority for the colour: a selected, focused card stays accent-coloured but
    // still gets the 4dp elevation.
    SkinCard(
        modifier = modifier,
        glassColorState = if (isSelected) Pal.accent else surfaceColor(if (isFocused) Pal.focusedSurface else Pal.surface),
        glassElevation = if (isFocused) 4.dp else 0.dp,
    ) {
        Text(text = "$emoji $label")
    }
}

/**
 * isLoading drives only the spinners below, while the Trakt loading flag is tracked separately to
 * detect when a load has finished.
 */
@Composable
fun LiveDiscoveryResultsFlow(
    isLoading: Boolean,
    exploreViewModel: DiscoverViewModel,
    traktViewModel: TraktViewModel,
    sectionIdentifier: String,
    onPosterClick: (DiscoveryMovieItem, Int) -> Unit,
    onScrollProgress: (Int) -> Unit,
    onBack: () -> Unit,
) {
    // Collecting the flow recomposes this function whenever the view model publishes a new UI
    // state.
    val state by exploreViewModel.uiState.collectAsState()
    val discoveredMovies = state.discoveredMovies
    val isTraktLoading by traktViewModel.isLoading.collectAsState()
    
    AppLogger.d("DiscoveryResults", "Explore UI movies=${discoveredMovies.size} traktLoading=$isTraktLoading")

    // Holds the list size at which loadMore was last requested, so one list size triggers at most
    // one request.
    var defaultFocusKey by remember { mutableStateOf(0) }

    val criterionType = state.activeCriterion?.type
    // When no criterion is active, criterionType is null, which is not in the list, so no further
    // loading is ever requested.
    val showTraktIds = criterionType in listOf(
        CriterionType.POPULAR,
        CriterionType.TRENDING,
        CriterionType.GENRE,
        CriterionType.YEAR,
        CriterionType.RATING_RANGE,
        CriterionType.LANGUAGE,
        CriterionType.PERSON,
        CriterionType.ACTOR,
        CriterionType.DIRECTOR,
    )

    val contentFocusEntryId by TVFocusManager.focusedItemId.collectAsState()
    val loadMoreThreshold = 20
    // Asks for more results once focus gets close to the end of the row
    LaunchedEffect(contentFocusEntryId, discoveredMovies) {
        if (!showTraktIds || criterionType == null) return@LaunchedEffect
        // For example, "discovery_row_0_item_37" gives "37", which parses to 37. An id without
        // "_item_" gives "" and null, so the effect stops. Language item ids also end in
        // "_item_<n>" and are parsed the same way.
        val focusedIndex = contentFocusEntryId?.substringAfterLast("_item_", "")?.toIntOrNull() ?: return@LaunchedEffect
        // With 50 results, any focused index of 30 or more triggers a request and sets the key to
        // 50. Later moves to 31 or 32 do nothing until the size changes. With fewer than 20
        // results, the bound is negative, so any index qualifies.
        if (focusedIndex >= discoveredMovies.size - loadMoreThreshold && defaultFocusKey != discoveredMovies.size) {
            defaultFocusKey = discoveredMovies.size
            exploreViewModel.loadMore(traktViewModel)
        }
    }

    LaunchedEffect(sectionIdentifier, discoveredMovies.size) {
        AppLogger.d("DiscoveryResults", "Row $sectionIdentifier now holds ${discoveredMovies.size} results")
    }

    var lastResultCount by remember { mutableStateOf(0) }
    LaunchedEffect(discoveredMovies.size) {
        // Only growth is logged. A shrinking list just resets the stored count.
        if (discoveredMovies.size > lastResultCount) {
            AppLogger.d("DiscoveryResults", "Received ${discoveredMovies.size - lastResultCount} new results")
        }
        lastResultCount = discoveredMovies.size
    }

    // Seeded with the current flag, so a load already running at first composition still reports
    // when it ends.
    var lastLoadingState by remember { mutableStateOf(isTraktLoading) }
    // Reports the result count once a Trakt load has finished
    LaunchedEffect(isTraktLoading, discoveredMovies.size) {
        // Fires only on a true-to-false transition. For example, loading true then false with 40
        // results calls onScrollProgress(40) once.
        if (lastLoadingState && !isTraktLoading) {
            onScrollProgress(discoveredMovies.size)
        }
        lastLoadingState = isTraktLoading
    }

    // With no results and no loading, nothing at all is rendered.
    if (discoveredMovies.isNotEmpty()) {
        Text(
            text = stringResource(
                if (state.contentType == ContentType.MOVIES) R.string.discovery_results_movies else R.string.discovery_results_tv,
                discoveredMovies.size,
            ),
            color = Pal.textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(bottom = 8.dp),
        )

        MovieRow(
            title = "",
            movies = discoveredMovies.toImmutableList(),
            onMovieClick = { movie -> onPosterClick(movie, 0) },
            onMovieHover = { _ -> },
            modifier = Modifier.fillMaxWidth().height(350.dp),
            cardType = CardType.POSTER,
            cardSize = CardSize.MEDIUM,
            rowId = "discovery_row",
            onMovieClickWithIndex = { movie, index -> onPosterClick(movie, index) },
            sectionIdentifier = sectionIdentifier,
        )

        // While more results load, a small inline spinner shows the count so far under the row.
        if (isLoading) {
            Spacer(modifier = Modifier.height(8.dp))
            Row(
                modifier = Modifier.padding(start = 16.dp, top = 4.dp, bottom = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = Pal.accent,
                    strokeWidth = 2.dp,
                )
                Spacer(modifier = Modifier.width(12.dp))
                Text(
                    text = stringResource(R.string.loading_movies_progress, discoveredMovies.size),
                    color = SkinHolder.current.secondaryTextColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                )
            }
        }
    } else if (isLoading) {
        Box(
            modifier = Modifier.fillMaxWidth().height(100.dp),
            contentAlignment = Alignment.Center,
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                CircularProgressIndicator(
                    color = Pal.accent,
                    strokeWidth = 3.dp,
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = stringResource(R.string.starting_discovery),
                    color = Pal.textPrimary,
                    fontSize = 16.sp,
                )
            }
        }
    }
}
