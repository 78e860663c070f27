/*
 * Shows a movie's seasons as a horizontal row of cards and, once a season is selected, that
 * season's episodes in a second row above a panel with the focused episode's details. Seasons,
 * episodes, the selected season and the navigation map come from MovieDetailViewModel flows
 * collected as Compose state, and loading starts from `loadSeasons` whenever `movieId` changes.
 * Which card has focus is read from FocusIdGenerator flows keyed per movie. Those indices drive
 * scrolling, the remembered last index and each card's styling. Focusing or clicking a season card
 * passes it to `selectSeason`, and clicking an episode forwards movie id, season, episode and
 * index to `onPlayEpisode`.
 */
package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components

import android.util.Log
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Surface
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.model.Episode
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.model.Season
import com.talvinex.hegemonlauncher.ui.components.position.trackElementPosition
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.navigation.FocusIdGenerator
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils.FocusHistoryManager
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.viewmodel.MovieDetailViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

/**
 * Tag for every Log.d call in this file, so focus and loading traces for both rows can be filtered
 * together.
 */
private const val TAG = "SeasonsAndEpisodes"

// Layout constants
private const val SEASON_ITEM_WIDTH = 120
/**
 * Used both as each episode card's width and as the width of the empty marker box behind the
 * episode row.
 */
private const val EPISODE_ITEM_WIDTH = 240
/**
 * Gap between neighbouring cards in both rows, given to Arrangement.spacedBy.
 */
private const val ITEM_SPACING = 8
private const val INITIAL_PADDING = 16
/**
 * Horizontal offset of the marker boxes, and together with ALIGNMENT_CORRECTION the distance used
 * for the scroll offset below: 48 - 15 = 33dp.
 */
private const val VIEWPORT_POSITION = 48
private const val ALIGNMENT_CORRECTION = 15

/**
 * Seasons and Episodes component with horizontal scrolling.
 * Displays season list at top and episode list below with animated focus effects.
 */
