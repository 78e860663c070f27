@file:JvmName("OverlayHostKt")

package com.talvinex.hegemonlauncher.ui.components.overlay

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
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.sync.WatchStatusSyncDispatcher
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.components.focusoverlay.FocusOverlayLayer
import com.talvinex.hegemonlauncher.ui.components.position.ElementPositionTracker
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.glass.GlassSnapshotBackdrop
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import com.talvinex.hegemonlauncher.viewmodel.MovieWatchStatusViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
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
    val pendingRequest by remember { OverlayController.pendingRequest }.collectAsState()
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
        watchStatusViewModel.attachSyncDispatcher(dispatcher)
        onDispose {
            watchStatusViewModel.attachSyncDispatcher(null)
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
    LaunchedEffect(pendingRequest) {
        // A null request does nothing.
        val (elementId, request) = pendingRequest ?: return@LaunchedEffect
        val requestActivity = context as? MainActivity
        when (request) {
            is OverlayRequest.ListSelection -> {
                // Request fields are copied into locals so the overlay lambda captures plain
                // values instead of the request.
                val favMovieId = request.movieId
                val favIsMovie = request.isMovie
                val favTitle = request.title
                OverlayController.open(elementId) {
                    ListSelectionOverlay(
                        favMovieId,
                        elementId,
                        traktViewModel,
                        traktService,
                        favIsMovie,
                        viewModel,
                        remember(currentContext, favTitle) {
                            { listName: String ->
                                Toast.makeText(currentContext, "$favTitle: $listName", Toast.LENGTH_SHORT).show()
                            }
                        },
                        true
                    )
                }
            }
            is OverlayRequest.MediaOptions -> {
                val movieId = request.movieId
                val title = request.title
                val poster = request.poster
                val isMovie = request.isMovie
                val isEpisode = request.isEpisode
                val isSeason = request.isSeason
                val serverButtonId = request.serverButtonId
                val wpButtonId = request.watchPartyButtonId
                OverlayController.open(elementId) {
                    // Keyed on movieId so the status flow is not rebuilt on each recomposition.
                    val watchStatus by remember(movieId) { watchStatusViewModel.statusFlow(movieId) }.collectAsState()
                    // Logs once per status change, not per recomposition.
                    LaunchedEffect(watchStatus) {
                        AppLogger.d(
                            "OverlayHost",
                            "Watch status: elementId=$elementId, movieId=$movieId, " +
                                "isEpisode=$isEpisode, isSeason=$isSeason, status=$watchStatus"
                        )
                    }
                    MediaOptionsOverlay(
                        elementId = elementId,
                        watchStatus = watchStatus,
                        onToggleWatched = {
                            scope.launch { watchStatusViewModel.toggle(movieId, isMovie, dispatcher) }
                        },
                        onServerCommands = {
                            OverlayController.openSecondary(serverButtonId) {
                                ServerCommandsOverlay(movieId, serverButtonId)
                            }
                        },
                        onWatchParty = { roomHex: String ->
                            OverlayController.openSecondary(wpButtonId) {
                                // When the context is not MainActivity, requestActivity is null
                                // and the join callback does nothing.
                                WatchPartyOverlay(
                                    roomHex,
                                    movieId,
                                    wpButtonId,
                                    remember(requestActivity, roomHex, movieId, title, poster, isMovie, elementId) {
                                        { _: String, _: String, isHost: Boolean ->
                                            requestActivity?.openWatchParty(
                                                roomHex, movieId, title, poster, isMovie, elementId, isHost
                                            )
                                        }
                                    }
                                )
                            }
                        }
                    )
                }
            }
        }
    }

    currentOverlay?.let { spec ->
        FocusOverlayLayer("options_overlay")

        // The card starts at the source element and animates to its target position
        val position = ElementPositionTracker.getPosition(spec.elementId)
        val origin = position?.offset ?: IntOffset(0, 0)
        // Read only at first composition; with no tracked position the card starts at the top-left
        // corner.
        val offsetX = remember { Animatable(origin.x.toFloat()) }
        val offsetY = remember { Animatable(origin.y.toFloat()) }
        val revealProgress = remember { Animatable(0f) }

        val config = LocalConfiguration.current
        val screenHeightPx = with(density) { config.screenHeightDp.dp.toPx() }
        val screenWidthPx = with(density) { config.screenWidthDp.dp.toPx() }
        // Padding is counted on both sides.
        val paddingPx = with(density) { OverlayCardPadding.toPx() } * 2f
        val cardHeight = 264.dp
        val overlayHeightPx = with(density) { cardHeight.toPx() } + paddingPx
        // 16:9 card, never narrower than the minimum card width
        val overlayWidthPx = max(
            with(density) { cardHeight.toPx() } * 1.7777778f,
            with(density) { OverlayCardMinWidth.toPx() }
        ) + paddingPx
        val secondaryShiftPx = with(density) { 180.dp.toPx() }
        // Example: 1920px screen and 960px card give 480px; with a secondary overlay at density 2
        // the shift is 360px, giving 120px.
        val centeredX = (screenWidthPx - overlayWidthPx) / 2f
        // Make room for the secondary overlay beside the card
        val targetX = if (secondaryOverlay != null) centeredX - secondaryShiftPx else centeredX
        val targetY = screenHeightPx / 2f - overlayHeightPx / 2f

        // Only X moves when the secondary overlay appears or leaves; Y stays centred.
        LaunchedEffect(secondaryOverlay) {
            offsetX.animateTo(targetX)
        }

        // These run in the host scope, not the effect scope, so a later elementId change does not
        // cancel them mid-flight.
        LaunchedEffect(spec.elementId) {
            scope.launch { offsetX.animateTo(targetX) }
            scope.launch { offsetY.animateTo(targetY) }
            scope.launch { revealProgress.animateTo(1f) }
        }

        val requestedCloseOverlay by remember { OverlayController.requestHostDismiss }.collectAsState()
        // The return point is read at close time, so the card flies back to where the element is
        // now; these launches use the effect scope and stop if either key changes.
        LaunchedEffect(requestedCloseOverlay, spec.elementId) {
            if (requestedCloseOverlay == spec.elementId) {
                val returnTo = ElementPositionTracker.getPosition(spec.elementId)?.offset ?: IntOffset(0, 0)
                launch { offsetX.animateTo(returnTo.x.toFloat()) }
                launch { offsetY.animateTo(returnTo.y.toFloat()) }
                launch { revealProgress.animateTo(0f) }
            }
        }

        GlassSnapshotBackdrop(backgroundAsset = spec) {
            Box(
                Modifier
                    .offset { IntOffset(offsetX.value.roundToInt(), offsetY.value.roundToInt()) }
                    .graphicsLayer { alpha = revealProgress.value }
            ) {
                spec.content()
            }
        }
    }

    // Not animated, and emitted after the primary, so it comes later in the parent's drawing
    // order.
    secondaryOverlay?.let { spec ->
        GlassSnapshotBackdrop(backgroundAsset = spec) {
            spec.content()
        }
    }
}
