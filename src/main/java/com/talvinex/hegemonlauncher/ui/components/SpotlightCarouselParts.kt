package com.talvinex.hegemonlauncher.ui.components

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.imagepreloader.ImagePreloader
import com.talvinex.hegemonlauncher.jobs.animation.SpotlightAutoCycleJob
import com.talvinex.hegemonlauncher.jobs.animation.SpotlightImagePreloadJob
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.ui.components.spotlight.KenBurnsAnimation
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightCapabilities
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightInfoZone
import com.talvinex.hegemonlauncher.ui.theme.spotlight.NoTheme
import com.talvinex.hegemonlauncher.ui.theme.spotlight.SpotlightTheme
import com.talvinex.hegemonlauncher.viewmodel.MovieDetailViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

/** Resumes auto-cycling when [enabled], pauses it otherwise. */
internal fun SpotlightAutoCycleJob.setEnabled(enabled: Boolean) = if (enabled) resumeCycle() else pauseCycle()

/** Preloads the images of the slide at [index] and the next one, as DebounceSlidePreload does. */
internal fun SpotlightImagePreloadJob.preloadAround(context: Context, movies: List<Movie>, index: Int) {
    if (!ImagePreloader.isInitialized()) return
    val movie = movies.getOrNull(index) ?: return
    preloadImagesForMovie(context, movie, movies, index, preloadCount = 2)
}

/** The slide's backdrop, drifting with Ken Burns motion while the carousel cycles. */
@Composable
internal fun SpotlightSlide(
    movie: Movie,
    isBentoMode: Boolean,
    showLogo: Boolean,
    theme: SpotlightTheme?,
    autoAdvance: Boolean,
    isPaused: Boolean,
    isDetailExpanded: Boolean,
    autoAdvanceSeconds: Long,
    isScreenVisible: Boolean,
) {
    var size by remember { mutableStateOf(IntSize(0, 0)) }
    var scale by remember { mutableFloatStateOf(1f) }
    var offsetX by remember { mutableFloatStateOf(0f) }
    var offsetY by remember { mutableFloatStateOf(0f) }
    // Bento tiles stay still; the motion stops while paused, expanded or off screen.
    if (!isBentoMode) {
        KenBurnsAnimation(isDetailExpanded, isScreenVisible && autoAdvance && !isPaused, false, autoAdvanceSeconds, 1) { s, x, y, _, _, _ ->
            scale = s; offsetX = x; offsetY = y
        }
    }
    Box(
        Modifier.fillMaxSize().onSizeChanged { size = it }.graphicsLayer {
            scaleX = scale; scaleY = scale; translationX = offsetX; translationY = offsetY
        }
    ) {
        SpotlightBackdropImage(url = movie.backdropUrl, size = size)
    }
    // The themes draw the logo; the slide only makes sure it is loaded first.
    LaunchedEffect(movie.logoUrl, showLogo) {
        if (showLogo && theme != null && movie.logoUrl.isNotBlank() && ImagePreloader.isInitialized()) {
            ImagePreloader.getInstance().prioritize(movie.logoUrl)
        }
    }
}

/** A backdrop image framed for a panel of [size]. */
@Composable
internal fun SpotlightBackdropImage(url: String, size: IntSize) {
    val panelSize = remember { mutableStateOf(size) }
    panelSize.value = size
    remember(panelSize) { SpotlightCarouselImageContent(panelSize) }(url)
}

