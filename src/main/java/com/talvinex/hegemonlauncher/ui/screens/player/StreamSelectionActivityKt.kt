/*
 * Shows the stream picker for one title or episode and can pick a stream on the user's behalf.
 * StreamSelectionOverlay gets a view model keyed to the title and episode, starts the stream load
 * and the TMDB detail fetch, and reads the autoplay setting. For an episode with a preferred
 * source, a matched stream goes straight to onStreamSelected once loading ends and settings are
 * read. Otherwise the overlay shows a spinner, the empty or error content, or StreamCarousel. The
 * carousel reports the focused card's index back to the overlay, and that index decides which
 * StreamCard is drawn focused, so focus state lives in the overlay and not in the cards.
 */
package com.talvinex.hegemonlauncher.ui.screens.player

import android.util.Log
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.viewmodel.compose.viewModel
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.repository.TmdbRepository
import com.talvinex.hegemonlauncher.data.addon.PreferredSource
import com.talvinex.hegemonlauncher.data.addon.StreamItem
import com.talvinex.hegemonlauncher.data.addon.StreamSourceMatcher
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.ui.components.position.trackPosition
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.GlassBackdrop
import com.talvinex.hegemonlauncher.ui.glass.GlassConfigHolder
import com.talvinex.hegemonlauncher.ui.glass.glassPanel
import com.talvinex.hegemonlauncher.ui.glass.unlessFlat
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinCard
import com.talvinex.hegemonlauncher.ui.skin.SkinElement
import com.talvinex.hegemonlauncher.viewmodel.StreamSelectionViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

/**
 * Draws one stream as a focusable card. Local-server streams hand off to ServerStreamCard. All
 * other streams get a fixed 350 by 220 dp card whose z-order, scale, colour and elevation follow
 * isFocused.
 */
@Composable
fun StreamCard(
    stream: StreamItem,
    focusId: String,
    isFocused: Boolean,
    focusRequester: FocusRequester?,
    onClick: () -> Unit,
    onFocusChanged: (Boolean) -> Unit
) {
    // Streams from the local server use their own card
    if (stream.isLocalServer) {
        ServerStreamCard(stream, focusId, isFocused, focusRequester, onClick, onFocusChanged)
        // Without this return, a local-server stream would also get the standard card below.
        return
    }

    // Extra zoom on focus, unless the skin scale is already above 1
    val focusScale = if (LocalSkin.current.focusScale > 1.001f) 1f else 1.08f

    // Scaling in graphicsLayer changes only drawing, not layout, so the row does not shift when a
    // card grows. zIndex 1 keeps the enlarged focused card drawn over its neighbours. The focus
    // requester is attached only when one is passed.
    val cardModifier = Modifier
        .zIndex(if (isFocused) 1f else 0f)
        .width(350.dp)
        .height(220.dp)
        .let { m -> focusRequester?.let { m.focusRequester(it) } ?: m }
        .tvFocusable(
            focusId = focusId,
            areaId = "stream_selection_area",
            onFocusChanged = onFocusChanged,
            onActivate = onClick
        )
        .graphicsLayer {
            // With a skin focusScale of 1.0, a focused card draws at 1.08, about 378 by 238 dp.
            // With a skin scale of 1.1, the card keeps scale 1 here.
            val scale = if (isFocused) focusScale else 1f
            scaleX = scale
            scaleY = scale
        }
        .glassPanel(
            shape = Shp.panel,
            element = SkinElement.CARD
        )

    // A translucent skin surface leaves the colour Unspecified, so the focused and unfocused
    // palette colours apply only to opaque skins.
    SkinCard(
        modifier = cardModifier,
        shape = Shp.card,
        color = if (LocalSkin.current.layout.surfaceTranslucent) Color.Unspecified else if (isFocused) Pal.cardFocused else Pal.cardBackground,
        elevation = unlessFlat(if (isFocused) 8.dp else 2.dp)
    ) {
        // StreamCardContent returns a composable lambda, and the trailing () invokes it in place
        // inside the card.
        StreamCardContent(stream = stream, isFocused = isFocused)()
    }
}

/**
 * Lays out the year, runtime and episode header above a horizontal row of stream cards. The
 * focused card comes from selectedIndex, supplied by the caller, and focus gains are reported back
 * through onIndexChanged.
 */
