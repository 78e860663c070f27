package com.talvinex.hegemonlauncher.ui.theme.spotlight

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.ui.components.CastCarousel
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.components.MovieDetailHeader
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.components.SeasonsAndEpisodes
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.components.SimilarMoviesSection
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.navigation.FocusIdGenerator
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils.DetailScreenNavigationHelper
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils.MovieDetailAutoScroll
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils.MinimalBringIntoViewSpecKt.getMinimalBringIntoViewSpec
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.MovieDetailViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
@Composable
fun ExpandedMovieDetailLayout(
    movie: Movie,
    detail: MovieDetail?,
    viewModel: MovieDetailViewModel?,
    traktViewModel: TraktViewModel?,
    isExpanded: Boolean,
    onCollapseRequest: () -> Unit,
    onPlayClick: () -> Unit,
    onTrailerClick: () -> Unit,
    onPersonSelected: (Int) -> Unit,
    onMovieSelected: (Int) -> Unit,
    onPlayEpisode: (Int, Int, Int, Int, String?, Long) -> Unit,
    // Gates the seasons/episodes section. Defaults to true.
    heavySectionsReady: Boolean = true
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Reset the scroll position every time a new movie is opened.
    val scrollState = remember(movie.id) { ScrollState(0) }

    // Screen height in dp
    val configuration = LocalConfiguration.current
    // Passed to the header, which is sized against the screen height in dp.
    val screenHeight = configuration.screenHeightDp.toFloat()

    // Initialize auto-scroll handler to manage scrolling based on focus state
    val focusState = (com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.getInstance())
        .currentFocusState
        .collectAsState()
        .value
    // Auto-scroll is keyed by mediaId and driven by the global focus state collected above.
    MovieDetailAutoScroll(
        scrollState = scrollState,
        currentFocusId = focusState,
        isMovie = movie.isMovie,
        resetKey = movie.id
    )

    // State keyed on movie.id so it resets for each movie.
    var seasons by remember(movie.id) { mutableStateOf<List<com.talvinex.hegemonlauncher.model.Season>>(emptyList()) }
    var episodes by remember(movie.id) { mutableStateOf<List<com.talvinex.hegemonlauncher.model.Episode>>(emptyList()) }
    var selectedSeason by remember(movie.id) { mutableStateOf<com.talvinex.hegemonlauncher.model.Season?>(null) }
    var similarMovies by remember(movie.id) { mutableStateOf<List<Movie>>(emptyList()) }
    var isLoadingData by remember(movie.id) { mutableStateOf(false) }

    // With no view model, a local empty flow stands in, so collectAsState always has a source. It
    // is remembered per viewModel, so a recomposition never creates a new flow.
    val episodesFlow = remember(viewModel) { viewModel?.episodes ?: kotlinx.coroutines.flow.MutableStateFlow(emptyList<com.talvinex.hegemonlauncher.model.Episode>()) }
    val episodesList by episodesFlow.collectAsState()
    val similarMoviesFlow = remember(viewModel) { viewModel?.similarMovies ?: kotlinx.coroutines.flow.MutableStateFlow<List<Movie>>(emptyList()) }
    val similarMoviesList by similarMoviesFlow.collectAsState()
    val isSimilarMoviesLoading by remember(viewModel) { viewModel?.isSimilarMoviesLoading ?: kotlinx.coroutines.flow.MutableStateFlow(false) }.collectAsState()
    val seasonsFlow = remember(viewModel) { viewModel?.seasons ?: kotlinx.coroutines.flow.MutableStateFlow<List<com.talvinex.hegemonlauncher.model.Season>>(emptyList()) }
    val seasonsList by seasonsFlow.collectAsState()
    val selectedSeasonFlow = remember(viewModel) { viewModel?.selectedSeason ?: kotlinx.coroutines.flow.MutableStateFlow<com.talvinex.hegemonlauncher.model.Season?>(null) }
    val selectedSeasonState by selectedSeasonFlow.collectAsState()

    // Load TV season/episode data always, but only fetch episodes when expanded
    LaunchedEffect(movie.id, isExpanded) {
        // A run first waits until an earlier load no longer marks the flag as in progress. The
        // finally block clears it on success, failure or cancellation, so a later change of
        // movie.id or isExpanded can load again.
        snapshotFlow { isLoadingData }.first { !it }
        if (viewModel != null) {
            isLoadingData = true
            try {
                // Only shows have seasons. Movies go straight to loading similar content.
                if (!movie.isMovie) {
                    // Load seasons
                    seasons = viewModel.loadSeasons(movie.id)
                    if (seasons.isNotEmpty()) {
                        val firstSeason = seasons.first()
                        selectedSeason = firstSeason
                        // Only load episodes of the first season when expanded
                        if (isExpanded) {
                            // Episodes load only when expanded. When isExpanded later becomes
                            // true, this effect runs again, reloads the seasons and then fetches
                            // the first season's episodes.
                            viewModel.loadEpisodes(firstSeason.seasonNumber, movie.id)
                        }
                    }
                }
                // Always load similar movies
                viewModel.loadSimilarContent(movie.id)
            } catch (e: Exception) {
                AppLogger.e(
                    "ExpandedMovieDetailLayout",
                    "Failed to load data: ${e.message}"
                )
            } finally {
                isLoadingData = false
            }
        }
    }

    // Update similar movies when loaded
    LaunchedEffect(similarMoviesList) {
        // This copies the flow into per-movie state, which resets to empty when movie.id changes.
        similarMovies = similarMoviesList
    }

    // Update episodes state when flow changes
    LaunchedEffect(episodesList) {
        // Episodes are mirrored into per-movie state in the same way as similar movies.
        episodes = episodesList
        // Log how many episodes have progress
        if (episodesList.isNotEmpty()) {
            // Only episodes with a progress value above zero are counted. A null value counts as
            // no progress.
            val withProgress = episodesList
                .filter { it.traktProgress != null && it.traktProgress!! > 0f }
            AppLogger.d(
                "ExpandedMovieDetailLayout",
                "Episodes: ${episodesList.size}, with progress: ${withProgress.size}"
            )
            // Every episode is logged at debug level, one line each.
            for (episode in episodesList) {
                AppLogger.d("ExpandedMovieDetailLayout", "Episode: $episode")
            }
        }
    }

    // Register focus routes for the detail screen
    LaunchedEffect(
        movie.id,
        seasonsList,
        episodesList,
        selectedSeasonState,
        similarMoviesList,
        focusState
    ) {
        // This runs again whenever the season, episode or similar lists change, so the registered
        // routes follow the counts being rendered, and as the focus moves, so cards registered
        // after the lists came in (rules for unregistered ids are dropped) get theirs. Any
        // exception thrown here is dropped.
        try {
            // Set the current movie ID for proper focus ID scoping
            DetailScreenNavigationHelper.setCurrentMovieId(movie.id)

            // This falls back to index 0 when no season is selected or the selected number is not
            // in the list. For example, with selectedSeasonState null, no season matches,
            // indexOfFirst gives -1, and 0 is used.
            val selectedIndex = seasonsList.indexOfFirst { it.seasonNumber == selectedSeasonState?.seasonNumber }.takeIf { it >= 0 } ?: 0

            // Setup focus routes
            DetailScreenNavigationHelper.setupFocusRoutes(
                seasonCount = seasonsList.size,
                episodeCount = episodesList.size,
                selectedSeasonNumber = seasonsList.getOrNull(selectedIndex)?.seasonNumber ?: 0,
                isMovie = movie.isMovie
            )
        } catch (e: Exception) {
        }
    }

    // Provide the minimal-scroll BringIntoViewSpec for this scrollable subtree
    androidx.compose.runtime.CompositionLocalProvider(
        androidx.compose.foundation.gestures.LocalBringIntoViewSpec provides getMinimalBringIntoViewSpec()
    ) {
    // UNIFIED SCROLLABLE LAYOUT
    // Hero section is part of scrollable content - scrolls naturally
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .padding(horizontal = 40.dp, vertical = 30.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // HEADER SECTION
        // Show header as soon as we have basic detail data (don't wait for episodes/seasons)
        if (detail != null) {
            MovieDetailHeader(
                detail = detail,
                movieId = movie.id,
                headerHeight = screenHeight.dp,
                onBackPressed = onCollapseRequest,
                onPlayClick = onPlayClick,
                onTrailerClick = onTrailerClick,
                onFavoriteClick = {
                    scope.launch {
                        // The ContentRowViewModel is resolved only when the context is a
                        // ViewModelStoreOwner. Any failure gives null, so the favorite press is
                        // still handled without it.
                        val viewModel = try {
                            (context as? androidx.lifecycle.ViewModelStoreOwner)?.let {
                                androidx.lifecycle.ViewModelProvider(it)[com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel::class.java]
                            }
                        } catch (e: Throwable) { null }
                        com.talvinex.hegemonlauncher.service.FavoriteListManager.handleButtonPress(
                            context = context,
                            movieId = movie.id,
                            isMovie = movie.isMovie,
                            movieTitle = movie.title,
                            traktService = com.talvinex.hegemonlauncher.service.TraktService(context),
                            traktViewModel = traktViewModel,
                            contentRowViewModel = viewModel
                        )
                    }
                },
                viewModel = traktViewModel,
                progressOverride = null
            )
        }

        Spacer(modifier = Modifier.height(24.dp))

        // CONTENT SECTIONS (rendered immediately, with guards for missing data)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .graphicsLayer { com.talvinex.hegemonlauncher.ui.screens.simple.SimpleSelectorLambda(18).invoke(this) },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

        // TV SHOW CONTENT: Seasons and Episodes
        // Gated by heavySectionsReady.
        if (heavySectionsReady && !movie.isMovie && seasons.isNotEmpty() && viewModel != null && detail != null) {
            // Gated on the local seasons state rather than the view model flow, so the section
            // appears only after this screen's own load has filled it.
            SeasonsAndEpisodes(
                viewModel = viewModel,
                detail = detail,
                movieId = movie.id,
                onPlayEpisode = { showId, season, episode, _ ->
                    onPlayEpisode(showId.removePrefix("tv_").toIntOrNull() ?: 0, season.seasonNumber, episode.episodeNumber,
                        episode.id.toIntOrNull() ?: 0, episode.name, 0L)
                },
                traktViewModel = traktViewModel
            )

            Spacer(modifier = Modifier.height(24.dp))
        }

        // Cast Carousel when the detail has cast
        if (detail != null && detail.cast?.isNotEmpty() == true) {
            // The focus ids are built from movie.id, so they change with each opened title.
            CastCarousel(
                cast = detail.cast,
                tmdbId = 0,
                onPersonSelected = { onPersonSelected(it.id) },
                playButtonFocusId = FocusIdGenerator.buildFocusId(
                    movie.id,
                    "header_play_button"
                ),
                toggleButtonFocusId = FocusIdGenerator.buildFocusId(
                    movie.id,
                    "similar_row_0_item_0"
                ),
                castMemberFocusId = FocusIdGenerator.buildFocusId(
                    movie.id,
                    "cast_member"
                ),
                mediaId = movie.id
            )
            Spacer(modifier = Modifier.height(24.dp))
        }

        // Only render Similar Movies Section when there are similar movies
        if (similarMovies.isNotEmpty()) {
            // Focus target above the similar row: the first cast member, else the play button
            val castFirstFocusId = if (detail != null && detail.cast?.isNotEmpty() == true) {
                // This uses the first cast member's id, matching the prefix given to the carousel
                // above.
                FocusIdGenerator.buildFocusId(
                    movie.id,
                    "cast_member_0"
                )
            } else {
                FocusIdGenerator.buildFocusId(
                    movie.id,
                    "header_play_button"
                )
            }
            SimilarMoviesSection(
                similarMovies = similarMovies,
                isLoading = isSimilarMoviesLoading,
                movieId = movie.id,
                onMovieClick = { id -> id.removePrefix("tv_").toIntOrNull()?.let(onMovieSelected) },
                nextBelowFocusId = castFirstFocusId
            )
        }

        } // End Column for content sections (rendered immediately)

    }

    } // End CompositionLocalProvider for minimal BringIntoView
}

/**
 * Formats movie runtime from minutes using string resources.
 */
@Composable
fun formatRuntime(minutes: Int): String {
    val context = androidx.compose.ui.platform.LocalContext.current
    // For example, 135 minutes gives 2 hours and 15 minutes, 120 gives 2 and 0, and 45 gives 0 and
    // 45.
    val hours = minutes / 60
    val mins = minutes % 60

    return when {
        // Both parts are shown only when each is non-zero. Whole hours use the hours-only string.
        hours > 0 && mins > 0 -> context.getString(R.string.spotlight_runtime_format, hours, mins)
        // Reached for exact hours, such as 120, which shows as 2 hours.
        hours > 0 -> context.getString(R.string.spotlight_runtime_hours, hours)
        else -> context.getString(R.string.spotlight_runtime_minutes, mins)
    }
}
