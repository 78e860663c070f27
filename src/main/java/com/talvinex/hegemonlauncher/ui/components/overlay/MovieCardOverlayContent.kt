/*
 * Builds the card options overlay for a movie or show card. Watch status, follow state and the
 * calendar-sync flag come from view models as Compose state. Each action that applies is wrapped
 * in a remembered callback object, and all of it goes to OverlayTemplates.CardOptions. An action
 * is passed as null when it does not apply: no movieId, a movie rather than a show, no Trakt view
 * model, no kids profile, or an id MovieRef cannot parse. Remember keys rebuild each action object
 * when its inputs change.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.ViewModelProvider
import com.talvinex.hegemonlauncher.model.WatchStatus
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import com.talvinex.hegemonlauncher.viewmodel.FollowedShowsViewModel
import com.talvinex.hegemonlauncher.viewmodel.MovieWatchStatusViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Movie card overlay content composable.
 *
 * Handles:
 * - Watch status tracking with sync effects
 * - Trakt integration (if available)
 * - Component configuration from metadata
 */
@Composable
internal fun MovieCardOverlayContent(
    frameId: String,
    movieId: String?,
    meta: OverlayMetadataRegistry.Metadata?,
    title: String,
    poster: String?,
    watchStatusViewModel: MovieWatchStatusViewModel,
    coroutineScope: CoroutineScope,
    applicationContext: Context,
    traktService: TraktService?,
    contentRowViewModel: ContentRowViewModel,
    activity: MainActivity?
) {
    // With a null movieId, a remembered fixed NOT_STARTED state is used instead, so the `by`
    // delegate always reads a State<WatchStatus>.
    val watchStatus by if (movieId != null) {
        watchStatusViewModel.observeWatchStatus(movieId).collectAsState(initial = WatchStatus.NOT_STARTED)
    } else {
        androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(WatchStatus.NOT_STARTED) }
    }
    // Metadata's isMovie wins when present. Otherwise only an id starting with "tv_" counts as a
    // show, so "tv_123" gives false while "m_5" or a null id gives true.
    val isMovieItem = meta?.isMovie ?: (movieId == null || !movieId.startsWith("tv_"))

    // Observe calendarSyncEnabled for follow button visibility
    val traktVm: TraktViewModel? = androidx.compose.runtime.remember {
        // ViewModelProvider returns the TraktViewModel held in the activity's ViewModelStore. A
        // null activity or any thrown error yields null, which later disables add-to-list.
        activity?.let { act ->
            try {
                ViewModelProvider(
                    act.viewModelStore,
                    act.defaultViewModelProviderFactory,
                    act.defaultViewModelCreationExtras
                )[TraktViewModel::class]
            } catch (e: Throwable) {
                null
            }
        }
    }
    // Without a Trakt view model, calendar sync reads as false, so no follow action is built.
    val calendarSyncEnabled by traktVm?.isCalendarSyncEnabled?.collectAsState()
        ?: androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }

    // Load follow state for any TV show using FollowedShowsViewModel
    val followedShowsVm = androidx.compose.runtime.remember { FollowedShowsViewModel(applicationContext) }
    // Follow state is observed only for shows with an id; movies and null ids always read false.
    val followed by if (movieId != null && !isMovieItem) {
        followedShowsVm.observeFollowed(movieId).collectAsState(initial = false)
    } else {
        androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
    }

    // Sync watch status for this item
    LaunchedEffect(movieId) {
        // Keyed on movieId, so this logs once per id with the values captured at launch; later
        // status changes are not logged again.
        com.talvinex.hegemonlauncher.util.AppLogger.d(
            "CardOverlay",
            "Watch status: elementId=$frameId, movieId=$movieId, isMovie=$isMovieItem, status=$watchStatus, calendarSync=$calendarSyncEnabled",
        )
    }

    // Remembered without keys, so the same dismiss object survives every recomposition.
    val onDismiss = androidx.compose.runtime.remember { OverlayDismissAction(0) }
    val onToggleWatch = if (movieId != null) {
        // All constructor arguments are remember keys, so a new callback is built whenever any of
        // them changes.
        androidx.compose.runtime.remember(coroutineScope, watchStatusViewModel, movieId, isMovieItem, applicationContext) {
            WatchStatusLaunch(coroutineScope, watchStatusViewModel, movieId, isMovieItem, applicationContext)
        }
    } else {
        null
    }
    // Only WATCHED counts; every other status is shown as unwatched.
    val isWatched = watchStatus == WatchStatus.WATCHED
    // Needs an id, a show and calendar sync enabled. For example, a show with sync off gets null
    // here.
    val onToggleFollow = if (movieId != null && !isMovieItem && calendarSyncEnabled) androidx.compose.runtime.remember(coroutineScope, followedShowsVm, movieId, applicationContext) {
        FollowedShowsSyncAction(coroutineScope, followedShowsVm, movieId, applicationContext, 0)
    } else null
    val following = followed
    // Only the Trakt view model is required; a null traktService is forwarded unchanged.
    val onAddToList = if (movieId != null && traktVm != null) {
        androidx.compose.runtime.remember(movieId, traktVm, traktService, isMovieItem) {
            AddToListAction(movieId, traktVm, traktService, isMovieItem, contentRowViewModel, 0)
        }
    } else null
    // Uses the composition's LocalContext rather than applicationContext. With a null movieId, the
    // check short-circuits and hasKidsProfile is not called.
    val isKidsProfile = movieId != null && com.talvinex.hegemonlauncher.profile.Profiles.hasKidsProfile(
        androidx.compose.ui.platform.LocalContext.current
    )
    // The just-for-kids callback exists only when a kids profile exists.
    val onProfileSetup: (() -> Unit)? = if (movieId != null && isKidsProfile) androidx.compose.runtime.remember(movieId) { OverlayMovieSetup(movieId, 1) } else null
    // MovieRef.parse runs on every recomposition, while the action itself is remembered by movieId
    // and frameId.
    val onSendTo: (() -> Unit)? = if (movieId != null && com.talvinex.hegemonlauncher.p2p.rec.MovieRef.parse(movieId) != null) {
        androidx.compose.runtime.remember(movieId, frameId) { SendToAction(0, movieId, frameId) }
    } else {
        null
    }

    // Null callbacks are passed through as they are, together with the derived flags.
    OverlayTemplates.CardOptions(
        elementId = frameId,
        imageUrl = poster,
        title = title,
        onDismiss = onDismiss,
        onToggleWatched = onToggleWatch,
        isWatched = isWatched,
        onToggleFollow = onToggleFollow,
        isFollowing = following,
        isMovie = isMovieItem,
        onAddToList = onAddToList,
        onSendTo = onSendTo,
        onJustForKids = onProfileSetup,
        movieId = movieId
    )
}
