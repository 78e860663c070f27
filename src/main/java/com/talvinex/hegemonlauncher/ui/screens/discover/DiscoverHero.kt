/*
 * Builds the Discover screen's hero area in Compose: a frosted full-bleed backdrop with gradient
 * scrims, a clipped side panel with optional subject framing, the movie heading and info lines,
 * and the Play and Trailer buttons. DiscoverInfo holds back a newly selected movie until its
 * detail, and its logo if it has one, are loaded, or until GATE_TIMEOUT_MS passes. It preloads the
 * logo through Glide in awaitLogo with the same URL, size and format that DiscoverHeading later
 * requests. DiscoverSidePanel measures its own size and root position and hands them to its
 * content, which can pass them on as the glass root size and origin for DiscoverButtonsHost or
 * DiscoverActions.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Movie
import androidx.compose.material.icons.outlined.PlayCircle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import com.skydoves.landscapist.glide.GlideImageState
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.ui.components.SpotlightActionBar
import com.talvinex.hegemonlauncher.ui.components.spotlight.SubjectFocus
import com.talvinex.hegemonlauncher.ui.components.spotlight.rememberLoadedBackdrop
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.glass.GlassBackdrop
import com.talvinex.hegemonlauncher.ui.glass.GlassBackdropDefault
import com.talvinex.hegemonlauncher.ui.glass.LocalGlassOrigin
import com.talvinex.hegemonlauncher.ui.mainmenu.applyFrosted
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.theme.spotlight.CinematicSpotlightTheme
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Focus group id shared by both action buttons in DiscoverActions.
 */
private const val AREA_ID = "discover_area"
private const val FILTER_ID = "discover_filter_button"
/**
 * Upper bound on how long DiscoverInfo waits for detail and logo before it shows the new movie
 * anyway.
 */
private const val GATE_TIMEOUT_MS = 1800L
/**
 * Each id is both a button's own focusId and the neighbor target the other button points at.
 */
const val PLAY_ID = "discover_play_button"
const val TRAILER_ID = "discover_trailer_button"
val DISCOVER_ROW_HEIGHT = 400.dp

/**
 * Lays out Play and Trailer inside a glass backdrop, stacked when vertical and side by side
 * otherwise, and wires directional focus. In vertical mode Play DOWN goes to Trailer and Trailer
 * UP goes back to Play; both LEFT moves and Trailer DOWN go to downTarget, and Play UP goes to
 * upTarget. In horizontal mode the buttons link through LEFT and RIGHT, and both send UP to
 * upTarget and DOWN to downTarget.
 */
@Composable
fun DiscoverActions(
    playEntitled: Boolean,
    onPlay: () -> Unit,
    onTrailer: () -> Unit,
    downTarget: String,
    upTarget: String?,
    vertical: Boolean,
    heroImage: String?,
    glassRootSize: IntSize,
    modifier: Modifier,
    glassOrigin: Offset = Offset.Zero,
) {
    // Makes glassOrigin available through LocalGlassOrigin to everything GlassBackdropDefault
    // composes below.
    CompositionLocalProvider(LocalGlassOrigin provides glassOrigin) {
        // Takes the same stop array and argument order that DiscoverButtonsHost uses in its glass
        // branch.
        GlassBackdropDefault(heroImage, floatArrayOf(0.1f, 0.25f, 0.45f), modifier, glassRootSize) {
            // Built as lambdas so the same button content can be placed in either the Column or
            // the Row below. When playEntitled is false, only the alpha drops to 0.45, and onPlay
            // is still passed as onClick.
            val playButton: @Composable () -> Unit = {
                Box(Modifier.alpha(if (playEntitled) 1f else 0.45f)) {
                    DiscoverActionButton(
                        icon = Icons.Outlined.Movie,
                        focusId = PLAY_ID,
                        onClick = onPlay,
                        label = stringResource(R.string.play),
                        isPrimary = true,
                        groupId = AREA_ID,
                        neighbors = if (vertical) mapOf(
                            NavigationDirection.DOWN to TRAILER_ID,
                            NavigationDirection.UP to upTarget,
                            NavigationDirection.LEFT to downTarget,
                        ) else mapOf(
                            NavigationDirection.RIGHT to TRAILER_ID,
                            NavigationDirection.UP to upTarget,
                            NavigationDirection.DOWN to downTarget,
                        ),
                        modifier = if (vertical) Modifier.fillMaxWidth() else Modifier,
                    )
                }
            }
            // Trailer is never dimmed. Its neighbor map differs from Play's only in which ids it
            // points back to.
            val trailerButton: @Composable () -> Unit = {
                DiscoverActionButton(
                    icon = Icons.Outlined.PlayCircle,
                    focusId = TRAILER_ID,
                    onClick = onTrailer,
                    label = stringResource(R.string.trailer),
                    groupId = AREA_ID,
                    neighbors = if (vertical) mapOf(
                        NavigationDirection.UP to PLAY_ID,
                        NavigationDirection.DOWN to downTarget,
                        NavigationDirection.LEFT to downTarget,
                    ) else mapOf(
                        NavigationDirection.LEFT to PLAY_ID,
                        NavigationDirection.UP to upTarget,
                        NavigationDirection.DOWN to downTarget,
                    ),
                    modifier = if (vertical) Modifier.fillMaxWidth() else Modifier,
                )
            }

            // IntrinsicSize.Min sizes the column to the widest child's minimum intrinsic width,
            // and each button's fillMaxWidth then stretches it to that width, so both stacked
            // buttons come out equally wide.
            if (vertical) {
                Column(
                    modifier = Modifier.width(IntrinsicSize.Min),
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                ) {
                    playButton()
                    trailerButton()
                }
            } else {
                // Side by side, the row spans the full width with a 12 dp gap, and each button
                // keeps its own width.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    playButton()
                    trailerButton()
                }
            }
        }
    }
}

