@file:JvmName("OverlayHostKt")

package com.talvinex.hegemonlauncher.ui.components.overlay

import android.content.Context
import android.widget.Toast
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import com.talvinex.hegemonlauncher.rating.RatingTarget
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.sync.WatchStatusSyncDispatcher
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.components.focusoverlay.FocusOverlayLayer
import com.talvinex.hegemonlauncher.ui.components.position.ElementPositionTracker
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.glass.GlassSnapshotBackdrop
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import com.talvinex.hegemonlauncher.viewmodel.FollowedShowsViewModel
import com.talvinex.hegemonlauncher.viewmodel.MovieWatchStatusViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Hosts one primary overlay plus an optional secondary overlay from OverlayController; renders
 * nothing while both are null.
 */
@Composable
public fun OverlayHost() {
    val currentOverlay by remember { OverlayController.current }.collectAsState()
    val pendingRequest = remember { OverlayController.pendingRequest }.collectAsState()
    val secondaryOverlay by remember { OverlayController.secondaryOverlay }.collectAsState()
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    // Built directly rather than through ViewModelProvider, so it lives only as long as this
    // composition.
    val watchStatusViewModel = remember { MovieWatchStatusViewModel(context) }
    val activity = context as? MainActivity
    // Activity-scoped view models; null when not hosted in MainActivity or when creation fails
    val traktViewModel = remember {
        activity?.let {
            try {
                ViewModelProvider(it)[TraktViewModel::class.java]
            } catch (e: Throwable) {
                null
            }
        }
    }
    val traktService = remember { TraktService(context) }
    val viewModel = remember {
        activity?.let {
            try {
                ViewModelProvider(it)[ContentRowViewModel::class.java]
            } catch (e: Throwable) {
                null
            }
        }
    }

    // Keyed on traktViewModel, so a new dispatcher is created whenever that instance changes, even
    // though it is not passed to create.
    val dispatcher = remember(traktViewModel) {
        WatchStatusSyncDispatcher.create(context, activity)
    }

    // Same key as the dispatcher, so each new dispatcher is attached, and the old one is detached
    // to null on dispose or when leaving composition.
    DisposableEffect(traktViewModel) {
        watchStatusViewModel.setWatchStatusChangeListener(dispatcher)
        onDispose {
            watchStatusViewModel.setWatchStatusChangeListener(null)
        }
    }

    // Close the current overlay when the focus manager requests it
    val focusManager = TVFocusManager.getInstance()
    val closeRequested by focusManager.closeOverlayTrigger.collectAsState()

    // Reruns on any change to either key; a change during the 120 ms delay cancels the pending
    // reset.
    LaunchedEffect(closeRequested, currentOverlay) {
        if (closeRequested && currentOverlay != null) {
            OverlayController.requestCloseCurrent()
            kotlinx.coroutines.delay(120)
            TVFocusManager.getInstance().resetCloseOverlay()
        }
    }

    // Open the overlay that belongs to the pending request
    val currentContext = LocalContext.current
    LaunchedEffect(pendingRequest.value) {
        // A blank request does nothing; rows are not available outside MainActivity.
        OverlayDispatchEffect(
            pendingRequest, watchStatusViewModel, scope, context.applicationContext, traktService,
            viewModel ?: return@LaunchedEffect, dispatcher, traktViewModel, currentContext
        )()
    }

    currentOverlay?.let { spec ->
        FocusOverlayLayer("options_overlay")

        // The card starts at the source element (moveOverlayEntry snaps there) and flies to its
        // target; keyed on the element so every new overlay starts transparent.
        val animX = remember(spec.elementId) { Animatable(0f) }
        val animY = remember(spec.elementId) { Animatable(0f) }
        val animAlpha = remember(spec.elementId) { Animatable(0f) }

        val config = LocalConfiguration.current
        val screenHeightPx = with(density) { config.screenHeightDp.dp.toPx() }
        val screenWidthPx = with(density) { config.screenWidthDp.dp.toPx() }
        // Padding is counted on both sides.
        val paddingPx = with(density) { OverlayPadding.toPx() } * 2f
        val cardHeight = 264.dp
        val overlayHeightPx = with(density) { cardHeight.toPx() } + paddingPx
        // 16:9 card, never narrower than the minimum card width
        val overlayWidthPx = max(
            with(density) { cardHeight.toPx() } * 1.7777778f,
            with(density) { OverlayMinWidth.toPx() }
        ) + paddingPx
        val secondaryShiftPx = with(density) { 180.dp.toPx() }
        // Example: 1920px screen and 960px card give 480px; with a secondary overlay at density 2
        // the shift is 360px, giving 120px.
        val centeredX = (screenWidthPx - overlayWidthPx) / 2f
        // Make room for the secondary overlay beside the card
        val targetX = if (secondaryOverlay != null) centeredX - secondaryShiftPx else centeredX
        val targetY = screenHeightPx / 2f - overlayHeightPx / 2f

        LaunchedEffect(spec.elementId) {
            moveOverlayEntry(spec, animX, animY, scope, targetX, targetY, animAlpha)
        }
        // Only X moves when the secondary overlay appears or leaves; Y stays centred.
        LaunchedEffect(secondaryOverlay) {
            OverlayEntrySlideAnimation(spec, animX, targetX).animate()
        }

        // The card flies back to where the element is now, then the entry is removed.
        val requestHostDismiss = remember { OverlayController.requestHostDismiss }.collectAsState()
        LaunchedEffect(requestHostDismiss.value, spec.elementId) {
            animateDismissOverlay(spec, requestHostDismiss, animX, animY, animAlpha)
        }

        PrimaryOverlayHostContent(spec, animX, animY, animAlpha)
    }

    // Not animated, and emitted after the primary, so it comes later in the parent's drawing
    // order.
    secondaryOverlay?.let { spec ->
        SecondaryOverlayHostContent(spec)
    }
}