@Composable
fun SeasonsAndEpisodes(
    viewModel: MovieDetailViewModel,
    detail: MovieDetail?,
    movieId: String,
    onPlayEpisode: (String, Season, Episode, Int) -> Unit,
    traktViewModel: TraktViewModel?,
    modifier: Modifier = Modifier,
) {
    // =========================================================================
    // ViewModel State
    // =========================================================================

    val seasons by viewModel.seasons.collectAsState()
    // Also decides between the spinner and the episode row, since an empty list shows the spinner.
    val episodes by viewModel.episodes.collectAsState()
    val selectedSeason by viewModel.selectedSeason.collectAsState()

    val context = LocalContext.current
    // Map from direction name to focus id; every season card receives the same map as its
    // navigation targets.
    val focusNavigation by viewModel.focusNavigation.collectAsState()

    // Keyed on movieId so opening another movie reloads its seasons, while recompositions of the
    // same movie do not.
    LaunchedEffect(movieId) {
        viewModel.loadSeasons(context, movieId)
    }

    // Episode whose details are shown below the episode row
    var focusedEpisode by remember { mutableStateOf<Episode?>(null) }

    // Dedicated focus ID areas for seasons and episodes
    val seasonsArea = "movie_${movieId}_seasons_area"
    // Both area ids embed the movie id, so two detail screens never share a focus area.
    val episodesArea = "movie_${movieId}_episodes_area"

    // Generate focus IDs with proper namespace for this screen
    val seasonFocusKey = remember(movieId) { FocusIdGenerator.generate(movieId, "season_item_") }
    // Remembered per movieId so the produceState blocks below keep their collection running across
    // recompositions and restart only for another movie.
    val episodeFocusKey = remember(movieId) { FocusIdGenerator.generate(movieId, "episode_item_") }

    // =========================================================================
    // Focus Management
    // =========================================================================

    // -1 while no item of the row has focus
    val focusedSeasonIndex by produceState(initialValue = -1, seasonFocusKey) {
        // Collection restarts whenever the key changes, and the value falls back to -1 until the
        // new flow first emits.
        FocusIdGenerator.focusedIndex(seasonFocusKey).collect { value = it }
    }
    val focusedEpisodeIndex by produceState(initialValue = -1, episodeFocusKey) {
        FocusIdGenerator.focusedIndex(episodeFocusKey).collect { value = it }
    }

    // Separate list states let each row scroll on its own; the episode state is reset to the start
    // by the effect further down.
    val seasonsListState = rememberLazyListState()
    val episodesListState = rememberLazyListState()

    // Keeps the focused item at the viewport position while scrolling
    val scrollOffset = -with(LocalDensity.current) {
        (VIEWPORT_POSITION - ALIGNMENT_CORRECTION).dp.roundToPx()
    }

    // Holds the last non-negative focused index so styling survives focus leaving the row; it
    // starts at 0, so the first card counts as last focused before anything is focused.
    var lastSeasonIndex by remember { mutableIntStateOf(0) }
    // In the episode row this index becomes the card's isSelected, raising its unfocused alpha
    // from 0.7 to 0.95.
    var lastEpisodeIndex by remember { mutableIntStateOf(0) }

    // A value of -1 means focus left the row, so it is ignored and the previous index is kept.
    LaunchedEffect(focusedSeasonIndex) {
        if (focusedSeasonIndex >= 0) {
            lastSeasonIndex = focusedSeasonIndex
        }
    }

    LaunchedEffect(focusedEpisodeIndex) {
        if (focusedEpisodeIndex >= 0) {
            lastEpisodeIndex = focusedEpisodeIndex
        }
    }

    // The Unit key runs this once each time the component enters composition, paired with the
    // dispose log below.
    LaunchedEffect(Unit) {
        Log.d(TAG, "Focus areas $seasonsArea, $episodesArea for $movieId")
    }

    DisposableEffect(Unit) {
        onDispose {
            Log.d(TAG, "Released focus areas $seasonsArea, $episodesArea for $movieId")
        }
    }

    // Keyed on the list size too, so an index that arrives before the seasons load is applied once
    // items exist. The indices check skips -1 and any index past the end, e.g. index 4 with only 3
    // seasons.
    LaunchedEffect(focusedSeasonIndex, seasons.size) {
        if (focusedSeasonIndex in seasons.indices) {
            seasonsListState.animateScrollToItem(focusedSeasonIndex, scrollOffset)
        }
    }

    // Same rule as the season row. An episode index is only scrolled to while it falls inside the
    // current episode list.
    LaunchedEffect(focusedEpisodeIndex, episodes.size) {
        if (focusedEpisodeIndex in episodes.indices) {
            episodesListState.animateScrollToItem(focusedEpisodeIndex, scrollOffset)
        }
    }

    // Start the episode row from the beginning when another season is shown
    LaunchedEffect(selectedSeason?.seasonNumber, episodes.firstOrNull()?.seasonNumber) {
        // Also keying on the first episode's season number makes this fire again when the new
        // season's episodes arrive after the selection changed; scrollToItem jumps without
        // animating.
        episodesListState.scrollToItem(0)
    }

    // The episode count in this message is read when seasons or selection change; episodes is not
    // a key, so the count may predate the new season's episodes.
    LaunchedEffect(seasons, selectedSeason) {
        Log.d(
            TAG,
            "$movieId: ${seasons.size} seasons, selected ${selectedSeason?.seasonNumber}, ${episodes.size} episodes",
        )
    }

    // Layout order is title, then either the season section or, while seasons is empty, a spinner;
    // the episode section appears only when a season is selected.
    Column(modifier = modifier.fillMaxWidth().padding(16.dp)) {
        Text(
            text = stringResource(R.string.seasons_and_episodes_title),
            color = Pal.textPrimary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineSmall,
        )
        Spacer(Modifier.height(8.dp))

        if (seasons.isNotEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(240.dp)
                    .trackElementPosition("section_seasons_$movieId"),
            ) {
                // An empty box with no content or background, one season card wide and offset
                // 48dp; it is declared before the LazyRow so the row draws on top of it.
                Box(
                    modifier = Modifier
                        .width(SEASON_ITEM_WIDTH.dp)
                        .height(240.dp)
                        .offset(x = VIEWPORT_POSITION.dp)
                        .align(Alignment.CenterStart),
                )
                // The row is 220dp tall inside a 240dp box and centred, leaving 10dp above and
                // below.
                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(220.dp)
                        .align(Alignment.Center),
                    state = seasonsListState,
                    contentPadding = PaddingValues(horizontal = INITIAL_PADDING.dp),
                    horizontalArrangement = Arrangement.spacedBy(ITEM_SPACING.dp),
                ) {
                    // Selection is matched by seasonNumber, not by object identity. Because
                    // onFocused also calls selectSeason, moving focus along the row selects
                    // seasons without a click.
                    itemsIndexed(seasons) { index, season ->
                        val isSelected = season.seasonNumber == selectedSeason?.seasonNumber
                        SeasonCard(
                            season = season,
                            isLastFocused = index == lastSeasonIndex,
                            onClick = { viewModel.selectSeason(season) },
                            onFocused = { viewModel.selectSeason(it) },
                            index = index,
                            movieId = movieId,
                            isSelected = isSelected,
                            focusId = FocusHistoryManager.seasonFocusId(index, movieId),
                            isFocused = index == focusedSeasonIndex,
                            areaId = seasonsArea,
                            navigationTargets = focusNavigation,
                        )
                    }
                }
            }
            Spacer(Modifier.height(16.dp))

            // Copied into a local val so the null check smart-casts the delegated state for the
            // rest of this block.
            val season = selectedSeason
            if (season != null) {
                Text(
                    text = stringResource(R.string.episodes_for_season, season.name),
                    color = Pal.textPrimary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleLarge,
                )
                Spacer(Modifier.height(8.dp))

                // An empty episode list shows the spinner, whether the episodes are still loading
                // or the season has none.
                if (episodes.isEmpty()) {
                    CircularProgressIndicator(color = Pal.textPrimary)
                } else {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(220.dp)
                            .trackElementPosition("section_episodes_$movieId"),
                    ) {
                        // Marker box for the episode row, sized to one episode card and placed at
                        // the same 48dp offset as the season marker.
                        Box(
                            modifier = Modifier
                                .width(EPISODE_ITEM_WIDTH.dp)
                                .height(160.dp)
                                .offset(x = VIEWPORT_POSITION.dp)
                                .align(Alignment.CenterStart),
                        )
                        LazyRow(
                            modifier = Modifier
                                .fillMaxWidth()
                                .align(Alignment.Center),
                            state = episodesListState,
                            contentPadding = PaddingValues(horizontal = INITIAL_PADDING.dp),
                            horizontalArrangement = Arrangement.spacedBy(ITEM_SPACING.dp),
                        ) {
                            // Pressing up leads to the selected season's card, whose id comes from
                            // seasons.indexOf(season) and so depends on Season equality. Episodes
                            // whose seasonNumber differs from the selected season are drawn at
                            // half opacity.
                            itemsIndexed(episodes) { index, episode ->
                                EpisodeCard(
                                    episode = episode,
                                    onClick = { onPlayEpisode(movieId, season, episode, index) },
                                    onFocused = { focusedEpisode = it },
                                    index = index,
                                    isSelected = index == lastEpisodeIndex,
                                    focusId = FocusHistoryManager.episodeFocusId(index, movieId),
                                    isFocused = index == focusedEpisodeIndex,
                                    movieId = movieId,
                                    areaId = episodesArea,
                                    navigationTargets = mapOf(
                                        "up" to FocusHistoryManager.seasonFocusId(seasons.indexOf(season), movieId),
                                    ),
                                    isCurrentSeason = episode.seasonNumber == season.seasonNumber,
                                )
                            }
                        }
                    }
                    Spacer(Modifier.height(16.dp))

                    // The fixed 110dp height keeps the layout from shifting, and the panel stays
                    // empty until some episode card reports focus.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(110.dp)
                            .padding(horizontal = 16.dp)
                            .background(Pal.surface.copy(alpha = 0.5f), Shp.card)
                            .padding(16.dp),
                    ) {
                        val episode = focusedEpisode
                        if (episode != null) {
                            Column {
                                // With seasonNumber 2, episodeNumber 5 and name "Pilot", the
                                // header reads "S2E5: Pilot", cut to one line with an ellipsis.
                                Text(
                                    text = "S${episode.seasonNumber}E${episode.episodeNumber}: ${episode.name}",
                                    color = Pal.textPrimary,
                                    fontWeight = FontWeight.Bold,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = MaterialTheme.typography.titleLarge,
                                )
                                Spacer(Modifier.height(8.dp))
                                Text(
                                    text = episode.overview.ifBlank { "" },
                                    color = Pal.textPrimary.copy(alpha = 0.85f),
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 2,
                                    style = MaterialTheme.typography.bodyLarge,
                                )
                            }
                        }
                    }
                }
            }
        } else {
            CircularProgressIndicator(color = Pal.textPrimary)
        }
    }
}