/**
 * Shows the backdrop image and crossfades over 500 ms whenever the value from
 * rememberLoadedBackdrop changes. Three scrims are layered on top in order: a left-to-right
 * darkening, a bottom floor and a top band. For the floor, movieAlpha and floorAlpha are
 * percentages. With movieAlpha 60 and floorAlpha 90, the floor stays transparent down to 60% of
 * the height and then ramps to the background colour at 0.9 alpha at the bottom edge. movieAlpha
 * is clamped to 0.95, so the ramp always has some height.
 */
@Composable
fun DiscoverBackdrop(
    imageUrl: String,
    floorAlpha: Int,
    movieAlpha: Int,
    modifier: Modifier,
) {
    val backdrop = rememberLoadedBackdrop(imageUrl)

    Box(
        modifier = applyFrosted(
            modifier = modifier,
            enabled = true,
        ),
    ) {
        // Each crossfade state loads its own image with discoverImageOptions, cropped to fill the
        // box.
        Crossfade(
            targetState = backdrop,
            animationSpec = tween(durationMillis = 500),
            label = "discoverBackdrop",
        ) { url ->
            GlideImage(
                imageModel = { url },
                modifier = Modifier.fillMaxSize(),
                requestOptions = { discoverImageOptions() },
                imageOptions = ImageOptions(contentScale = ContentScale.Crop),
            )
        }
        // Horizontal scrim runs from palette alpha 0.72 at the left edge, through background at
        // 0.25 at 55% of the width, to transparent at the right.
        Box(
            Modifier
                .fillMaxSize()
                .background(
                    Brush.horizontalGradient(
                        0f to Pal.withPaletteAlpha(0.72f),
                        0.55f to Pal.background.copy(alpha = 0.25f),
                        1f to Color.Transparent,
                    ),
                ),
        )
        // Bottom floor fades in from the given stop towards the background colour.
        Box(
            Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        0f to Color.Transparent,
                        (movieAlpha / 100f).coerceIn(0f, 0.95f) to Color.Transparent,
                        1f to Pal.background.copy(alpha = floorAlpha / 100f),
                    ),
                ),
        )
        // Drawn last, so this 140 dp band darkens the top edge above both earlier scrims, fading
        // from background at 0.55 alpha to transparent.
        Box(
            Modifier
                .fillMaxWidth()
                .height(140.dp)
                .align(Alignment.TopStart)
                .background(
                    Brush.verticalGradient(
                        0f to Pal.background.copy(alpha = 0.55f),
                        1f to Color.Transparent,
                    ),
                ),
        )
    }
}

/**
 * Wraps content in the same glass backdrop as DiscoverActions when glassEnabled is true. Otherwise
 * it uses a plain Box with the same modifier, so callers can switch glass on or off without
 * changing layout.
 */
@Composable
fun DiscoverButtonsHost(
    glassEnabled: Boolean,
    imageUrl: String,
    rootSize: IntSize,
    glassOrigin: Offset,
    modifier: Modifier,
    content: @Composable () -> Unit,
) {
    if (glassEnabled) {
        CompositionLocalProvider(LocalGlassOrigin provides glassOrigin) {
            GlassBackdropDefault(imageUrl, floatArrayOf(0.1f, 0.25f, 0.45f), modifier, rootSize) {
                content()
            }
        }
    } else {
        Box(modifier = modifier) {
            content()
        }
    }
}