@Composable
fun StreamCarousel(
    streams: List<StreamItem>,
    selectedIndex: Int,
    title: String,
    year: String?,
    runtimeMinutes: Int?,
    isMovie: Boolean,
    season: Int,
    episode: Int,
    episodeTitle: String?,
    onIndexChanged: (Int) -> Unit,
    onStreamSelected: (StreamItem, List<StreamItem>) -> Unit,
    onBack: () -> Unit
) {
    TVFocusManager.getInstance().currentFocusState.collectAsState()

    // Keyed on Unit, so this logs once when the carousel enters composition, not when its
    // arguments change later.
    LaunchedEffect(Unit) {
        Log.d("StreamCarousel", "isMovie=$isMovie season=$season episode=$episode title=$episodeTitle")
    }

    // The overlay composes the carousel only when streams is non-empty, so the helper's wait for
    // the first card always has a card to find.
    LaunchedEffect(Unit) {
        TVFocusManager.getInstance().setActiveArea("stream_selection_area")
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 40.dp, top = 160.dp, end = 40.dp, bottom = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Header display
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (year != null) {
                Text(
                    text = year,
                    color = Pal.textSecondary,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.titleSmall
                )
            }
            // The bullet and runtime appear together, even when year is null. Null or zero hides
            // both, and 95 shows a bullet followed by "95m".
            if (runtimeMinutes != null && runtimeMinutes > 0) {
                Text(
                    text = "\u2022",
                    color = Pal.textSecondary,
                    style = MaterialTheme.typography.titleSmall
                )
                Text(
                    text = "${runtimeMinutes}m",
                    color = Pal.textSecondary,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.titleSmall
                )
            }
        }
        // Only series get the season and episode line. It is formatted from a string resource with
        // the two numbers, and the episode title follows when present.
        if (!isMovie) {
            Spacer(Modifier.height(12.dp))
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val seasonEpisode = stringResource(R.string.stream_season_episode, season, episode)
                Text(
                    text = seasonEpisode,
                    color = Pal.accent,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.titleSmall
                )
                if (episodeTitle != null) {
                    Text(
                        text = episodeTitle,
                        color = Pal.textPrimary,
                        fontWeight = FontWeight.Normal,
                        style = MaterialTheme.typography.headlineSmall
                    )
                }
            }
        }
        Spacer(Modifier.height(24.dp))

        // Horizontal list
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .height(260.dp),
            contentPadding = PaddingValues(start = 48.dp, top = 20.dp, end = 48.dp, bottom = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(24.dp)
        ) {
            // Focus ids follow "stream_<index>", so the first card's id matches the "stream_0"
            // that setActiveArea polls for. Only focus gains report the index, so losing focus
            // never resets it. A click passes the chosen stream together with the full list.
            itemsIndexed(streams) { index, stream ->
                StreamCard(
                    stream = stream,
                    focusId = "stream_$index",
                    isFocused = index == selectedIndex,
                    focusRequester = null,
                    onClick = { onStreamSelected(stream, streams) },
                    onFocusChanged = { focused -> if (focused) onIndexChanged(index) }
                )
            }
        }
    }
}

/**
 * Hosts stream loading, optional automatic selection and the title backdrop and logo for one title
 * slot. The result leaves through onStreamSelected, and closing the overlay runs the view model's
 * close step.
 */
