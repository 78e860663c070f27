/*
 * Builds the card options overlay for one movie. It observes the movie's watch and follow state
 * and hooks a watch-status listener to Trakt list refreshes and progress scheduling. It then hands
 * OverlayTemplates.CardOptions a set of action objects. Both states come from flows collected as
 * Compose state, so the overlay recomposes when they change. Optional actions are built only when
 * their conditions hold and are otherwise passed as null.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider

import com.talvinex.hegemonlauncher.mediaserver.common.ServiceFactory
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.WatchStatus
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.components.ActivityMovieAction
import com.talvinex.hegemonlauncher.ui.components.overlay.OverlayTemplates
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import com.talvinex.hegemonlauncher.viewmodel.FollowedShowsViewModel
import com.talvinex.hegemonlauncher.viewmodel.MovieWatchStatusViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

import app.tasks.SwitchTask

@Composable
fun MovieCardOverlay(
    movie: Movie,
    activity: MainActivity?,
    viewModel: ContentRowViewModel?,
    focusId: String,
    poster: String,
    year: String,
) {
    val context = LocalContext.current

    // Remembered without keys, so a single view model lasts as long as this overlay stays
    // composed, even if the context changes.
    val watchStatusViewModel = remember { MovieWatchStatusViewModel(context) }

    // Until the flow emits, the status reads NOT_STARTED, so isWatched starts out false.
    val currentWatchStatus by watchStatusViewModel.observeWatchStatus(movie.j())
        .collectAsState(initial = WatchStatus.NOT_STARTED)

    // This is null when there is no activity or the ViewModelProvider lookup throws. Later code
    // then treats calendar sync as off.
    val traktViewModel =
        remember {
            try {
                activity?.let { ViewModelProvider(it)[TraktViewModel::class.java] }
            } catch (e: Throwable) {
                null
            }
        }

    // Keyed on traktViewModel, so the listener is set once for each view model. It is cleared in
    // onDispose, which stops callbacks from firing after the overlay leaves composition.
    DisposableEffect(traktViewModel) {
        // On a list update, TraktViewModel is looked up from the activity at call time and that
        // id's personal lists are refreshed without a loading state. Any data change schedules a
        // progress update through RecommendationUpdateScheduler.
        watchStatusViewModel.setWatchStatusChangeListener(
            onListUpdate = { traktId ->
                activity?.let { ViewModelProvider(it)[TraktViewModel::class.java] }
                    ?.refreshPersonalListsForMovie(traktId, showLoadingState = false)
            },
            onDataChanged = {
                com.talvinex.hegemonlauncher.recommendations.RecommendationUpdateScheduler.scheduleProgressUpdate(
                    context
                )
            },
        )

        onDispose {
            watchStatusViewModel.setWatchStatusChangeListener(null)
        }
    }

    // With no trakt view model, this falls back to a remembered false state, which keeps the
    // follow action below null.
    val calendarSyncEnabledVal =
        traktViewModel?.calendarSyncEnabled?.collectAsState() ?: remember {
            mutableStateOf(false)
        }

    val followedShowsViewModel = remember { FollowedShowsViewModel(context) }
    val isFollowed by
        followedShowsViewModel.observeFollowed(movie.j()).collectAsState(false)
    val coroutineScope = rememberCoroutineScope()

    val movieCardOverlayTitle = movie.x()
    val movieCardOverlayIsWatched = currentWatchStatus == WatchStatus.WATCHED
    // Following is only offered for movies while calendar sync is enabled
    val movieCardOverlayOnFollowClick =
        if (!movie.B() && calendarSyncEnabledVal.value) {
            // Keyed on scope, view model, movie and context, so the same click action object
            // survives ordinary recompositions.
            remember(coroutineScope, followedShowsViewModel, movie, context) {
                MovieCardClickAction(coroutineScope, followedShowsViewModel, movie, context, 0)
            }
        } else {
            null
        }
    val movieCardOverlayIsFollowed = isFollowed
    val movieCardOverlayIsTvSeries = movie.B()
    // Unlike the follow and rate actions, the add-to-list action is always built.
    val movieCardOverlayOnAddToList =
        remember(activity, context, movie) { MovieAddToListAction(activity, context, movie) }
    // The rate action exists only when movie.r() is above zero, and a null value counts as 0f. For
    // example, 7.5 builds the action, while null or 0 leaves it null.
    val movieCardOverlayOnRateClick =
        if ((movie.r() ?: 0f) > 0f) {
            remember(coroutineScope, context, movie, viewModel) {
                MovieCardClickAction(coroutineScope, context, movie, viewModel)
            }
        } else {
            null
        }
    val movieCardOverlayTraktId = movie.j()
    // Remembered with no keys, so one instance is kept for the overlay's lifetime and passed as
    // onPlayClick.
    val movieCardOverlayOnOpenInTrakt = remember { ServiceFactory(13) }
    val movieCardOverlayOnSearchClick =
        remember(activity, focusId, movie, poster, year) {
            ActivityMovieAction(
                activity,
                focusId,
                movie,
                year,
                poster,
                2,
            )
        }
    // Rebuilt only when the watch-status view model or the movie changes.
    val movieCardOverlayOnMarkAsWatched =
        remember(watchStatusViewModel, movie) {
            SwitchTask(
                watchStatusViewModel,
                movie,
                20,
            )
        }

    // Follow and rate may be null here, as worked out above; they are passed alongside the
    // collected watch and follow state.
    OverlayTemplates.CardOptions(
        focusId = focusId,
        title = movieCardOverlayTitle,
        poster = poster,
        onPlayClick = movieCardOverlayOnOpenInTrakt,
        onSearchClick = movieCardOverlayOnSearchClick,
        onMarkAsWatched = movieCardOverlayOnMarkAsWatched,
        isWatched = movieCardOverlayIsWatched,
        onFollowClick = movieCardOverlayOnFollowClick,
        isFollowed = movieCardOverlayIsFollowed,
        isTvSeries = movieCardOverlayIsTvSeries,
        onAddToList = movieCardOverlayOnAddToList,
        onRateClick = movieCardOverlayOnRateClick,
        traktId = movieCardOverlayTraktId,
    )
}
