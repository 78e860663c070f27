/*
 * Draws a dimmed full-screen overlay with a card that holds the sync debug content, and keeps TV
 * focus navigation around that content in step with the expanded state of its three lists. The
 * expansion flags and the current focus id are MutableState values shared with
 * TraktSyncDebugSkinContent, and the effects here read the same flags and list sizes as their
 * keys. Each time a flag or a count changes, the matching effect re-runs and rewrites the UP/DOWN
 * rules of a dropdown or the close button, so navigation lands on the nearest visible item. When
 * visible, the overlay registers its focus area and moves focus to the close button, and otherwise
 * it dispatches a focus command for the area.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.google.android.gms.internal.mlkit_vision_face_bundled.FocusAnnouncer
import com.talvinex.hegemonlauncher.ui.UiHelpers
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.glass.unlessFlat
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinCard
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

/**
 * Content for the Trakt Sync Debug overlay.
 */
class TraktSyncDebugOverlayContent(
    private val debugData: TraktSyncDebugData,
    private val isVisible: Boolean,
    private val onDismiss: () -> Unit,
    private val currentFocusId: MutableState<String>,
    private val isMoviesExpanded: MutableState<Boolean>,
    private val isShowsExpanded: MutableState<Boolean>,
    private val isEpisodesExpanded: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(transition: AnimatedVisibilityScope) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(UiHelpers.scrimColor(Pal, 0.85f))
                // Swallow clicks so they don't reach the content behind the overlay
                .clickable { },
            contentAlignment = Alignment.Center
         ) {
            // The card covers 85% of the width and 90% of the height, centred by the Box.
            SkinCard(
                modifier = Modifier.fillMaxWidth(0.85f).fillMaxHeight(0.9f),
                shape = Shp.cardShape, containerColor = Pal.cardBackground, borderWidth = unlessFlat(8),
            ) {
                TraktSyncDebugSkinContent(currentFocusId, onDismiss, debugData,
                    isMoviesExpanded, isShowsExpanded, isEpisodesExpanded)
            }
        }

        // The list sizes are effect keys, so adding or removing items re-runs the navigation
        // effects even when no expansion flag changes.
        val moviesCount = debugData.moviesList.size
        val showsCount = debugData.showsList.size
        val episodesCount = debugData.episodesList.size

        LaunchedEffect(isMoviesExpanded.value, moviesCount) {
            moviesCountNavEffect(moviesCount, isMoviesExpanded)
        }

        LaunchedEffect(isMoviesExpanded.value, isShowsExpanded.value, moviesCount, showsCount) {
            moviesShowsNavEffect(moviesCount, showsCount, isMoviesExpanded, isShowsExpanded)
        }

        LaunchedEffect(isShowsExpanded.value, isEpisodesExpanded.value, showsCount, episodesCount) {
                // UP from the episodes dropdown goes to the last show when shows are open, so 3
                // shows gives "trakt_debug_show_2", and goes to the shows dropdown when they are
                // closed or empty.
                val showsTarget = if (isShowsExpanded.value && showsCount > 0) "trakt_debug_show_${showsCount - 1}" else "trakt_debug_shows_dropdown"
                // DOWN goes to the first episode only if episodes are open and non-empty, and
                // otherwise it skips to the close button.
                val closeTarget = if (isEpisodesExpanded.value && episodesCount > 0) "trakt_debug_episode_0" else "trakt_debug_close"

                TVFocusManager.getInstance().setNavigationRules("trakt_debug_episodes_dropdown",
                    mapOf(NavigationDirection.UP to showsTarget, NavigationDirection.DOWN to closeTarget))
                AppLogger.d("TraktDebug", " Updated Episodes Nav -> UP: $showsTarget, DOWN: $closeTarget")
            }

        LaunchedEffect(isEpisodesExpanded.value, episodesCount) {
            // With episodes open and 5 items, UP from close targets "trakt_debug_episode_4", and
            // with them closed or empty it targets the episodes dropdown.
            val episodesTarget = if (isEpisodesExpanded.value && episodesCount > 0) "trakt_debug_episode_${episodesCount - 1}" else "trakt_debug_episodes_dropdown"

            // DOWN from close goes to the movies dropdown, so vertical navigation cycles through
            // the overlay instead of leaving it.
            TVFocusManager.getInstance().setNavigationRules("trakt_debug_close",
                mapOf(NavigationDirection.DOWN to "trakt_debug_movies_dropdown", NavigationDirection.UP to episodesTarget))
            AppLogger.d("TraktDebug", " Updated Close Nav -> DOWN: trakt_debug_movies_dropdown, UP: $episodesTarget")
        }

        // Register focus area and request focus
        LaunchedEffect(isVisible) {
            if (isVisible) {
                val debugArea = TVFocusArea(
                0, 190, "trakt_debug_area",
                null, null, null, null, null, "trakt_debug_close"
            )
                // The area must be registered before focus is requested on the close button inside
                // it.
                TVFocusManager.getInstance().registerArea(debugArea)
                TraktDebugOverlayState.show(onDismiss)
                // Focus is requested 100 ms after registration and show, not at once.
                delay(100)
                FocusAnnouncer.requestFocus(TVFocusManager, "trakt_debug_close", 0L)
                AppLogger.d("TraktDebug", " Trakt Debug overlay registered and visible")
            } else {
                UiHelpers.dispatchFocusCommand(TVFocusManager, "trakt_debug_area")
            }
        }

        // Keyed on Unit, this effect is created once, and its disposal handler uses the isVisible
        // value this instance was built with.
        DisposableEffect(Unit) { TraktSyncDebugDisposable(isVisible) }
    }
}