@Composable
fun StreamSelectionOverlay(
    imdbId: String,
    mediaType: String?,
    movieId: String,
    title: String,
    isMovie: Boolean,
    season: Int,
    episode: Int,
    backdropUrl: String?,
    logoUrl: String?,
    episodeTitle: String?,
    overview: String?,
    year: String?,
    rating: Double?,
    runtimeMinutes: Int?,
    genres: String?,
    source: PreferredSource?,
    onStreamSelected: (StreamItem, List<StreamItem>) -> Unit,
    onDismiss: () -> Unit,
    onTimeout: () -> Unit = {}
) {
    val context = LocalContext.current
    // For example, imdbId "x" with a null mediaType, season 0 and episode 0 gives "x-movie-0-0".
    // Each distinct episode therefore gets its own view model.
    val slotKey = "$imdbId-${mediaType ?: "movie"}-$season-$episode"

    // viewModel with a key returns the same instance for that key within the current owner, so
    // recomposition keeps the loaded streams.
    val vm: StreamSelectionViewModel = viewModel(key = slotKey)

    val streams by vm.streams.collectAsState()
    val isLoading by vm.isLoading.collectAsState()
    val error by vm.error.collectAsState()

    TVFocusManager.getInstance().currentFocusState.collectAsState()

    val settingsManager = remember { SettingsDataStore.getInstance(context) }
    val settingsLoaded = remember { mutableStateOf(false) }
    // These start true and false. The auto-select effect also requires settingsLoaded, so this
    // initial true cannot trigger a pick before the stored value is read.
    val autoSelectEnabled = remember { mutableStateOf(true) }
    val showStreamDetails = remember { mutableStateOf(false) }

    // Runs once. settingsLoaded is set last, so the effect keyed on it only sees the flag after
    // both values are stored.
    LaunchedEffect(Unit) {
        autoSelectEnabled.value = settingsManager.isAutoSelectSourceEnabled()
        showStreamDetails.value = settingsManager.isShowStreamDetailsEnabled()
        settingsLoaded.value = true
    }

    val focusedIndex = remember { mutableIntStateOf(0) }
    val movieDetail = remember { mutableStateOf<MovieDetail?>(null) }
    val countdownProgress = remember { mutableFloatStateOf(0f) }

    // The detail can override the backdrop and the logo below. It is refetched when the movie,
    // season or episode changes.
    LaunchedEffect(movieId, season, episode) {
        movieDetail.value = TmdbRepository.getInstance(context).getDetail(movieId, isMovie, season, episode)
    }

    // Reloads when the id, type, season or episode changes. The helper forwards the view model
    // itself and the preferred source to refreshStreams.
    LaunchedEffect(imdbId, mediaType, season, episode) {
        vm.loadStreams(imdbId, mediaType, isMovie, season, episode, movieId, source)
    }

    // A match is sought only for series, with a preferred source, after loading has finished.
    // Movies and ongoing loads give null. The value is recomputed whenever streams, source or
    // isLoading changes.
    val matched = remember(streams, source, isLoading) {
        if (source != null && !isLoading && !isMovie) {
            StreamSourceMatcher.findPreferredStream(streams, source)
        } else {
            null
        }
    }

    // Keys include the settings flags, so a match found before the settings arrive still fires
    // once settingsLoaded turns true. isLoading is rechecked because it is not a key.
    LaunchedEffect(streams, settingsLoaded.value, autoSelectEnabled.value, matched) {
        if (matched != null && settingsLoaded.value && autoSelectEnabled.value && !isLoading) {
            onStreamSelected(matched, streams)
        }
    }

    // Leaving composition calls onOverlayClosed, which builds a StreamSelectionOverlayDisposable
    // for this view model and disposes it.
    DisposableEffect(Unit) {
        onDispose { vm.onOverlayClosed(context) }
    }

    // Always off, so the countdown never runs
    val autoDismiss = false
    // Each 50 ms step adds 0.01, capped at 1, so a full countdown would take 100 steps, about 5
    // seconds, before onTimeout.
    LaunchedEffect(autoDismiss) {
        if (autoDismiss) {
            while (countdownProgress.floatValue < 1f) {
                delay(50)
                countdownProgress.floatValue = (countdownProgress.floatValue + 0.01f).coerceAtMost(1f)
            }
            onTimeout()
        }
    }

    val glassConfig = GlassConfigHolder.current
    val hasContent = glassConfig.enabled
    // Prefers the detail's backdrop path, turned into a full image URL. A missing detail or an
    // empty path falls back to backdropUrl.
    val backdrop = movieDetail.value?.movie?.backdropPath
        ?.takeIf { it.isNotEmpty() }
        ?.let { "https://image.tmdb.org/t/p/w1280$it" }
        ?: backdropUrl

    // Lighter darkening when glass is enabled
    GlassBackdrop(
        backdrop,
        glassConfig,
        if (hasContent) floatArrayOf(0.35f, 0.45f, 0.55f) else floatArrayOf(0.7f, 0.8f, 0.9f),
        Modifier.fillMaxSize()
    ) {
        val currentError = error
        // Loading is checked first, so the spinner wins even if the list still holds earlier
        // streams.
        if (isLoading) {
            CircularProgressIndicator()
        } else if (streams.isEmpty()) {
            // No streams: the error's heading and message, or "no streams available" (StreamSelectionOverlayContent).
            StreamSelectionOverlayContent(false, backdrop.orEmpty(), logoUrl.orEmpty(), title, year.orEmpty(), overview.orEmpty(), rating,
                runtimeMinutes, genres.orEmpty(), rememberUpdatedState(streams), isMovie, season, episode, episodeTitle.orEmpty(),
                onStreamSelected, onDismiss, movieDetail, rememberUpdatedState(currentError), focusedIndex)()
        } else {
            // focusedIndex lives in the overlay, so the focused card survives carousel
            // recomposition. The carousel only writes to it through onIndexChanged.
            StreamCarousel(
                streams = streams,
                selectedIndex = focusedIndex.intValue,
                title = title,
                year = year,
                runtimeMinutes = runtimeMinutes,
                isMovie = isMovie,
                season = season,
                episode = episode,
                episodeTitle = episodeTitle,
                onIndexChanged = { focusedIndex.intValue = it },
                onStreamSelected = onStreamSelected,
                onBack = onDismiss
            )
        }

        // The logo's loading form (centred, greyscale, filled as the progress grows, as
        // LoadingPlayerScreen starts it) is never entered: the flag is a constant false.
        val isLoadingPlayer = false
        // True while streams load or a stream is about to be picked automatically
        val isAutoSelecting = isLoading ||
                !settingsLoaded.value ||
                (autoSelectEnabled.value && streams.isNotEmpty()) ||
                matched != null

        // Movie logo with loading progress
        val currentLogo = movieDetail.value?.logoUrl?.takeIf { it.isNotEmpty() } ?: logoUrl
        // The logo is hidden while auto-selecting: while streams load, before autoplay
        // settings load, when autoplay is on and any stream exists, or when the preferred source
        // matched. An empty logo URL from details falls back to logoUrl.
        if (!isAutoSelecting && !currentLogo.isNullOrEmpty()) {
            // With isLoadingPlayer false, every animation settles on its second value: half width,
            // 120 dp tall, scale 1, full saturation and no downward offset. The logo therefore
            // sits at the top centre in full colour.
            val density = LocalDensity.current
            val logoWidth by animateFloatAsState(if (isLoadingPlayer) 0.6f else 0.5f, tween(800), label = "logo_width")
            val logoHeight by animateDpAsState(if (isLoadingPlayer) 200.dp else 120.dp, tween(800), label = "logo_height")
            val logoScale by animateFloatAsState(if (isLoadingPlayer) 0.3f else 1.0f, tween(200, easing = FastOutSlowInEasing), label = "logo_scale")
            val logoSaturation by animateFloatAsState(if (isLoadingPlayer) 0.0f else 1.0f, tween(800, 400), label = "logo_saturation")
            val logoAlignment by animateFloatAsState(if (isLoadingPlayer) 0.5f else 0.0f, tween(800, 400, FastOutSlowInEasing), label = "logo_alignment")
            Box(modifier = Modifier.fillMaxSize()) {
                // The offset is logoAlignment times 1080 pixels, converted to dp. At 0.5 that
                // would be 540 px down, and at 0 the logo stays at the top.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(logoWidth)
                        .height(logoHeight)
                        .align(Alignment.TopCenter)
                        .offset(y = with(density) { (logoAlignment * 1080).toInt().toDp() })
                        .graphicsLayer {
                            scaleX = logoScale
                            scaleY = logoScale
                        }
                        .trackPosition("stream_selection_movie_logo")
                ) {
                    val progress = countdownProgress.floatValue
                    // Progress stays at 0 while the countdown is idle, so the filtered logo is
                    // drawn. It disappears only once progress reaches 1.
                    if (progress < 1f) {
                        val colorMatrix = ColorMatrix()
                        // A saturation of 1 keeps the logo's colours, and 0 renders it grey.
                        colorMatrix.setToSaturation(logoSaturation)
                        GlideImage(imageModel = { currentLogo }, modifier = Modifier.fillMaxWidth(1.0f).height(logoHeight), imageOptions = ImageOptions(alignment = Alignment.Center, contentScale = ContentScale.Fit, colorFilter = ColorFilter.colorMatrix(colorMatrix)))
                    }
                    // The unfiltered copy sits in a box whose height is the progress fraction of
                    // the logo box, anchored to the bottom, so it grows upward as progress rises.
                    if (isLoadingPlayer && countdownProgress.floatValue > 0f) {
                        Box(modifier = Modifier.fillMaxWidth(1.0f).fillMaxHeight(countdownProgress.floatValue).align(Alignment.BottomCenter)) {
                            GlideImage(imageModel = { currentLogo }, modifier = Modifier.fillMaxWidth(1.0f).height(logoHeight), imageOptions = ImageOptions(alignment = Alignment.BottomCenter, contentScale = ContentScale.Fit))
                        }
                    }
                }
            }
        }
    }
}

