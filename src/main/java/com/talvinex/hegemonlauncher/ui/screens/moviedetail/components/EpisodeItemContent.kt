/*
 * Builds the per-index content lambda for a lazy episode row. For each index it derives a focus
 * id, a D-pad navigation map and an entitlement-guarded play callback, then renders an
 * EpisodeCard. The map links UP to the current season's card, DOWN to the first cast member, and
 * LEFT/RIGHT to neighbouring episodes with wrap-around. Focusing a card writes its index and
 * episode into the caller-owned episodeInViewport and focusedEpisode states, and episodeInViewport
 * is read back as isInViewport on later compositions.
 */
package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.talvinex.hegemonlauncher.billing.hasPlaybackEntitlement
import com.talvinex.hegemonlauncher.model.Episode
import com.talvinex.hegemonlauncher.model.Season
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.navigation.FocusIdGenerator
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils.FocusHistoryManager

/**
 * Each card's episode comes from items, while the wrap-around targets are computed from
 * episodes.value.size.
 */
internal fun EpisodeItemContent(
    items: List<Episode>,
    season: Season,
    movieId: String,
    onPlayEpisode: (String, Season, Episode) -> Unit,
    episodesAreaId: String,
    seasons: State<List<Season>>,
    episodes: State<List<Episode>>,
    episodeInViewport: MutableState<Int>,
    focusedEpisodeIndex: State<Int>,
    focusedEpisode: MutableState<Episode?>
): @Composable LazyItemScope.(Int) -> Unit = { index ->
        val episode = items[index]
        val focusId = FocusHistoryManager.episodeFocusId(index, movieId)
        val currentSeasonIndex = remember(seasons.value, season.seasonNumber) {
            // If the season is missing from seasons.value, indexOfFirst returns -1 and the clamp
            // turns it into 0, so UP goes to the first season's card.
            seasons.value.indexOfFirst { it.seasonNumber == season.seasonNumber }.coerceAtLeast(0)
        }

        // Remember the navigation map to avoid recreation
        val navigationMap = remember(movieId, index, episodes.value.size, currentSeasonIndex) {
            // Keying on episodes.value.size rebuilds the wrap targets when the list length
            // changes. With zero or one episode, only the UP and DOWN entries exist.
            buildMap {
                put(NavigationDirection.UP, FocusHistoryManager.seasonFocusId(currentSeasonIndex, movieId))
                // All episodes can move down to cast
                put(NavigationDirection.DOWN, FocusIdGenerator.buildFocusId(movieId, "cast_member_0"))

                // Add horizontal navigation if there are multiple episodes
                if (episodes.value.size > 1) {
                    // Left navigation - move to previous episode, or wrap around to last
                    val leftFocusId = if (index > 0) {
                        FocusHistoryManager.episodeFocusId(index - 1, movieId)
                    } else {
                        // Example: with 5 episodes, LEFT from index 0 targets index 4.
                        FocusHistoryManager.episodeFocusId(episodes.value.size - 1, movieId)
                    }
                    put(NavigationDirection.LEFT, leftFocusId)

                    // Right navigation - move to next episode, or wrap around to first
                    val rightFocusId = if (index < episodes.value.size - 1) {
                        FocusHistoryManager.episodeFocusId(index + 1, movieId)
                    } else {
                        // Example: with 5 episodes, RIGHT from index 4 wraps to index 0.
                        FocusHistoryManager.episodeFocusId(0, movieId)
                    }
                    put(NavigationDirection.RIGHT, rightFocusId)
                }
            }
        }

        val hasPlaybackEntitlement = hasPlaybackEntitlement()
        EpisodeCard(
            episode = episode,
            onPlayClick = remember(hasPlaybackEntitlement, onPlayEpisode, movieId, season, episode) {
                {
                    // Playback only with entitlement
                    if (hasPlaybackEntitlement) {
                        // Without entitlement the click does nothing. The same flag is also passed
                        // to the card as canPlayback.
                        onPlayEpisode(movieId, season, episode)
                    }
                }
            },
            onEpisodeFocused = remember(index, episode) {
                { _ ->
                    episodeInViewport.value = index
                    // This lambda is keyed only on index and episode, so it keeps the state
                    // holders it captured when it was first built.
                    focusedEpisode.value = episode
                }
            },
            episodeIndex = index,
            isInViewport = index == episodeInViewport.value,
            focusId = focusId,
            isFocused = index == focusedEpisodeIndex.value,
            movieId = movieId,
            episodesAreaId = episodesAreaId,
            navigationMap = navigationMap,
            canPlayback = hasPlaybackEntitlement
        )
    }
