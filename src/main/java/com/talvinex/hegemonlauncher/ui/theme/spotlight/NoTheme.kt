/*
 * Renders a spotlight for one `Movie` as a stack of layers. At the bottom is a cropped backdrop
 * image with a vertical gradient scrim over it. Above that sit two full-size layers, a compact
 * summary and an expanded detail view, which cross-fade and scale against each other. One
 * transition drives both layers from `isExpanded`. The logo is drawn by `SharedLogoLayer` on top
 * of both layers and takes the compact layer's alpha, so it fades with the compact view. A layer
 * whose alpha is at or below 0.01 is left out of composition entirely, so the hidden view runs no
 * effects or image loads.
 */
package com.talvinex.hegemonlauncher.ui.theme.spotlight

import android.content.Context
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.request.RequestOptions
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.imageloading.TmdbImageSizes
import com.talvinex.hegemonlauncher.imageloading.selectImageSize
import com.talvinex.hegemonlauncher.model.Episode
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.ui.components.RatingSection
import com.talvinex.hegemonlauncher.ui.components.SeriesBadge
import com.talvinex.hegemonlauncher.ui.components.position.trackPosition
import com.talvinex.hegemonlauncher.ui.glass.GlassSnapshotBackdrop
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.utils.YouTubeMetadataGrabber
import com.talvinex.hegemonlauncher.viewmodel.MovieDetailViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

/**
 * Holds no fields; everything shown comes from the call's parameters and the composition locals
 * read while rendering.
 */
class NoTheme : SpotlightTheme {