// Helpers naming the overlay's steps after the members that do them.
// The cards register after this effect starts (the row composes them later): wait for the first one, then focus the area.
private suspend fun TVFocusManager.setActiveArea(areaId: String) {
    // Polls every 50 ms until the first card is registered, then restores focus into the area. It
    // relies on the carousel having at least one stream.
    while (!isFocusable("stream_0")) delay(50)
    restoreFocusToArea(areaId)
}

/** Auto-select follows the smart autoplay setting. */
private suspend fun SettingsDataStore.isAutoSelectSourceEnabled(): Boolean = smartAutoplayEnabled.first()

/** No stored setting exists for stream details, so they stay hidden. */
private fun SettingsDataStore.isShowStreamDetailsEnabled(): Boolean = false

/**
 * Maps the overlay's load call onto refreshStreams, passing the view model itself in the sixth
 * position.
 */
private suspend fun StreamSelectionViewModel.loadStreams(
    imdbId: String, episodeImdbId: String?, isMovie: Boolean, season: Int, episode: Int, movieId: String, source: PreferredSource?,
) = refreshStreams(imdbId, episodeImdbId, isMovie, season, episode, this, movieId, source)

/**
 * Builds a disposable for this view model with the given context and disposes it at once.
 */
private fun StreamSelectionViewModel.onOverlayClosed(context: android.content.Context) =
    StreamSelectionOverlayDisposable(context, this).dispose()