/** The info of one title, placed in [zone] and drawn by [theme]'s spotlight renderer. */
@Composable
internal fun SpotlightInfoContent(
    movie: Movie,
    detail: MovieDetail?,
    zone: SpotlightInfoZone,
    capabilities: SpotlightCapabilities,
    showRating: Boolean,
    showGenres: Boolean,
    showYear: Boolean,
    showRuntime: Boolean,
    showOverview: Boolean,
    showCast: Boolean,
    showActions: Boolean,
    traktViewModel: TraktViewModel,
    autoCycleJob: SpotlightAutoCycleJob,
    expandedState: MutableState<Boolean>?,
    onToggleExpanded: () -> Unit,
    detailViewModel: MovieDetailViewModel,
    onPlay: (Movie, MovieDetail?) -> Unit,
    onPlayTrailer: (Movie, MovieDetail?) -> Unit,
    onAddToWatchlist: (Movie) -> Unit,
    onRemoveFromWatchlist: (Movie) -> Unit,
    onEpisodeSelected: (Movie, Int, Int) -> Unit,
    theme: SpotlightTheme? = null,
    contextLabel: String = "",
    streamSources: String = "",
    isDetailExpanded: Boolean,
) {
    // The loaded detail's sources stand in for a title that carries none.
    val shown = if (detail != null && movie.sourceList.isNullOrBlank() && streamSources.isNotBlank()) {
        movie.copy(sourceList = streamSources)
    } else {
        movie
    }
    // Row label: the context label, else a non-blank tagline, else the overview.
    val rowName = contextLabel.ifBlank { detail?.tagline?.takeIf { it.isNotBlank() } ?: movie.overview }
    // The action bar, when there is one, keeps 124dp free below the info.
    spotlightInfoZoneBox(zone, if (capabilities.hasAnyAction) 124 else 40) {
        (theme ?: NoTheme()).renderSpotlight(
            shown, detail, true,
            showOverview, showCast, showGenres, showRating,
            showActions,
            (showYear || showRuntime) && !HomeLayoutMode.isEnabled(),
            0,
            rowName,
            traktViewModel,
            isDetailExpanded,
            {
                autoCycleJob.pauseCycle()
                if (!isDetailExpanded) onToggleExpanded()
            },
            {
                if (isDetailExpanded) onToggleExpanded()
                autoCycleJob.resumeCycle()
            },
            detailViewModel,
            { onPlay(movie, detail) },
            { onPlayTrailer(movie, detail) },
            { },
            { },
            { _, season, episode, _, _, _ -> onEpisodeSelected(movie, season, episode) }
        )
    }
}

/** Places [content] in [infoZone] over its scrim; Full draws it as is. */
@Composable
internal fun spotlightInfoZoneBox(infoZone: SpotlightInfoZone, actionBarHeightDp: Int, content: @Composable () -> Unit) {
    when (infoZone) {
        is SpotlightInfoZone.Top -> BoxWithConstraints(Modifier.fillMaxSize()) {
            SpotlightInfoZoneTopContent(infoZone, actionBarHeightDp, content)
        }
        is SpotlightInfoZone.Bottom -> BoxWithConstraints(Modifier.fillMaxSize()) {
            SpotlightInfoZoneBottomContent(infoZone, content)
        }
        else -> content()
    }
}

/** The glass action bar over the blurred backdrop: previous/next, play and details of the current slide. */
@Composable
internal fun SpotlightGlassControls(
    alignment: Alignment,
    capabilities: SpotlightCapabilities,
    items: List<Movie>,
    onPlay: (Movie, MovieDetail?) -> Unit,
    onMovieClick: (Movie, Int) -> Unit,
    isSelectedLayerVisible: Boolean,
    currentIndex: Int,
    onNavigate: (String) -> Unit,
) {
    // The bar belongs to the carousel, so it hides while a content row item is shown.
    if (isSelectedLayerVisible) return
    Box(Modifier.fillMaxSize(), contentAlignment = alignment) {
        SpotlightActionBar(
            capabilities = capabilities,
            onPrev = { onNavigate("left") },
            onNext = { onNavigate("right") },
            onPlay = { items.getOrNull(currentIndex)?.let { onPlay(it, null) } },
            onDetails = { items.getOrNull(currentIndex)?.let { onMovieClick(it, currentIndex) } },
            modifier = Modifier.padding(24.dp),
        )
    }
}
