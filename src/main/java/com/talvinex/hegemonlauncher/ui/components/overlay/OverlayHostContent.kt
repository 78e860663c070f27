/*
 * Builds the option card for one media item by deriving its watch status, movie-or-show kind,
 * follow state, party eligibility, rating target and server availability, then turning each into
 * an optional callback that stays null when the action does not apply. Watch status comes from an
 * episode view model or the shared movie one, and the Trakt view model is taken from the activity.
 * The two asynchronous checks use produceState, so their starting values are what the card shows
 * until they finish. Everything is passed by position to OverlayTemplates.CardOptions.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import com.talvinex.hegemonlauncher.mediaserver.PartyEligibility
import com.talvinex.hegemonlauncher.ui.components.movierow.ServerAvailabilityRegistry
import com.talvinex.hegemonlauncher.model.WatchStatus
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import com.talvinex.hegemonlauncher.profile.Profiles
import com.talvinex.hegemonlauncher.rating.RatingSync
import com.talvinex.hegemonlauncher.rating.RatingTarget
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.sync.WatchStatusSyncDispatcher
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import com.talvinex.hegemonlauncher.viewmodel.EpisodeWatchStatusViewModel
import com.talvinex.hegemonlauncher.viewmodel.FollowedShowsViewModel
import com.talvinex.hegemonlauncher.viewmodel.MovieWatchStatusViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import kotlinx.coroutines.CoroutineScope

@Suppress("LongParameterList", "LongMethod")
@Composable
internal fun OverlayHostContent(
    movieId: String?,
    isEpisode: Boolean,
    watchStatusViewModel: MovieWatchStatusViewModel,
    meta: OverlayMetadataRegistry.Metadata?,
    isSeason: Boolean,
    elementId: String,
    context: Context,
    activity: MainActivity?,
    title: String,
    poster: String,
    scope: CoroutineScope,
    syncDispatcher: WatchStatusSyncDispatcher,
    traktService: TraktService,
    currentContext: Context,
    contentRowViewModel: ContentRowViewModel,
) {
    // Episodes are tracked by their own view model, movies by the shared one.
    val watchStatus: State<WatchStatus> =
        if (movieId != null) {
            // The episode view model is remembered without keys, so one instance serves this
            // composition even if movieId changes.
            if (isEpisode) {
                val episodeWatchStatusViewModel = remember { EpisodeWatchStatusViewModel(context) }
                episodeWatchStatusViewModel.observeWatchStatus(movieId)
                    .collectAsState(WatchStatus.NOT_STARTED)
            } else {
                watchStatusViewModel.observeWatchStatus(movieId)
                    .collectAsState(WatchStatus.NOT_STARTED)
            }
        } else {
            // With no id there is nothing to observe, so this state stays NOT_STARTED for good.
            remember { mutableStateOf(WatchStatus.NOT_STARTED) }
        }
    // The metadata flag wins when present; otherwise a "tv_" prefix, an episode or a season means
    // not a movie. For example, "tv_12" with no metadata gives false, while a null id gives true
    // unless isEpisode or isSeason is set.
    val isMovie =
        meta?.isMovie
            ?: (movieId?.startsWith("tv_") != true && !isEpisode && !isSeason)

    // Trakt view model and calendar sync state
    val traktViewModel: TraktViewModel? =
        remember {
            // With no activity, or if the provider throws anything, this is null, and the follow
            // and Trakt list actions below are hidden. It is looked up only once per composition.
            activity?.let { owner ->
                try {
                    ViewModelProvider(owner).get(TraktViewModel::class.java)
                } catch (e: Throwable) {
                    null
                }
            }
        }
    // Without a Trakt view model calendar sync reads as false, which alone hides the follow
    // action.
    val isCalendarSyncEnabled: State<Boolean> =
        traktViewModel?.isCalendarSyncEnabled?.collectAsState()
            ?: remember { mutableStateOf(false) }

    val followedShowsViewModel = remember { FollowedShowsViewModel(context) }
    // Follow state is observed only for non-movie items that have an id.
    val isFollowed: State<Boolean> =
        if (movieId != null && !isMovie) {
            followedShowsViewModel.observeFollowed(movieId).collectAsState(false)
        } else {
            remember { mutableStateOf(false) }
        }

    // This runs once per movieId, so the logged status is whatever the state holds at launch,
    // which can still be the NOT_STARTED starting value.
    LaunchedEffect(movieId) {
        AppLogger.d(
            "CardOverlay",
            "Watch status: elementId=$elementId, movieId=$movieId, isEpisode=$isEpisode, isSeason=$isSeason, status=${watchStatus.value}",
        )
    }

    // Whether the watch party action is enabled for this item
    val watchPartyEnabled =
        produceState(initialValue = true, meta?.roomIdHex, movieId) {
            // The starting value is true and is kept when the id or room is missing, so the party
            // action counts as enabled until eligibility says otherwise. A new room or id restarts
            // the check.
            if (movieId == null || meta?.roomIdHex == null) return@produceState
            value = PartyEligibility.canJoin(context, meta.roomIdHex, movieId)
        }

    // Rating target, kept only when at least one rating service is enabled
    val ratingTarget: RatingTarget? =
        remember(movieId) {
            // This is recomputed only when movieId changes, so a change to the enabled rating
            // services shows up only on a new id. An id that does not parse, or one with no
            // enabled service, gives null.
            var result: RatingTarget? = null
            if (movieId != null) {
                val parsedTarget = RatingTarget.parseMovieId(movieId)
                if (parsedTarget != null) {
                    val allowed = RatingSync.getEnabledServices(context, parsedTarget)
                    result = parsedTarget.takeIf { allowed.isNotEmpty() }
                }
            }
            result
        }

    // Check if this media item is available on the server
    val hasServerMedia =
        produceState(initialValue = false, movieId) {
            // Episodes and seasons are never looked up, so the value stays false for them and the
            // re-pair action never shows.
            if (movieId == null || isEpisode || isSeason) return@produceState
            value = ServerAvailabilityRegistry.findServer(movieId) != null
        }

    // Show overlay with actions
    val movePresetToGroup: (() -> Unit)? =
        if (!isEpisode && !isSeason) {
            // Unlike the list action below, this one is built even when movieId is null.
            remember(movieId, activity, elementId, isMovie, title, poster) {
                PlayMovieAction(movieId, activity, elementId, isMovie, title, poster)
            }
        } else {
            null
        }
    val onAddToList: (() -> Unit)? =
        if (movieId != null && !isEpisode && !isSeason) {
            remember(movieId, title, poster, isMovie, activity, elementId) {
                PlayMovieAction(movieId, title, poster, isMovie, activity, elementId)
            }
        } else {
            null
        }
    val onMarkWatched: (() -> Unit)? =
        if (movieId != null) {
            // Every input is a key, so a changed metadata object or view model rebuilds the
            // callback rather than keeping stale captures.
            remember(
                scope,
                activity,
                context,
                isEpisode,
                syncDispatcher,
                movieId,
                isSeason,
                meta,
                watchStatusViewModel,
                isMovie,
            ) {
                WatchStatusSyncTask(
                    scope,
                    activity,
                    isEpisode,
                    context,
                    syncDispatcher,
                    movieId,
                    isSeason,
                    meta,
                    watchStatusViewModel,
                    isMovie,
                )
            }
        } else {
            null
        }
    val isWatched = watchStatus.value == WatchStatus.WATCHED
    val onFollow: (() -> Unit)? =
        if (movieId != null && !isMovie && isCalendarSyncEnabled.value && !isEpisode && !isSeason) {
            remember(scope, followedShowsViewModel, movieId, context) {
                FollowedShowsSyncAction(scope, followedShowsViewModel, movieId, context, 0)
            }
        } else {
            null
        }
    val isFollowedValue = isFollowed.value
    val onAddToTraktList: (() -> Unit)? =
        if (movieId != null && !isEpisode && !isSeason && traktViewModel != null) {
            // contentRowViewModel is captured but is not a key, so the first instance stays in use
            // until one of the keyed values changes.
            remember(movieId, traktViewModel, traktService, isMovie) {
                AddToListAction(movieId, traktViewModel, traktService, isMovie, contentRowViewModel, 0)
            }
        } else {
            null
        }

    // Kids profile action
    val hasKidsProfile = movieId != null && Profiles.hasKidsProfile(LocalContext.current)
    val onKidsProfile: (() -> Unit)? =
        if (hasKidsProfile) {
            remember(movieId) { OverlayMovieSetup(movieId, 1) }
        } else {
            null
        }
    val onSendToP2PRec: (() -> Unit)? =
        if (movieId != null) {
            // The id must parse as a MovieRef; otherwise the send action is hidden even though an
            // id exists.
            if (MovieRef.parse(movieId) != null) {
                remember(movieId, elementId) { SendToAction(0, movieId, elementId) }
            } else {
                null
            }
        } else {
            null
        }

    // Sync with rating services, shown when at least one service is enabled
    val onSyncWithRating: (() -> Unit)? =
        if (ratingTarget == null) {
            null
        } else {
            remember(movieId, ratingTarget, title) { RatingAction(ratingTarget, movieId, title) }
        }
    val onRePair: (() -> Unit)? =
        if (hasServerMedia.value && movieId != null) {
            remember(movieId) { OverlayMovieSetup(movieId, 0) }
        } else {
            null
        }
    val onSyncToWatchParty: (() -> Unit)? =
        if (meta?.roomIdHex != null) {
            if (movieId != null) {
                if (MovieRef.parse(movieId) != null) {
                    remember(meta, movieId, activity, title, poster, isMovie, elementId) {
                        ServerWatchPartyAction(meta, movieId, activity, title, poster, isMovie, elementId)
                    }
                } else {
                    null
                }
            } else {
                null
            }
        } else {
            null
        }
    // This is true both when the item is eligible and when no check could run, so the flag alone
    // does not show that a room exists.
    val isWatchPartyEnabled = watchPartyEnabled.value

    // Continue watching action, shown for items in progress
    val onContinueWatching: (() -> Unit)? =
        if (movieId != null && !isSeason && watchStatus.value == WatchStatus.IN_PROGRESS) {
            remember(scope, movieId, currentContext, isMovie) {
                WatchStatusLaunch(scope, movieId, currentContext, isMovie, contentRowViewModel)
            }
        } else {
            null
        }

    // Arguments are positional, so this order must match the CardOptions parameter list exactly.
    // The dismiss callback is remembered without keys and is never rebuilt.
    OverlayTemplates.CardOptions(
        elementId,
        title,
        poster,
        remember { OverlayDismissAction(0) },
        movePresetToGroup,
        onAddToList,
        onMarkWatched,
        isWatched,
        onFollow,
        isFollowedValue,
        isMovie,
        onAddToTraktList,
        onSendToP2PRec,
        onRePair,
        onSyncWithRating,
        onSyncToWatchParty,
        isWatchPartyEnabled,
        onContinueWatching,
        onKidsProfile,
        movieId,
    )
}
