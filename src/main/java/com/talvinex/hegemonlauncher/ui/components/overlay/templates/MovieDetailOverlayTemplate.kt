/*
 * Shows one movie's detail screen over the home screen and ties its data loading to its entrance
 * animations. A Trakt view model is taken from the nearest store owner in the context chain when
 * one exists, and a per-movie detail view model loads the movie by id. Reveal, scale, spotlight
 * and edge-home Animatables start from values chosen by the launch mode, and one graphicsLayer
 * combines them. Touches are swallowed until the overlay is interactive. A preloaded overlay sits
 * on a snapshot backdrop, any other on a scrimmed glass backdrop, and a trailer popup can cover
 * either.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay.templates

import android.content.Context
import android.content.ContextWrapper
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.ui.components.trailerplay.TrailerPopup
import com.talvinex.hegemonlauncher.ui.glass.GlassBackdrop
import com.talvinex.hegemonlauncher.ui.glass.GlassConfigHolder
import com.talvinex.hegemonlauncher.ui.glass.GlassSnapshotBackdrop
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.theme.spotlight.ExpandedMovieDetailLayout
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.MovieDetailViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import java.util.Locale
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Full-screen movie detail overlay with a glass backdrop and an optional trailer popup.
 */

val EDGE_HOME_EXIT_MS = 420L

/**
 * Preloaded overlays skip the reveal and use the snapshot backdrop. Edge-home overlays also skip
 * the reveal, then fade in or out as edgeHomeVisible changes. A false interactive flag blocks all
 * touches.
 */