    /**
     * Draws the backdrop and scrim first, then the two animated layers, then the logo, so later
     * layers paint over earlier ones. The compact layer gets only the summary flags, and the
     * expanded layer gets the view models and all click callbacks.
     */
    @Composable
    override fun renderSpotlight(
        movie: Movie,
        detail: MovieDetail?,
        showLogo: Boolean,
        shortDescription: Boolean,
        showCast: Boolean,
        showMetadata: Boolean,
        showRating: Boolean,
        isInfoOnly: Boolean,
        showRowName: Boolean,
        infoLevel: Int,
        rowName: String,
        traktViewModel: TraktViewModel?,
        isExpanded: Boolean,
        onExpandRequest: () -> Unit,
        onCollapseRequest: () -> Unit,
        movieDetailViewModel: MovieDetailViewModel?,
        onPlayClick: () -> Unit,
        onTrailerClick: () -> Unit,
        onPersonSelected: (Int) -> Unit,
        onMovieSelected: (Int) -> Unit,
        onPlayEpisode: (Int, Int, Int, Int, String?, Long) -> Unit,
    ) {
        // All four animations hang off this single transition, so they start and finish together
        // whenever `isExpanded` flips. Each uses the default `tween()` timing.
        val transition = updateTransition(targetState = isExpanded, label = "SpotlightExpansion")
        // Compact alpha goes from 1 to 0 while expanding, and expanded alpha goes from 0 to 1, so
        // at any moment the two sum to 1.
        val compactAlpha by transition.animateFloat(transitionSpec = { tween() }) { expanded ->
            if (expanded) 0f else 1f
        }
        val expandedAlpha by transition.animateFloat(transitionSpec = { tween() }) { expanded ->
            if (expanded) 1f else 0f
        }
        // On expanding, the compact view shrinks slightly (1 to 0.95) as it fades. The expanded
        // view starts slightly enlarged (1.05) and settles to 1, so the two appear to zoom in the
        // same direction.
        val compactScale by transition.animateFloat(transitionSpec = { tween() }) { expanded ->
            if (expanded) 0.95f else 1f
        }
        val expandedScale by transition.animateFloat(transitionSpec = { tween() }) { expanded ->
            if (expanded) 1f else 1.05f
        }

        val context: Context = LocalContext.current
        // Used to turn the fixed dp sizes below into pixel sizes for Glide's decode override.
        val density = LocalDensity.current

        // A blank backdrop path counts as no backdrop, so no image request is made for it.
        val backdropPath = movie.backdropPath?.takeIf { !it.isBlank() }
        // The `w1280` URL from `replaceImageSize` is preferred. `resolveImageUrl` is used only
        // when that result is blank.
        val backdropUrl = backdropPath?.let { path ->
            MovieService.replaceImageSize(path, "w1280").takeIf { !it.isBlank() }
                ?: MovieService.resolveImageUrl(path, "w1280")
        }

        // When the info-only local is true, both the backdrop image and its scrim are skipped, and
        // only the text layers are drawn.
        val hideBackdrop = LocalSpotlightInfoOnly.current

        Box(Modifier.fillMaxSize()) {
            if (!hideBackdrop && backdropUrl != null && !backdropUrl.isBlank()) {
                // Caps the decoded bitmap at a 1280×720 dp equivalent. At density 2.0, for
                // example, the override is 2560×1440 px, whatever the source size.
                val widthPx = with(density) { 1280.dp.roundToPx() }
                val heightPx = with(density) { 720.dp.roundToPx() }
                GlideImage(
                    imageModel = { backdropUrl },
                    modifier = Modifier.fillMaxSize(),
                    requestOptions = { RequestOptions().override(widthPx, heightPx) },
                    imageOptions = ImageOptions(
                        alignment = Alignment.Center,
                        contentScale = ContentScale.Crop,
                    ),
                )
            }

            // The scrim darkens from 20% to 90% of the background colour top to bottom, under the
            // bottom-anchored metadata column.
            if (!hideBackdrop) {
                Box(
                    Modifier
                        .fillMaxSize()
                        .background(
                            Brush.verticalGradient(
                                listOf(
                                    Pal.background.copy(alpha = 0.2f),
                                    Pal.background.copy(alpha = 0.6f),
                                    Pal.background.copy(alpha = 0.9f),
                                )
                            )
                        )
                )
            }

            Box(Modifier.fillMaxSize()) {
                Box(
                    Modifier
                        .fillMaxSize()
                        .graphicsLayer {
                            // Scaling pivots on the layer's centre, so the compact view shrinks
                            // toward the middle of the screen.
                            alpha = compactAlpha
                            scaleX = compactScale
                            scaleY = compactScale
                        }
                ) {
                    // Once the expand animation ends, `compactAlpha` is 0 and the compact layout
                    // leaves composition, which cancels its YouTube fetch and its logo effect. On
                    // collapse it returns as soon as the alpha climbs past 0.01.
                    if (compactAlpha > 0.01f) {
                        CompactSpotlightLayout(
                            movie,
                            detail,
                            shortDescription,
                            showCast,
                            showMetadata,
                            showRating,
                            showRowName,
                            infoLevel,
                            rowName,
                            traktViewModel,
                            isExpanded,
                        )
                    }
                }

                Box(
                    Modifier
                        .fillMaxSize()
                        .graphicsLayer {
                            alpha = expandedAlpha
                            scaleX = expandedScale
                            scaleY = expandedScale
                        }
                ) {
                    // While collapsed, `expandedAlpha` is 0, so nothing inside the expanded layer
                    // is composed until an expansion starts.
                    if (expandedAlpha > 0.01f) {
                        GlassSnapshotBackdrop(Modifier.fillMaxSize()) {
                            ExpandedMovieDetailLayout(
                                movie,
                                detail,
                                movieDetailViewModel,
                                traktViewModel,
                                isExpanded,
                                onCollapseRequest,
                                onPlayClick,
                                onTrailerClick,
                                onPersonSelected,
                                onMovieSelected,
                                onPlayEpisode,
                            )
                        }
                    }
                }

                // Shared logo layer — fades with the compact layer.
                // Skipped in expanded mode
                if (showLogo && !isExpanded && compactAlpha > 0.01f) {
                    // The `!isExpanded` check removes the logo the moment expansion is requested,
                    // before `compactAlpha` has faded. On collapse it reappears at once, but
                    // starts near zero alpha.
                    SharedLogoLayer(movie, detail, compactAlpha)
                }
            }
        }
    }