/**
 * Shows the movie's logo image when a usable path exists, and the title text otherwise. Compact
 * mode uses a 72 dp height with at most 260 dp width, and the full mode uses 96 dp and 360 dp.
 * These are the same sizes DiscoverInfo uses when it preloads the logo.
 */
@Composable
fun DiscoverHeading(
    movie: Movie,
    logoPath: String?,
    compact: Boolean,
) {
    val height = if (compact) 72.dp else 96.dp
    val maxWidth = if (compact) 260.dp else 360.dp
    val density = LocalDensity.current
    // A blank path is treated the same as a missing one.
    val logo = if (logoPath == null || logoPath.isBlank()) null else logoPath
    // Keyed on logo, so a new path clears an earlier failure. Once a load fails, shownLogo becomes
    // null and the Crossfade switches to the title.
    var failed by remember(logo) { mutableStateOf(false) }
    // Falls back to the title text when there is no logo or it failed to load.
    val shownLogo = if (logo != null && !failed) logo else null

    Box(Modifier.height(height), contentAlignment = Alignment.CenterStart) {
        Crossfade(
            targetState = shownLogo,
            animationSpec = tween(durationMillis = 350),
            label = "discoverHeading",
        ) { path ->
            if (path != null) {
                // The pixel sizes feed both the URL builder and Glide's override, matching what
                // awaitLogo preloads, so this request can be served from that cache entry.
                val maxW = with(density) { maxWidth.roundToPx() }
                val maxH = with(density) { height.roundToPx() }
                // The URL is rebuilt only when the path or pixel width changes, not on every
                // recomposition.
                val logoUrl = remember(path, maxW) {
                    CinematicSpotlightTheme.buildLogoUrl(maxW, path)
                }
                GlideImage(
                    imageModel = { logoUrl },
                    modifier = Modifier
                        .height(height)
                        .widthIn(max = maxWidth),
                    requestOptions = {
                        RequestOptions()
                            .override(maxW, maxH)
                            .format(DecodeFormat.PREFER_ARGB_8888)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    },
                    imageOptions = ImageOptions(
                        alignment = Alignment.CenterStart,
                        contentScale = ContentScale.Fit,
                    ),
                    onImageStateChanged = { state ->
                        if (state is GlideImageState.Failure) failed = true
                    },
                )
            } else {
                // Title fallback is limited to two lines with an ellipsis, and uses the larger
                // headline style outside compact mode.
                Text(
                    text = movie.title,
                    color = Pal.textPrimary,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = if (compact) {
                        MaterialTheme.typography.headlineMedium
                    } else {
                        MaterialTheme.typography.headlineLarge
                    },
                )
            }
        }
    }
}

/**
 * Shows either a hero composable in a 16:9 box or three staggered animated info lines, followed by
 * an optional footer. The lines follow displayId rather than movieId, so a newly selected movie
 * appears only after the gate effect below finishes.
 */