@Composable
fun MovieDetailOverlayTemplate(
    movie: Movie,
    onDismiss: () -> Unit,
    onMovieSelected: (Movie) -> Unit,
    interactive: Boolean,
    preloaded: Boolean,
    edgeHome: Boolean,
    edgeHomeVisible: Boolean,
) {
    val TAG = "MovieDetailOverlay"
    val context = LocalContext.current

    val repository = remember { MovieRepository(context) }
    val cacheManager = remember { MovieCacheManager.getInstance(context) }
    val traktViewModel = remember {
        // Reuse the activity-scoped view model when a ViewModelStoreOwner is reachable
        var current: Context = context
        var found: TraktViewModel? = null
        // The walk goes outward through baseContext and stops at the first ViewModelStoreOwner. It
        // stops there even if the lookup throws, so outer wrappers are never tried.
        while (current is ContextWrapper) {
            if (current is ViewModelStoreOwner) {
                found = try {
                    ViewModelProvider(current)[TraktViewModel::class]
                } catch (e: Throwable) {
                    null
                }
                break
            }
            current = current.baseContext
        }
        // With no owner or a failed lookup, a new TraktViewModel is built here. It lives only as
        // long as this unkeyed remember slot, so it survives movie changes.
        found ?: TraktViewModel(
            context,
            TraktService(context),
            repository,
        )
    }
    // Keyed on movie.id, so switching movies builds a fresh view model. The unkeyed repository and
    // cache instances are shared by every movie.
    val viewModel = remember(movie.id) {
        AppLogger.d(TAG, "Creating MovieDetailViewModel")
        MovieDetailViewModel(repository, cacheManager, context, traktViewModel)
    }
    LaunchedEffect(movie.id) {
        AppLogger.d(TAG, "Loading detail: ${movie.title}")
        viewModel.loadMovie(movie.id)
    }

    var showDetail by remember(movie.id) { mutableStateOf(false) }
    // Preloaded and edge-home launches start fully revealed.
    val revealProgress = remember(movie.id) {
        Animatable(if (!preloaded && !edgeHome) 0f else 1f)
    }
    val edgeHomeVisibility = remember(movie.id) {
        Animatable(if (edgeHome) 0f else 1f)
    }
    // Only true on a normal launch while the spotlight or backdrop home layout is active. In that
    // case scale starts at 1.05 and settles down to 1 instead of growing from 0.92, and
    // spotlightProgress runs from 1 to 0.
    val spotlightEntry = HomeLayoutMode.isSpotlightOrBackdropActive && !preloaded && !edgeHome
    val scaleProgress = remember(movie.id) {
        Animatable(
            if (!preloaded && !edgeHome) {
                if (spotlightEntry) 1.05f else 0.92f
            } else {
                1f
            },
        )
    }
    val spotlightProgress = remember(movie.id) {
        Animatable(if (!spotlightEntry) 0f else 1f)
    }

    // A non-preloaded overlay reveals at once. A preloaded one waits until it becomes interactive.
    LaunchedEffect(movie.id) {
        if (!preloaded) {
            AppLogger.d(TAG, "Revealing detail: ${movie.id}")
            showDetail = true
        }
    }

    // coroutineScope suspends until every launched animation finishes, and each uses animateTo's
    // default spring. Preloaded and edge-home overlays already start at their end values, so they
    // return early.
    LaunchedEffect(showDetail) {
        if (!showDetail || preloaded || edgeHome) return@LaunchedEffect
        coroutineScope {
            launch { revealProgress.animateTo(1f) }
            launch { scaleProgress.animateTo(1f) }
            if (spotlightEntry) {
                launch { spotlightProgress.animateTo(0f) }
            }
        }
    }

    if (preloaded || edgeHome) {
        DisposableEffect(movie.id) {
            onDispose { }
        }
        LaunchedEffect(movie.id, edgeHomeVisible) {
            if (edgeHome && !edgeHomeVisible) {
                delay(EDGE_HOME_EXIT_MS)
            }
        }
    }

    // Keyed on edgeHomeVisible, so toggling it cancels a running fade and restarts from the
    // current value. Fade-in uses the default spec, and fade-out takes exactly EDGE_HOME_EXIT_MS.
    LaunchedEffect(movie.id, edgeHomeVisible) {
        if (edgeHome) {
            if (edgeHomeVisible) {
                edgeHomeVisibility.animateTo(1f)
            } else {
                edgeHomeVisibility.animateTo(0f, tween(durationMillis = EDGE_HOME_EXIT_MS.toInt()))
            }
        }
    }

    // For a preloaded overlay this is where showDetail first turns true. The reveal effect then
    // returns early, so nothing replays.
    LaunchedEffect(movie.id, interactive, showDetail) {
        if (interactive && !showDetail) {
            AppLogger.d(TAG, "Overlay interactive: ${movie.id}")
            showDetail = true
        }
    }

    val movieDetail by viewModel.movieDetail.collectAsState()
    var showTrailer by remember(movie.id) { mutableStateOf(false) }

    val detailContent = @Composable {
        // Both play callbacks use the loaded detail's imdbId, then the list item's, then an empty
        // string, and they do nothing unless the context itself is MainActivity. Episode playback
        // always passes isMovie = false. Selected movies arrive as a Movie holding only the id and
        // an empty title.
        ExpandedMovieDetailLayout(
            movie = movie,
            detail = movieDetail,
            viewModel = viewModel,
            traktViewModel = traktViewModel,
            isExpanded = true,
            onCollapseRequest = onDismiss,
            onMovieSelected = { id -> onMovieSelected(Movie(id = id.toString(), title = "")) },
            onTrailerClick = { showTrailer = true },
            onPlayClick = {
                // The loaded detail's ids win over the list item's.
                val imdbId = movieDetail?.movie?.imdbId ?: movie.imdbId ?: ""
                (context as? MainActivity)?.showStreamWithDefaults(
                    imdbId = imdbId, movieId = movie.id, title = movie.title, isMovie = movie.isMovie,
                    backdropUrl = movie.backdropUrl, logoUrl = movieDetail?.logoUrl, overview = movie.overview,
                    year = movie.year,
                )
            },
            onPersonSelected = { personId -> (context as? MainActivity)?.openPersonDetail(personId) },
            onPlayEpisode = { _, season, episode, _, _, _ ->
                val imdbId = movieDetail?.movie?.imdbId ?: movie.imdbId ?: ""
                (context as? MainActivity)?.showStreamWithDefaults(
                    imdbId = imdbId, movieId = movie.id, title = movie.title, isMovie = false,
                    seriesSeason = season, seriesEpisode = episode, year = movie.year,
                )
            },
        )
    }

    // Reading the Animatables inside the layer block redraws the layer without recomposing. Alpha
    // is reveal times edge visibility, so 0.5 × 0.8 gives 0.4; outside edge-home only reveal
    // counts.
    val layerModifier = Modifier.fillMaxSize().graphicsLayer {
        val visibility = if (edgeHome) edgeHomeVisibility.value else 1f
        alpha = revealProgress.value * visibility
        scaleX = scaleProgress.value
        scaleY = scaleProgress.value
    }
    // Once interactive turns true, the modifier is dropped on recomposition, which cancels the
    // consuming loop. Because the key is Unit, the loop is never restarted while it stays
    // non-interactive.
    var touchModifier: Modifier = Modifier
    if (!interactive) {
        // Swallow all pointer input while the overlay is not interactive
        touchModifier = touchModifier.pointerInput(Unit) {
            awaitPointerEventScope {
                while (true) {
                    awaitPointerEvent().changes.forEach { it.consume() }
                }
            }
        }
    }

    Box(
        layerModifier.then(touchModifier),
        contentAlignment = Alignment.TopStart,
    ) {
        if (preloaded) {
            GlassSnapshotBackdrop(
                Modifier.fillMaxSize(),
            ) {
                detailContent()
            }
        } else {
            val glassConfig = GlassConfigHolder.current
            // The three scrim alphas are lighter when glass is enabled, since the blur already
            // softens what lies behind. The same array goes to both the backdrop and the content.
            val scrimAlphas = if (glassConfig.enabled) {
                floatArrayOf(0.35f, 0.5f, 0.65f)
            } else {
                floatArrayOf(0.7f, 0.85f, 0.92f)
            }
            val posterUrl = movieDetail?.movie?.posterUrl ?: movie.posterUrl
            // The title's backdrop under the scrim hides what lies below the overlay (home's spotlight and rows).
            val backdropReady = remember(movie.id) { mutableStateOf(false) }
            GlassBackdrop(
                posterUrl,
                glassConfig,
                scrimAlphas,
                Modifier.fillMaxSize(),
            ) {
                MovieDetailContent(movie, edgeHome, revealProgress, detailContent,
                    movieDetail?.movie?.backdropUrl ?: movie.backdropUrl, backdropReady, scrimAlphas)
            }
        }
    }

    if (showTrailer) {
        // A blank original title counts as missing. The order is the detail's original title, then
        // the list item's, then the display title.
        val trailerTitle = movieDetail?.movie?.originalTitle?.takeIf { it.isNotBlank() }
            ?: movie.originalTitle?.takeIf { it.isNotBlank() }
            ?: movie.title
        // Given "2019-05-01", the first four characters parse to 2019. An empty or malformed date
        // falls through to the detail's year, then the detail's release date, then 0.
        val trailerYear = movie.releaseDate.take(4).toIntOrNull()
            ?: movieDetail?.year
            ?: movieDetail?.movie?.releaseDate?.take(4)?.toIntOrNull()
            ?: 0
        // The opaque Pal.background box hides the detail layout while the trailer plays.
        Box(
            Modifier.fillMaxSize().background(Pal.background),
        ) {
            // The fourth argument is true for ids starting with "tv_". The final lambda clears
            // showTrailer, which removes this whole branch.
            TrailerPopup(
                trailerTitle,
                trailerYear,
                Locale.getDefault().language,
                movie.id.startsWith("tv_"),
                movieDetail?.movie?.backdropUrl ?: movie.backdropUrl,
                movie.id,
                { showTrailer = false },
            )
        }
    }
}