    /**
     * The top band is 100 dp tall and holds only a title fallback. Its padding of 40/20/0/30 dp
     * matches `SharedLogoLayer`, so the logo drawn there lands in the same spot the title would
     * occupy. The bottom column holds the metadata, description, cast or subscriber count, and the
     * file-info and rating row.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun CompactSpotlightLayout(
        movie: Movie,
        detail: MovieDetail?,
        shortDescription: Boolean,
        showCast: Boolean,
        showMetadata: Boolean,
        showRating: Boolean,
        showRowName: Boolean,
        infoLevel: Int,
        rowName: String,
        traktViewModel: TraktViewModel?,
        isExpanded: Boolean,
        modifier: Modifier = Modifier,
    ) {
        // Read only to format the YouTube subscriber label.
        val context = LocalContext.current
        // The item carries no YouTube channel data of its own; it is fetched once per YouTube id.
        val yt = produceState<YouTubeMetadataGrabber.VideoMetadata?>(null, movie.id) {
            // Keyed on `movie.id`, so the fetch restarts for each new item. The value starts as
            // null and stays null for non-YouTube sources. `removePrefix` leaves an id without the
            // `youtube_` prefix unchanged.
            if (movie.source == MovieSource.YOUTUBE) value = YouTubeMetadataGrabber.fetchMetadata(movie.id.removePrefix("youtube_"))
        }.value

        Box(Modifier.fillMaxSize().padding(start = 40.dp, top = 20.dp, end = 0.dp, bottom = 30.dp)) {
            Box(Modifier.fillMaxWidth().height(100.dp).align(Alignment.TopStart)) {
                // Keying on the item and its logo path discards the remembered state below
                // whenever either one changes.
                key(movie.id, detail?.logoPath) {
                    // null while a logo may still show, false when the title has to stand in for it
                    val hasLogo = remember(movie.id, detail?.logoPath) {
                        val logoPath = detail?.logoPath
                        // A non-blank logo path starts as null, which hides the title and leaves
                        // the spot to the logo. Otherwise it starts as false, so the title shows
                        // on the very first frame.
                        mutableStateOf<Boolean?>(if (logoPath != null && !logoPath.isBlank()) null else false)
                    }
                    LaunchedEffect(movie.id, detail?.logoPath) {
                        // Only false shows the title; null and true both hide it. For example,
                        // with `detail` null the value is false and the title appears, while a
                        // logo path like `/x.png` goes from null to true and the title never
                        // shows.
                        hasLogo.value = !detail?.logoPath.isNullOrBlank()
                    }
                    Row(Modifier.fillMaxSize(), verticalAlignment = Alignment.CenterVertically) {
                        Box(Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
                            if (hasLogo.value == false) {
                                Text(
                                    text = movie.title,
                                    modifier = Modifier.trackPosition("spotlight_compact_title"),
                                    color = Pal.textPrimary,
                                    fontWeight = FontWeight.Bold,
                                    style = MaterialTheme.typography.headlineMedium,
                                )
                            }
                        }
                    }
                }
            }

            // The column is anchored to the bottom with at least 190 dp of height. Its rows are
            // spaced 10 dp apart.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 190.dp)
                    .align(Alignment.BottomStart)
                    .padding(top = 40.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    // Items emitted here wrap onto new lines when the width runs out, with 16 dp
                    // gaps between items and 4 dp gaps between lines.
                    CompactSpotlightMetadataRow(movie, detail, infoLevel, showMetadata, traktViewModel)
                }

                // Shown only when short descriptions are enabled and the view is not expanded. It
                // is capped at two lines with an ellipsis.
                if (shortDescription && !isExpanded) {
                    Text(
                        text = movie.overview,
                        color = Pal.textWithAlpha(0.9f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                }

                // Subscribers / cast
                if (movie.source == MovieSource.YOUTUBE) {
                    // The line appears only after the metadata has arrived with a positive count.
                    // A null or zero count shows nothing.
                    val subscribers = yt?.channelSubscriberCount
                    if (subscribers != null && subscribers > 0L) {
                        val subscribersText = context.getString(
                            R.string.youtube_subscribers_label,
                            YouTubeMetadataGrabber.formatCompactCount(subscribers),
                        )
                        Text(
                            text = subscribersText,
                            color = Pal.textWithAlpha(0.6f),
                            style = MaterialTheme.typography.bodyMedium.copy(lineHeight = 20.sp),
                        )
                    }
                } else if (showCast && detail != null && detail.cast.isNotEmpty()) {
                    // Joins the first five cast names with ", ". With seven cast members, for
                    // example, only the first five appear. YouTube items never reach this branch,
                    // even when `showCast` is set.
                    val castText = LocalContext.current.getString(
                        R.string.spotlight_cast_label,
                        detail.cast.take(5).joinToString(", ") { it.name },
                    )
                    Text(
                        text = castText,
                        color = Pal.textWithAlpha(0.6f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }

                // Rating or YouTube channel name
                val isYouTube = movie.source == MovieSource.YOUTUBE
                // Non-YouTube items always get this row for the file-info line, with the rating
                // added only when `showRating` is set. YouTube items get the row only when
                // `showRating` is on.
                if (!isYouTube || showRating) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(end = 40.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // With `fill = false`, the file info can take up to the remaining width
                        // but never stretches past its content. The 16 dp end padding keeps it
                        // clear of the rating.
                        Box(Modifier.weight(1f, fill = false).padding(end = 16.dp)) {
                            if (!isYouTube) {
                                FileInfoLine(movie)
                            }
                        }
                        if (isYouTube) {
                            // For YouTube the left box is empty, so this spacer pushes the channel
                            // name to the row's end.
                            Spacer(Modifier.weight(1f))
                        }
                        if (showRating) {
                            if (movie.source == MovieSource.YOUTUBE) {
                                // YouTube: show channel name instead of rating section
                                Row(
                                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    // The avatar is drawn only once the metadata holds a non-empty
                                    // thumbnail URL. Glide crops it to a circle over a faint
                                    // circular background.
                                    if (!yt?.channelThumbnailUrl.isNullOrEmpty()) {
                                        GlideImage(
                                            imageModel = { yt?.channelThumbnailUrl },
                                            modifier = Modifier
                                                .size(24.dp)
                                                .background(Pal.surface.copy(alpha = 0.3f), CircleShape),
                                            requestOptions = { RequestOptions().circleCrop() },
                                            imageOptions = ImageOptions(
                                                contentDescription = "Channel Avatar",
                                                contentScale = ContentScale.Crop,
                                            ),
                                            onImageStateChanged = {},
                                        )
                                    }
                                    // Shows "YouTube" while the metadata is still null or when it
                                    // carries no channel name.
                                    Text(
                                        text = yt?.channelName ?: "YouTube",
                                        color = Pal.textWithAlpha(0.8f),
                                        fontWeight = FontWeight.Medium,
                                        style = MaterialTheme.typography.bodyMedium,
                                    )
                                }
                            } else {
                                RatingSection(
                                    movie,
                                    detail,
                                    Arrangement.spacedBy(16.dp),
                                    Pal.textPrimary,
                                )
                            }
                        }
                    }
                }
            }

            // Row name label
            if (rowName.isNotEmpty() && showRowName) {
                // The label sits at the top end of the padded area, is 40 dp tall and at least 120
                // dp wide. Its gradient runs from transparent to 70% background across the whole
                // label.
                Row(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 16.dp)
                        .height(40.dp)
                        .wrapContentWidth()
                        .widthIn(min = 120.dp)
                        .background(
                            Brush.horizontalGradient(
                                listOf(
                                    Color.Transparent,
                                    Pal.background.copy(alpha = 0.4f),
                                    Pal.background.copy(alpha = 0.7f),
                                ),
                                startX = 0f,
                                endX = Float.POSITIVE_INFINITY,
                            ),
                            RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomEnd = 0.dp),
                        )
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = rowName,
                        color = Pal.textPrimary.copy(alpha = 0.9f),
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
        }
    }

    /**
     * Draws nothing for YouTube items or when there is no non-blank logo path. In both cases the
     * compact layout shows the title instead, because its logo state resolves to false.
     */
    @Composable
    fun SharedLogoLayer(
        movie: Movie,
        detail: MovieDetail?,
        logoAlpha: Float,
    ) {
        // Single logo image with fixed size and shared alpha
        if (movie.source == MovieSource.YOUTUBE) return

        val logoPath = detail?.logoPath
        if (logoPath == null || logoPath.isBlank()) return

        val density = LocalDensity.current
        val logoHeight = 80.dp
        val heightPx = with(density) { logoHeight.roundToPx() }
        val widthPx = with(density) { 300.dp.roundToPx() }
        // The logo's target width of 300 dp, in pixels, chooses one of the TMDB logo sizes for the
        // URL.
        val imageSize = selectImageSize(widthPx, TmdbImageSizes.logoSizes)

        // The URL is rebuilt only when the logo path changes. As with the backdrop, the
        // `replaceImageSize` result wins unless it is blank.
        val logoUrl = remember(detail?.logoPath) {
            detail?.logoPath?.let { path ->
                MovieService.replaceImageSize(path, imageSize).takeIf { !it.isBlank() }
                    ?: MovieService.resolveImageUrl(path, imageSize)
            }
        }

        Box(
            Modifier
                .fillMaxSize()
                .padding(start = 40.dp, top = 20.dp, end = 0.dp, bottom = 30.dp)
                .graphicsLayer { alpha = logoAlpha }
        ) {
            Box(Modifier.fillMaxWidth(1f).height(100.dp).align(Alignment.TopStart)) {
                Row(Modifier.fillMaxSize(), verticalAlignment = Alignment.CenterVertically) {
                    // The logo is limited to 80 dp in height and half the band's width.
                    // `ContentScale.Fit` keeps its aspect ratio inside that box.
                    Box(Modifier.height(logoHeight).fillMaxWidth(0.5f)) {
                        Box(Modifier) {
                            // Keying on the item recreates the image composable for each movie, so
                            // the previous logo is not carried over to the next one.
                            key(movie.id) {
                                GlideImage(
                                    imageModel = { logoUrl },
                                    modifier = Modifier.height(logoHeight).wrapContentWidth(),
                                    requestOptions = { RequestOptions().override(widthPx, heightPx) },
                                    imageOptions = ImageOptions(
                                        alignment = Alignment.Center,
                                        contentScale = ContentScale.Fit,
                                    ),
                                )
                            }
                            // For non-movie items, the badge is laid over the logo's bounds
                            // through `matchParentSize`.
                            if (!movie.isMovie) {
                                SeriesBadge(movie.id, Modifier.matchParentSize())
                            }
                        }
                    }
                }
            }
        }
    }

}
