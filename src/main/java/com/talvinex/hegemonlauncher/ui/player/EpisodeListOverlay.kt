/*
 * Shows the episode picker that slides in from the right over the player, grouped by season, and
 * drives TV focus inside it. EpisodeListOverlay builds one LazyColumn item per season header and
 * per episode, works out each episode's up, down and left neighbours, and passes them to
 * EpisodeListItem, which registers its card with TVFocusManager under the id
 * episode_list_s{season}_e{episode}. Both sides must build that id the same way, since the area's
 * default focus, the first focus request and the neighbour rules refer to cards only by it. On
 * opening, the overlay remembers the outside focus, focuses the playing episode once its card is
 * focusable and scrolls to it; on closing, focus goes back.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.coil.CoilImage
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.model.Episode
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.glassFieldBackground
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Content for a RowScope slot such as a button; the text is a fixed English string drawn in
 * Pal.foreground rather than a string resource.
 */
val episodeListCloseLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = "Close",
        color = Pal.foreground,
    )
}

/**
 * Draws one episode card: its number, a current badge, the name and a watched bar, highlighted
 * when it is the playing episode or holds focus. The card has no click handler of its own; OK on
 * the focused card, through tvFocusable, runs onClick, and neighbors maps D-pad directions to
 * other cards' focus ids.
 */
@Composable
fun EpisodeListItem(
    episode: Episode,
    seasonNumber: Int,
    isCurrent: Boolean,
    neighbors: Map<NavigationDirection, String>,
    onClick: () -> Unit,
) {
    // Taken from the focus manager's flow rather than Compose focus, so every card recomposes when
    // the focused id changes and compares it with its own.
    val focusedId by TVFocusManager.getInstance().currentFocusState.collectAsState()
    // For season 2, episode 5 this is episode_list_s2_e5; the overlay builds the same string for
    // the neighbour rules and for its focus requests.
    val focusId = "episode_list_s${seasonNumber}_e${episode.episodeNumber}"
    val isFocused = focusedId == focusId

    // The playing episode and the focused card get the same highlight, so the current episode
    // looks selected even without focus; glassFieldBackground also receives isFocused on its own.
    val bgColor = when {
        isCurrent -> Pal.highlight
        isFocused -> Pal.highlight
        else -> Pal.cardBackground
    }

    // The card joins episode_list_area with the given neighbour rules, passing the card shape to
    // tvFocusable as well as to the Card.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .tvFocusable(
                focusId = focusId,
                areaId = "episode_list_area",
                navigationRules = neighbors,
                onActivate = onClick,
                shape = Shp.card
            ),
        shape = Shp.card,
        colors = CardDefaults.cardColors(containerColor = glassFieldBackground(isFocused, bgColor))
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {

            Column(modifier = Modifier.weight(1f)) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The number is accent-coloured for the playing episode and secondary
                    // otherwise; the badge beside it appears only for the playing episode, in the
                    // same accent colour.
                    Text(
                        text = stringResource(R.string.episode_label, episode.episodeNumber),
                        color = if (isCurrent) Pal.accent else Pal.textSecondary,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.labelLarge
                    )
                    if (isCurrent) {
                        Text(
                            text = stringResource(R.string.episode_current_badge),
                            color = Pal.accent,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                }

                Spacer(modifier = Modifier.height(4.dp))
                // Falls back to an English "Episode N" when the episode has no name, unlike the
                // resource-based label above it.
                Text(
                    text = episode.name ?: "Episode ${episode.episodeNumber}",
                    color = Pal.textPrimary,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.bodyMedium
                )

                // traktProgress is read as a 0–100 percentage: 42 draws a bar filled to 0.42,
                // while null or 0 draws neither the bar nor its spacer.
                episode.traktProgress?.let { watchedPct ->
                    if (watchedPct > 0) {
                        Spacer(modifier = Modifier.height(8.dp))
                        LinearProgressIndicator(
                            progress = watchedPct / 100f,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(4.dp),
                            color = Pal.primary,
                            trackColor = Pal.highlight
                        )
                    }
                }
            }
        }
    }
}

/**
 * An empty seasons list means loading: a spinner shows and no focus request is made.
 * onEpisodeSelected receives the season number, the episode number and the episode; onDismiss is
 * wired to the close button.
 */
