/*
 * Hosts the detail screen for one title. It collects detail, seasons, episodes and the current
 * focus as state, and runs keyed effects that log entry, load progress and detail data, focus the
 * back button, rebuild focus routes and drive the streaming overlay. Per-title state is remembered
 * with movieId as the key, so opening another title starts fresh. Nothing but the effects runs
 * until the detail's movie is present; after that, the layout is drawn with a trailer overlay
 * above it when one is requested.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.components.trailerplay.TrailerPopup
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.navigation.MovieDetailNavigation
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.theme.spotlight.ExpandedMovieDetailLayout
import com.talvinex.hegemonlauncher.viewmodel.MovieDetailViewModel
import com.talvinex.hegemonlauncher.viewmodel.StreamingProvidersViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import java.util.Locale

/**
 * Movie or show detail for [movieId] ("tv_" prefix for shows): loads it through [viewModel] and
 * draws [ExpandedMovieDetailLayout]. Play opens the streaming dialog through
 * [onShowStreamingDialog]; while [showStreamingDialog] is set the overlay is shown and
 * [onHideStreamingDialog] is called. Similar titles go to [onMovieSelected] (id, isMovie), cast
 * to [onPersonSelected] (person id, name).
 */
@Composable
fun MovieDetailScreen(
    viewModel: MovieDetailViewModel,
    streamingViewModel: StreamingProvidersViewModel,
    movieId: String,
    onBack: () -> Unit,
    navController: NavController,
    traktViewModel: TraktViewModel? = null,
    showStreamingDialog: Boolean = false,
    sourceFocusId: String? = null,
    onMovieSelected: (Any?, Any?) -> Unit = { _, _ -> },
    onPersonSelected: (Any?, Any?) -> Unit = { _, _ -> },
    onShowStreamingDialog: () -> Unit = {},
    onHideStreamingDialog: () -> Unit = {},
) {
    val context = LocalContext.current
    // Keyed on movieId, so switching titles gives new navigation, load states, progress and
    // trailer flag instead of carrying over the previous title's.
    val navigation = remember(movieId) { MovieDetailNavigation(movieId) }
    val loadStates = remember(movieId) { LoadStates() }
    // Starts null and is handed to loadProgress, which receives this state to fill.
    val progress = remember(movieId) { mutableStateOf<Double?>(null) }
    val showTrailer = remember(movieId) { mutableStateOf(false) }
    val movieDetail = viewModel.movieDetail.collectAsState()
    val seasons = viewModel.seasons.collectAsState()
    val episodes = viewModel.episodes.collectAsState()
    // Read as state so focus moves restart the routes effect below.
    val currentFocusId = TVFocusManager.getInstance().currentFocusState.collectAsState()

    // Runs once per movieId; the three calls run in sequence in this one coroutine.
    LaunchedEffect(movieId) {
        logScreenEntered()
        loadProgress(movieId, viewModel, progress)
        loadMovieDetailData(movieId, loadStates, viewModel)
    }
    // The key is the loaded movie's id, so it is null while nothing is loaded and changes once a
    // new title's detail arrives, not on every detail emission.
    LaunchedEffect(movieDetail.value?.movie?.id) { focusBackButtonAfterDelay(navigation, movieDetail) }
    // Restarts on any change of these four values, so routes follow newly loaded seasons and
    // episodes and the current focus.
    LaunchedEffect(movieDetail.value, seasons.value, episodes.value, currentFocusId.value) {
        updateFocusRoutes(viewModel, currentFocusId, movieDetail)
    }
    LaunchedEffect(showStreamingDialog) {
        // Reruns on every change of the flag, including back to false; a context that is not a
        // MainActivity is passed as null.
        showStreamingOverlay(showStreamingDialog, context as? MainActivity, movieId, streamingViewModel, onHideStreamingDialog, movieDetail)
    }

    // The effects are declared above this return, so they run while the detail is still missing;
    // only the drawing waits for it.
    val movie = movieDetail.value?.movie ?: return
    // Sets the title (or episode) on the streaming view model, then asks for the dialog.
    val openStreaming = { season: Int, episode: Int, name: String? ->
        streamingViewModel.loadStreamingProviders(movie.id, movie.isMovie, movie.title, movie.releaseDate.take(4), movie.posterPath, season, episode, name)
        onShowStreamingDialog()
    }
    // Play sends season and episode -1 with an empty name, while onPlayEpisode forwards the chosen
    // season, episode and name.
    ExpandedMovieDetailLayout(
        movie = movie,
        detail = movieDetail.value,
        viewModel = viewModel,
        traktViewModel = traktViewModel,
        isExpanded = true,
        onCollapseRequest = onBack,
        onPlayClick = { openStreaming(-1, -1, "") },
        onTrailerClick = { showTrailer.value = true },
        // Similar titles of a show are shows, which carry the "tv_" prefix.
        onPersonSelected = { id -> onPersonSelected(id, movieDetail.value?.cast?.find { it.id == id }?.name) },
        onMovieSelected = { id -> onMovieSelected(if (movie.isMovie) "$id" else "tv_$id", movie.isMovie) },
        onPlayEpisode = { _, season, episode, _, name, _ -> openStreaming(season, episode, name) },
    )

    // Composed after the layout, so the full-size box with the background colour covers it until
    // the popup's close callback clears the flag.
    if (showTrailer.value) {
        Box(Modifier.fillMaxSize().background(Pal.background)) {
            // Uses the original title when it is not blank and the year from the first four
            // characters of releaseDate: "2019-05-24" gives 2019, and an empty or non-numeric date
            // gives 0.
            TrailerPopup(
                movie.originalTitle?.takeIf { it.isNotBlank() } ?: movie.title,
                movie.releaseDate.take(4).toIntOrNull() ?: 0,
                Locale.getDefault().language,
                !movie.isMovie,
                null,
                movie.id,
                { showTrailer.value = false },
            )
        }
    }
}