// Content and work blocks of the card-options actions (OverlayMovieSetup, AddToListAction,
// SendToAction, RatingAction, WatchStatusSyncTask, FollowedShowsSyncAction, WatchStatusLaunch).

/** Server commands panel for [movieId], opened from the card's [key] button. */
fun serverCommandsContent(movieId: String, key: String): @Composable () -> Unit = { ServerCommandsOverlay(movieId, key) }

/** "Just for kids" panel for [movieId]. */
fun kidsAddContent(movieId: String, key: String): @Composable () -> Unit = { KidsAddOverlay(movieId, key) }

/** Add-to-list panel for [movieId]. */
fun addToListContent(
    movieId: String, key: String, traktViewModel: TraktViewModel, traktService: TraktService,
    isMovie: Boolean, contentRowViewModel: ContentRowViewModel?,
): @Composable () -> Unit = { AddToListOverlay(movieId, key, traktViewModel, traktService, isMovie, contentRowViewModel) }

/** Send-to panel for [movieId]; [elementId] is the card the overlay belongs to. */
fun sendToContent(movieId: String, key: String, elementId: String): @Composable () -> Unit =
    { SendToOverlayHost(movieId, key, elementId) }

/** Rating panel for [target], titled [title]. */
fun ratingContent(target: RatingTarget, title: String, key: String): @Composable () -> Unit =
    { RatingOverlay(target = target, title = title, sourceButtonFocusId = key) }

/** Toggles the watched state of a movie, episode or season and syncs it. */
fun toggleWatchedBlock(
    activity: MainActivity?, isEpisode: Boolean, context: Context, dispatcher: WatchStatusSyncDispatcher,
    movieId: String, isSeason: Boolean, meta: OverlayMetadataRegistry.Metadata?,
    viewModel: MovieWatchStatusViewModel, isMovie: Boolean,
): suspend CoroutineScope.() -> Unit = {
    ToggleWatchStatusAction.toggleWatchStatusAction(activity, isEpisode, context, dispatcher, movieId, isSeason, meta, viewModel, isMovie)
}

/** Follows or unfollows the show and refreshes its home card. */
fun followBlock(viewModel: FollowedShowsViewModel, showId: String, context: Context): suspend CoroutineScope.() -> Unit =
    { refreshFollowedMovie(viewModel, showId, context) }

/** Removes the playback progress of [movieId] and refreshes the rows holding it. */
fun removeProgressBlock(movieId: String, context: Context, isMovie: Boolean, rows: ContentRowViewModel?): suspend CoroutineScope.() -> Unit =
    { RemoveProgressAction.removeProgressAction(movieId, context, isMovie, rows) }

/** Toggles the watched state of [movieId] without a sync dispatcher. */
fun toggleMovieWatchedBlock(viewModel: MovieWatchStatusViewModel, movieId: String): suspend CoroutineScope.() -> Unit =
    { viewModel.toggleWatchStatus(movieId) }