/**
 * Episode card whose scale, elevation and opacity animate over 200ms as focus changes. Its final
 * opacity is the animated value times 0.5 for another season's episode: an unfocused, unselected
 * card from another season ends at 0.5 × 0.7 = 0.35. On gaining focus it passes its episode to
 * onFocused, which the caller uses to fill the details panel.
 */
@Composable
private fun EpisodeCard(
    episode: Episode,
    onClick: () -> Unit,
    onFocused: (Episode) -> Unit,
    index: Int,
    isSelected: Boolean,
    focusId: String,
    isFocused: Boolean,
    movieId: String,
    areaId: String,
    navigationTargets: Map<String, String>,
    isCurrentSeason: Boolean,
    modifier: Modifier = Modifier,
) {
    val scale by animateFloatAsState(
        targetValue = if (isFocused) 1.05f else 1f,
        animationSpec = tween(durationMillis = 200, easing = FastOutSlowInEasing),
    )
    val elevation by animateDpAsState(
        targetValue = if (isFocused) 8.dp else 2.dp,
        animationSpec = tween(durationMillis = 200, easing = FastOutSlowInEasing),
    )
    val alpha by animateFloatAsState(
        targetValue = if (isFocused) 1f else if (isSelected) 0.95f else 0.7f,
        animationSpec = tween(durationMillis = 200, easing = FastOutSlowInEasing),
    )

    // Keyed on isFocused, so onFocused runs once per change to focused, not on every recomposition
    // while the card stays focused.
    LaunchedEffect(focusId, isFocused) {
        if (isFocused) {
            onFocused(episode)
        }
    }

    // graphicsLayer comes before width, so the 1.05 scale changes only drawing and neighbouring
    // cards keep their positions.
    Surface(
        modifier = modifier
            .graphicsLayer {
                this.alpha = (if (isCurrentSeason) 1f else 0.5f) * alpha
                scaleX = scale
                scaleY = scale
            }
            .width(EPISODE_ITEM_WIDTH.dp)
            .tvFocusable(
                focusId = focusId,
                areaId = areaId,
                navigationTargets = navigationTargets,
                onFocusChanged = { focused ->
                    if (focused) Log.d(TAG, "Episode item $index focused in $movieId")
                },
                requestInitialFocus = false,
                onClick = { onClick() },
            ),
        shape = Shp.card,
        color = Color.Transparent,
        elevation = elevation,
    ) {
        // The episode number label is dimmed to 0.7 alpha, while the name below uses full colour
        // and may wrap to two lines.
        Column(modifier = Modifier.padding(12.dp)) {
            Text(
                text = "E${episode.episodeNumber}",
                color = Pal.textPrimary.copy(alpha = 0.7f),
                style = MaterialTheme.typography.labelLarge,
            )
            Text(
                text = episode.name,
                color = Pal.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
    }
}

/**
 * Season card that reports itself through onFocused when it gains focus, which the caller turns
 * into selectSeason. The season name is bold while the card is selected or was last focused, so
 * two cards can be bold at once.
 */
@Composable
private fun SeasonCard(
    season: Season,
    isLastFocused: Boolean,
    onClick: () -> Unit,
    onFocused: (Season) -> Unit,
    index: Int,
    movieId: String,
    isSelected: Boolean,
    focusId: String,
    isFocused: Boolean,
    areaId: String,
    navigationTargets: Map<String, String>,
    modifier: Modifier = Modifier,
) {
    val scale by animateFloatAsState(
        targetValue = if (isFocused) 1.05f else 1f,
        animationSpec = tween(durationMillis = 200, easing = FastOutSlowInEasing),
    )
    val elevation by animateDpAsState(
        targetValue = if (isFocused) 8.dp else 2.dp,
        animationSpec = tween(durationMillis = 200, easing = FastOutSlowInEasing),
    )
    val alpha by animateFloatAsState(
        targetValue = if (isFocused) 1f else if (isSelected) 0.95f else 0.7f,
        animationSpec = tween(durationMillis = 200, easing = FastOutSlowInEasing),
    )

    // Keyed on isFocused, so the season is reported only when focus arrives, not again while it
    // stays on the card.
    LaunchedEffect(focusId, isFocused) {
        if (isFocused) {
            onFocused(season)
        }
    }

    // Clicking routes through the tvFocusable adapter's onActivate, which the caller also wires to
    // selectSeason.
    Surface(
        modifier = modifier
            .width(SEASON_ITEM_WIDTH.dp)
            .tvFocusable(
                focusId = focusId,
                areaId = areaId,
                navigationTargets = navigationTargets,
                onFocusChanged = { focused ->
                    if (focused) Log.d(TAG, "Season item $index focused in $movieId")
                },
                requestInitialFocus = false,
                onClick = { onClick() },
            ),
        shape = Shp.card,
        color = Color.Transparent,
    ) {
        Column(
            modifier = Modifier.padding(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A selected season whose card is not the last focused still shows a bold name.
            Text(
                text = season.name,
                color = Pal.textPrimary,
                fontWeight = if (isSelected || isLastFocused) FontWeight.Bold else FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // The season's episode count, dimmed on the cards not selected.
            Text(
                text = stringResource(R.string.episodes_count_format, season.episodeCount),
                color = if (isSelected) Pal.textPrimary else Pal.textPrimary.copy(alpha = 0.7f),
                fontWeight = if (isSelected) FontWeight.Medium else FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}

/** Focus wiring with [navigationTargets] keyed by direction name ("up", "down", ...); [onClick] is the activation. */
private fun Modifier.tvFocusable(
    focusId: String, areaId: String, navigationTargets: Map<String, String>,
    onFocusChanged: (Boolean) -> Unit, requestInitialFocus: Boolean, onClick: () -> Unit,
): Modifier = tvFocusable(
    focusId, areaId, onFocusChanged = onFocusChanged, onActivate = onClick,
    navigationRules = navigationTargets.mapNotNull { (key, target) ->
        NavigationDirection.values().firstOrNull { it.name.equals(key, ignoreCase = true) }?.let { it to target }
    }.toMap(),
)