@Composable
fun DiscoverInfo(
    movieId: String,
    movieOf: (String) -> Movie?,
    detailOf: (String) -> MovieDetail?,
    genresOf: (Movie) -> String,
    slideDirection: Int,
    compact: Boolean,
    hero: (@Composable () -> Unit)? = null,
    heroHeightPx: (() -> Int)? = null,
    showInfo: Boolean = true,
    footer: (@Composable () -> Unit)? = null,
    modifier: Modifier,
) {
    val density = LocalDensity.current
    val context = LocalContext.current
    val slidePx = with(density) { 96.dp.roundToPx() }
    // Starts as null, so nothing is shown until the first gate completes.
    var displayId by remember { mutableStateOf<String?>(null) }

    // Reveals the new movie once its detail and logo are loaded, or when the gate times out.
    LaunchedEffect(movieId) {
        // Keyed on movieId, so selecting another movie cancels this wait, and the older id is
        // never displayed. Whether the detail and logo arrive or the timeout hits, displayId is
        // set after at most about 1.8 s.
        withTimeoutOrNull(GATE_TIMEOUT_MS) {
            // snapshotFlow evaluates detailOf again whenever snapshot state it reads changes, and
            // first suspends until it returns a non-null detail.
            val details = snapshotFlow { detailOf(movieId) }.first { it != null }
            val logoPath = details?.logoPath
            val logo = if (logoPath != null && !logoPath.isBlank()) logoPath else null
            if (logo != null) {
                // Same dp sizes as DiscoverHeading, so the preloaded logo matches the heading's
                // later request.
                val widthPx = with(density) { (if (compact) 260.dp else 360.dp).roundToPx() }
                val heightPx = with(density) { (if (compact) 72.dp else 96.dp).roundToPx() }
                awaitLogo(context, logo, widthPx, heightPx)
            }
        }
        // Only reached if the coroutine was not cancelled by a newer movieId.
        displayId = movieId
    }

    // Each line animates separately whenever displayId changes. Its enter delay is index times 80
    // ms, so the heading starts at once, the metadata at 80 ms and the overview at 160 ms, while
    // old content fades out in 200 ms.
    @Composable
    fun Line(index: Int, content: @Composable (Movie, MovieDetail?) -> Unit) {
        AnimatedContent(
            targetState = displayId,
            transitionSpec = {
                (fadeIn(tween(durationMillis = 400, delayMillis = index * 80)) +
                    slideInVertically(tween(durationMillis = 400, delayMillis = index * 80)) {
                        slideDirection * slidePx / 4
                    }) togetherWith fadeOut(tween(durationMillis = 200))
            },
            label = "discoverInfoLine$index",
        ) { id ->
            if (id != null) {
                // An id with no movie leaves that line empty rather than failing.
                val movie = movieOf(id)
                if (movie != null) {
                    content(movie, detailOf(id))
                }
            }
        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(if (compact) 8.dp else 12.dp),
    ) {
        // A hero replaces the info lines entirely. With no hero and showInfo false, only the
        // footer is shown.
        if (hero != null) {
            val heroModifier = if (heroHeightPx != null) {
                // heroHeightPx is called inside the layout block, so it is read at measure time.
                // The width is the height times 16/9, rounded: a height of 450 px gives 800 px.
                // The child is measured at exactly that size, whatever the incoming constraints
                // are.
                Modifier.layout { measurable, _ ->
                    val heightPx = heroHeightPx()
                    val widthPx = (heightPx * 16f / 9f).roundToInt()
                    val placeable = measurable.measure(Constraints.fixed(widthPx, heightPx))
                    layout(placeable.width, placeable.height) { placeable.place(0, 0) }
                }
            } else {
                // Without a height source, the hero is 180 or 240 dp tall, with its width set by
                // the 16:9 ratio.
                Modifier
                    .height(if (compact) 180.dp else 240.dp)
                    .aspectRatio(16f / 9f)
            }
            Box(modifier = heroModifier) {
                hero()
            }
        } else if (showInfo) {
            Line(0) { movie, detail ->
                DiscoverHeading(movie, detail?.logoPath, compact)
            }
            Line(1) { movie, detail ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Shows the first four characters of releaseDate, followed by a separator. A
                    // shorter date string yields whatever characters it has.
                    Text(
                        text = movie.releaseDate.take(4) + "  \u00b7  ",
                        color = Pal.withPaletteSecondaryAlpha(0.85f),
                        style = MaterialTheme.typography.titleSmall,
                    )
                    Image(
                        painter = painterResource(R.drawable.ic_tmdb),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                    )
                    // Runtime is given in minutes and split into hours and minutes: 135 becomes "
                    // ·  2h 15m". A missing or non-positive runtime is left out.
                    val runtime = detail?.runtime?.takeIf { it > 0 }
                        ?.let { "  \u00b7  ${it / 60}h ${it % 60}m" } ?: ""
                    val genres = genresOf(movie)
                    // The vote average is formatted to one decimal in the default locale, so 7.84
                    // shows as 7.8. The genre segment is dropped when blank, and runtime is
                    // appended last.
                    Text(
                        text = " " + "%.1f".format(movie.voteAverage) +
                            (if (!genres.isBlank()) "  \u00b7  " + genres else "") + runtime,
                        color = Pal.textPrimary.copy(alpha = 0.85f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.titleSmall,
                    )
                }
            }
            // The overview is capped at three lines with an ellipsis.
            Line(2) { movie, _ ->
                Text(
                    text = movie.overview,
                    color = Pal.textPrimary.copy(alpha = 0.8f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }

        // The footer follows in both the hero and info modes.
        footer?.invoke()
    }
}

/**
 * Clips to the panel shape, shows a cropped backdrop that can be panned by subject framing, adds a
 * bottom scrim, and then draws content on top. Content receives the panel's size and its position
 * in the root.
 */
@Composable
fun DiscoverSidePanel(
    imageUrl: String?,
    smartFraming: Boolean,
    modifier: Modifier,
    onPositioned: (Offset, IntSize) -> Unit = { _, _ -> },
    content: @Composable BoxScope.(IntSize, Offset) -> Unit,
) {
    // Both values stay zero until the first layout pass, so content's first composition receives
    // zeros.
    var rootSize by remember { mutableStateOf(IntSize.Zero) }
    var origin by remember { mutableStateOf(Offset.Zero) }
    // A null URL is passed to rememberLoadedBackdrop as an empty string.
    val backdrop = rememberLoadedBackdrop(imageUrl ?: "")

    Box(
        modifier = modifier
            .clip(Shp.panel)
            .onSizeChanged { rootSize = it }
            .onGloballyPositioned { coordinates ->
                origin = coordinates.positionInRoot()
                // Runs on every global positioning pass and reports the root position together
                // with the current size.
                onPositioned(origin, coordinates.size)
            },
    ) {
        Crossfade(
            targetState = backdrop,
            animationSpec = tween(durationMillis = 500),
            label = "discoverSideImage",
        ) { url ->
            var imageSize by remember { mutableStateOf(IntSize.Zero) }
            // Packs the image box size into one Long, with the width in the high 32 bits and the
            // height in the low 32. An 800 by 450 box gives (800 shl 32) or 450.
            val framing = SubjectFocus.rememberFraming(url, smartFraming, (imageSize.width.toLong() shl 32) or imageSize.height.toLong())
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .onSizeChanged { imageSize = it }
                    .clipToBounds(),
            ) {
                // With a null or blank URL, no image is drawn and only the scrim shows.
                if (url != null && !url.isBlank()) {
                    val framingModifier = if (smartFraming) {
                        // The bias is read inside a lambda rather than at composition.
                        SubjectFocus.panModifier { framing.bias.value }
                    } else {
                        Modifier
                    }
                    GlideImage(
                        imageModel = { url },
                        modifier = Modifier.fillMaxSize().then(framingModifier),
                        requestOptions = { discoverImageOptions() },
                        imageOptions = ImageOptions(
                            alignment = Alignment.Center,
                            contentScale = ContentScale.Crop,
                        ),
                    )
                }
            }
        }
        // The scrim is clear over the top 35%, reaches palette alpha 0.6 at 70% of the height, and
        // ends at background 0.88 alpha at the bottom.
        Box(
            Modifier
                .matchParentSize()
                .background(
                    Brush.verticalGradient(
                        0f to Color.Transparent,
                        0.35f to Color.Transparent,
                        0.7f to Pal.withPaletteAlpha(0.6f),
                        1f to Pal.background.copy(alpha = 0.88f),
                    ),
                ),
        )
        // Content is placed last, so it draws above the image and the scrim.
        content(rootSize, origin)
    }
}

/**
 * Shared by the backdrop and side panel images. Glide decodes to at most 1280 by 720 in RGB_565,
 * which has no alpha channel, requests it at immediate priority, and caches the transformed
 * resource on disk.
 */
fun discoverImageOptions(): RequestOptions =
    RequestOptions()
        .override(1280, 720)
        .format(DecodeFormat.PREFER_RGB_565)
        .priority(Priority.IMMEDIATE)
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

// Preloads the logo into Glide's cache and resumes once it loaded or failed.
private suspend fun awaitLogo(context: Context, logoPath: String, width: Int, height: Int) =
    suspendCancellableCoroutine<Unit> { cont ->
        val glide = Glide.with(context.applicationContext)
        // Uses the same URL builder, override size, ARGB_8888 format and disk strategy as
        // DiscoverHeading, so the later on-screen load finds this entry.
        val target = glide.load(CinematicSpotlightTheme.buildLogoUrl(width, logoPath))
            .apply(
                RequestOptions()
                    .override(width, height)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE),
            )
            .listener(
                object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean,
                    ): Boolean {
                        // Failure resumes the coroutine just like success, so a broken logo does
                        // not hold the gate until timeout. The isActive check stops a second
                        // resume after cancellation. Returning false leaves Glide's normal
                        // handling in place.
                        if (cont.isActive) cont.resume(Unit) { }
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean,
                    ): Boolean {
                        // Success resumes the waiting gate in DiscoverInfo.
                        if (cont.isActive) cont.resume(Unit) { }
                        return false
                    }
                },
            )
            .preload(width, height)
        // If the gate is cancelled by a new movieId or the timeout, the preload target is cleared,
        // and any exception thrown while clearing is ignored.
        cont.invokeOnCancellation {
            try {
                glide.clear(target)
            } catch (ignored: Throwable) {
            }
        }
    }