@Composable
fun EpisodeListOverlay(
    showTitle: String,
    logoUrl: String?,
    currentSeason: Int,
    currentEpisode: Int,
    seasons: List<SeasonWithEpisodes>,
    isVisible: Boolean,
    onEpisodeSelected: (Int, Int, Episode) -> Unit,
    onDismiss: () -> Unit,
) {
    // Composition-bound scope used by the scroll effect to launch scrollToItem.
    val scope = rememberCoroutineScope()
    // The focus id that was active before the overlay opened; it survives recompositions and is
    // used once the overlay hides.
    var savedFocusId by remember { mutableStateOf<String?>(null) }
    // Keyed on both inputs, so the effect runs again when seasons arrive after the overlay opened,
    // and once more when it hides; a new key cancels a retry loop or delayed restore still pending
    // from the previous run.
    LaunchedEffect(isVisible, seasons) {
        if (isVisible && seasons.isNotEmpty()) {

            // Captured before this area registers so focus can go back to the previous element
            // once the overlay hides. It is kept when the effect reruns with focus already inside
            // the overlay.
            val currentFocusId = TVFocusManager.getInstance().getCurrentFocusedId()
            if (currentFocusId?.startsWith("episode_list_") != true) {
                savedFocusId = currentFocusId
            }

            // The area's default is the playing episode's card, whether or not that card is in the
            // list.
            TVFocusManager.getInstance().registerArea(
                TVFocusArea(
                    areaId = "episode_list_area",
                    defaultFocusId = "episode_list_s${currentSeason}_e${currentEpisode}"
                )
            )

            // Prefers the playing episode when some season holds it, else the first season's first
            // episode: with current S3E1 and seasons S1[1,2], S2[1] the target is
            // episode_list_s1_e1. An empty first season gives null, and then no focus is
            // requested.
            val targetId = if (seasons.any { season -> season.seasonNumber == currentSeason && season.episodes.any { it.episodeNumber == currentEpisode } }) {
                "episode_list_s${currentSeason}_e${currentEpisode}"
            } else {
                seasons.firstOrNull()?.episodes?.firstOrNull()?.let {
                    "episode_list_s${seasons.first().seasonNumber}_e${it.episodeNumber}"
                }
            }

            if (targetId != null) {
                // The list items register themselves lazily, so retry until the target is focusable.
                for (i in 0 until 20) {
                    // Up to 20 checks 100 ms apart, about 2 s in all; if the card never becomes
                    // focusable, the loop ends without focusing anything.
                    if (TVFocusManager.getInstance().isFocusable(targetId)) {
                        TVFocusManager.getInstance().requestFocus(0L, targetId)
                        break
                    }
                    kotlinx.coroutines.delay(100)
                }
            }
        } else if (!isVisible) {

            TVFocusManager.syncNativeFocus("episode_list_area")
            // Focus returns to the saved id 50 ms after the hide; savedFocusId is not cleared, and
            // a later open replaces it only if focus is outside the overlay then.
            savedFocusId?.let { id ->
                kotlinx.coroutines.delay(50)
                TVFocusManager.getInstance().requestFocus(id)
            }
        }
    }

    // slideInHorizontally { it } starts the panel one full width to the right, so it enters from
    // the right edge and leaves the same way, together with a fade.
    AnimatedVisibility(
        visible = isVisible,
        enter = fadeIn() + slideInHorizontally { it },
        exit = fadeOut() + slideOutHorizontally { it }
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            Box(modifier = Modifier.fillMaxSize()) {
                // The panel sits at the right centre; its size and background come from
                // playerSidePanel.
                Box(modifier = Modifier.align(Alignment.CenterEnd).playerSidePanel()) {
                    Column(modifier = Modifier.fillMaxSize().padding(24.dp)) {
                        // A non-empty logo URL shows the logo fitted into 80% of the width and 80
                        // dp of height; a null or empty one shows the show title as text instead.
                        if (!logoUrl.isNullOrEmpty()) {
                            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                                CoilImage(
                                    imageModel = { logoUrl },
                                    modifier = Modifier.fillMaxWidth(0.8f).height(80.dp),
                                    imageOptions = ImageOptions(
                                        alignment = Alignment.Center,
                                        contentScale = ContentScale.Fit
                                    )
                                )
                            }
                        } else {
                            Text(
                                text = showTitle,
                                color = Pal.textPrimary,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.headlineMedium
                            )
                        }

                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            stringResource(R.string.overlay_episodes),
                            color = Pal.textSecondary,
                            style = MaterialTheme.typography.bodyLarge
                        )
                        Spacer(modifier = Modifier.height(24.dp))

                        // An empty season list stands for loading, so the spinner takes the list's
                        // place.
                        if (seasons.isEmpty()) {
                            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                                CircularProgressIndicator(color = Pal.primary)
                            }
                        } else {
                            val listState = rememberLazyListState()
                            LazyColumn(
                                modifier = Modifier.weight(1f),
                                state = listState,
                                verticalArrangement = Arrangement.spacedBy(12.dp)
                            ) {
                                // Each season adds one header item and then one item per episode,
                                // in this order; the scroll effect below counts items the same
                                // way, so any item added or removed here must be counted there
                                // too.
                                seasons.forEachIndexed { seasonIndex, season ->
                                    item {
                                        Text(
                                            text = stringResource(R.string.stream_season, season.seasonNumber),
                                            modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
                                            color = Pal.accent,
                                            fontWeight = FontWeight.Bold,
                                            style = MaterialTheme.typography.titleMedium
                                        )
                                    }

                                    // Up and down continue across seasons: the first episode of S2
                                    // goes up to the last of S1, and the last of S1 goes down to
                                    // the first of S2. An adjacent season with no episodes yields
                                    // no neighbour rather than skipping past it, and the first and
                                    // last episodes of the whole list get none in that direction.
                                    season.episodes.forEachIndexed { episodeIndex, episode ->
                                        item {
                                            // Vertical neighbours continue across season boundaries.
                                            val upId = if (episodeIndex > 0) "episode_list_s${season.seasonNumber}_e${season.episodes[episodeIndex - 1].episodeNumber}"
                                                      else if (seasonIndex > 0) {
                                                          val prevS = seasons[seasonIndex - 1]
                                                          if (prevS.episodes.isNotEmpty()) "episode_list_s${prevS.seasonNumber}_e${prevS.episodes.last().episodeNumber}" else null
                                                      }
                                                      else null

                                            val downId = if (episodeIndex < season.episodes.size - 1) "episode_list_s${season.seasonNumber}_e${season.episodes[episodeIndex + 1].episodeNumber}"
                                                        else if (seasonIndex < seasons.size - 1) {
                                                            val nextS = seasons[seasonIndex + 1]
                                                            if (nextS.episodes.isNotEmpty()) "episode_list_s${nextS.seasonNumber}_e${nextS.episodes.first().episodeNumber}" else null
                                                        }
                                                        else null

                                            // Left from any episode leads to the close button; no
                                            // right rule is set.
                                            val neighbors = buildMap {
                                                if (upId != null) put(NavigationDirection.UP, upId)
                                                if (downId != null) put(NavigationDirection.DOWN, downId)
                                                put(NavigationDirection.LEFT, "episode_list_close_btn")
                                            }

                                            EpisodeListItem(
                                                episode = episode,
                                                seasonNumber = season.seasonNumber,
                                                isCurrent = season.seasonNumber == currentSeason && episode.episodeNumber == currentEpisode,
                                                neighbors = neighbors,
                                                onClick = { onEpisodeSelected(season.seasonNumber, episode.episodeNumber, episode) }
                                            )
                                        }
                                    }
                                }
                            }

                            // Keyed on the playing episode and run after a 200 ms delay, it walks
                            // the same header-then-episodes order to find the item index. With
                            // S1[1,2] and S2[1,2,3] and current S2E2: S1 header 0, S1E1 1, S1E2 2,
                            // S2 header 3, S2E1 4, S2E2 5, so it scrolls to 5. When the episode is
                            // not in the list, nothing scrolls.
                            LaunchedEffect(currentSeason, currentEpisode) {
                                kotlinx.coroutines.delay(200)
                                // Each season contributes a header item before its episodes.
                                var itemIndex = 0
                                for (season in seasons) {
                                    itemIndex++
                                    for (episode in season.episodes) {
                                        if (season.seasonNumber == currentSeason && episode.episodeNumber == currentEpisode) {
                                            // The scroll is launched in the overlay's scope, and
                                            // the return then leaves the effect at the first
                                            // match.
                                            scope.launch {
                                                listState.scrollToItem(itemIndex)
                                            }
                                            return@LaunchedEffect
                                        }
                                        itemIndex++
                                    }
                                }
                            }
                        }

                        Spacer(modifier = Modifier.height(16.dp))
                        val isFocused = remember { mutableStateOf(false) }
                        // The close button has no neighbour rules; both a click and OK through
                        // focus call onDismiss, and it is the LEFT target of every episode card.
                        Button(
                            onClick = onDismiss,
                            modifier = Modifier
                                .fillMaxWidth()
                                .tvFocusable(
                                    focusId = "episode_list_close_btn",
                                    areaId = "episode_list_area",
                                    navigationRules = emptyMap(),
                                    onFocusChanged = { isFocused.value = it },
                                    onActivate = onDismiss,
                                    shape = ButtonDefaults.shape
                                ),
                            colors = ButtonDefaults.buttonColors(containerColor = Pal.buttonBackground)
                        ) {
                            // Icon-only content with no content description.
                            Icon(Icons.Default.Close, contentDescription = null)
                        }
                    }
                }
            }
        }
    }
}
