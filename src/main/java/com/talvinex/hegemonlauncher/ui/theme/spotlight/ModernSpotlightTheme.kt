/*
 * Renders the spotlight area for the focused item in two layouts: a compact overlay with logo,
 * genres, metadata, overview, cast and row label, and an expanded detail view. The code
 * cross-fades between the two. renderSpotlight drives a single Transition from isExpanded and
 * animates four floats over 300 ms. Each layout sits in its own full-size layer whose alpha and
 * scale follow those floats, and a layer's content is composed only while its alpha is above 0.01.
 * CompactSpotlightLayout places each block by its own alignment and padding in one Box, using
 * MovieDetail, the Trakt in-progress list and, for YouTube items, metadata fetched by id. Text
 * styling reads the two top-level shadow properties, which build new Shadow values from the
 * current palette on every read.
 */
package com.talvinex.hegemonlauncher.ui.theme.spotlight

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.bumptech.glide.request.RequestOptions
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.imageloading.TmdbImageSizes
import com.talvinex.hegemonlauncher.imageloading.selectImageSize
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.ui.components.MovieServiceIcons
import com.talvinex.hegemonlauncher.ui.components.RatingSection
import com.talvinex.hegemonlauncher.ui.components.SeriesBadge
import com.talvinex.hegemonlauncher.ui.components.TraktProgressBar
import com.talvinex.hegemonlauncher.ui.components.TraktProgressColors
import com.talvinex.hegemonlauncher.ui.glass.GlassSnapshotBackdrop
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.TraktListTranslator
import com.talvinex.hegemonlauncher.utils.YouTubeMetadataGrabber
import com.talvinex.hegemonlauncher.viewmodel.MovieDetailViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

/**
 * Implements SpotlightTheme and keeps no state of its own. Every value it shows and every callback
 * it invokes comes in through the renderSpotlight parameters.
 */
class ModernSpotlightTheme : SpotlightTheme {
    /**
     * The compact layout gets the display flags, rowName, seasonCount and the Trakt view model.
     * The expanded layout gets both view models and every callback. isExpanded alone decides which
     * layout is faded in.
     */
    @Composable
    override fun renderSpotlight(
        movie: Movie,
        movieDetail: MovieDetail?,
        showLogo: Boolean,
        showOverview: Boolean,
        showCast: Boolean,
        showGenres: Boolean,
        showRating: Boolean,
        showServiceIcons: Boolean,
        showRowName: Boolean,
        seasonCount: Int,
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
        val context = LocalContext.current
        // One transition keyed on isExpanded drives all four animations, so alpha and scale of
        // both layers start and end together when the flag flips, in either direction.
        val transition = updateTransition(isExpanded, label = "ModernSpotlightExpansion")

        // The compact layer fades from 1 to 0 on expand and back to 1 on collapse.
        val compactAlpha by transition.animateFloat(
            transitionSpec = { tween(durationMillis = 300) },
        ) { expanded -> if (expanded) 0f else 1f }
        // The expanded layer mirrors the compact one, going from 0 to 1 on expand, so at each end
        // of the transition exactly one layer is opaque.
        val expandedAlpha by transition.animateFloat(
            transitionSpec = { tween(durationMillis = 300) },
        ) { expanded -> if (expanded) 1f else 0f }
        val compactScale by transition.animateFloat(
            transitionSpec = { tween(durationMillis = 300) },
        ) { expanded -> if (expanded) 0.95f else 1f }
        val expandedScale by transition.animateFloat(
            transitionSpec = { tween(durationMillis = 300) },
        ) { expanded -> if (expanded) 1f else 1.05f }

        // Both layers fill the same box and stack. The expanded layer is declared second and is
        // therefore drawn above the compact one while both are visible.
        Box(modifier = Modifier.fillMaxSize()) {
            Box(
                modifier = Modifier.fillMaxSize().graphicsLayer {
                    alpha = compactAlpha
                    scaleX = compactScale
                    scaleY = compactScale
                },
            ) {
                // The 0.01 threshold takes the compact layout out of composition once it is nearly
                // invisible. While expanded, its effects and flow collections therefore stop, and
                // they start again when alpha climbs back past 0.01 on collapse.
                if (compactAlpha > 0.01f) {
                    CompactSpotlightLayout(
                        movie,
                        movieDetail,
                        showLogo,
                        showOverview,
                        showCast,
                        showGenres,
                        showRating,
                        showServiceIcons,
                        showRowName,
                        seasonCount,
                        rowName,
                        traktViewModel,
                    )
                }
            }

            Box(
                modifier = Modifier.fillMaxSize().graphicsLayer {
                    alpha = expandedAlpha
                    scaleX = expandedScale
                    scaleY = expandedScale
                },
            ) {
                // The expanded layout is composed only above the same 0.01 alpha. During collapse
                // it stays composed with isExpanded already false until its alpha drops below the
                // threshold.
                if (expandedAlpha > 0.01f) {
                    GlassSnapshotBackdrop(
                        modifier = Modifier.fillMaxSize(),
                        content = {
                            ExpandedMovieDetailLayout(
                                movie = movie,
                                detail = movieDetail,
                                viewModel = movieDetailViewModel,
                                traktViewModel = traktViewModel,
                                isExpanded = isExpanded,
                                onCollapseRequest = onCollapseRequest,
                                onPlayClick = onPlayClick,
                                onTrailerClick = onTrailerClick,
                                onPersonSelected = onPersonSelected,
                                onMovieSelected = onMovieSelected,
                                onPlayEpisode = onPlayEpisode,
                            )
                        },
                    )
                }
            }
        }
    }

    /**
     * Each show flag gates only its own block. Every block is aligned separately inside the outer
     * Box, so hiding one block does not shift the others.
     */
    @Composable
    fun CompactSpotlightLayout(
        movie: Movie,
        movieDetail: MovieDetail?,
        showLogo: Boolean,
        showOverview: Boolean,
        showCast: Boolean,
        showGenres: Boolean,
        showRating: Boolean,
        showServiceIcons: Boolean,
        showRowName: Boolean,
        seasonCount: Int,
        rowName: String,
        traktViewModel: TraktViewModel?,
    ) {
        // Used below to format the YouTube subscriber label.
        val context = LocalContext.current
        // Items with source YOUTUBE are YouTube items. They take different branches for logo,
        // runtime, view count, date and the channel block.
        val isYouTube = movie.source == MovieSource.YOUTUBE
        // The item carries no channel data of its own; it is fetched once per YouTube id.
        val ytState = produceState<YouTubeMetadataGrabber.VideoMetadata?>(null, movie.id) {
            // Only the "youtube_" prefix is stripped before the fetch. The value is written only
            // for YouTube items, and every yt branch below is also gated on isYouTube or source.
            if (isYouTube) value = YouTubeMetadataGrabber.fetchMetadata(movie.id.removePrefix("youtube_"))
        }
        val yt = ytState.value
        val ytRuntime = yt?.durationMs?.let { (it / 60_000L).toInt() }

        Box(modifier = Modifier.fillMaxSize()) {
            // Logo, or the title when no logo is shown
            Box(
                modifier = Modifier
                    .padding(start = 24.dp, top = 80.dp)
                    .width(280.dp)
                    .height(110.dp)
                    .align(Alignment.TopStart),
            ) {
                // Logs once for each pair of id and logo path, not on every recomposition.
                LaunchedEffect(movie.id, movieDetail?.logoPath) {
                    AppLogger.d("ModernSpotlight", "Logo for ${movie.id}: enabled=$showLogo, path=${movieDetail?.logoPath}")
                }
                // A logo needs all four conditions: enabled, not YouTube, details loaded and a
                // non-empty path. Otherwise the title text shows, so while details are still null
                // the title appears first and is then replaced by the logo.
                if (showLogo && !isYouTube && movieDetail != null && !movieDetail.logoPath.isNullOrEmpty()) {
                    val density = LocalDensity.current
                    // Converts the 280 by 110 dp logo box to pixels. At density 2.0 this gives 560
                    // by 220 px, and only the width is used to choose the image size.
                    val logoWidthPx = with(density) { 280.dp.roundToPx() }
                    val logoHeightPx = with(density) { 110.dp.roundToPx() }
                    val logoSize = selectImageSize(logoWidthPx, TmdbImageSizes.backdropSizes())
                    // The resolved URL is used unless it is blank. In that case the URL is built
                    // from the same path and size.
                    val logoUrl = movieDetail.logoPath?.let { logoPath ->
                        MovieService.resolveImageUrl(logoPath, logoSize).takeUnless { it.isBlank() }
                            ?: MovieService.buildImageUrl(logoPath, logoSize)
                    }
                    Box(modifier = Modifier.fillMaxSize()) {
                        // override limits decoding to the box's pixel size. ContentScale.Fit keeps
                        // the whole logo visible and centred inside 280 by 110 dp.
                        GlideImage(
                            imageModel = { logoUrl },
                            modifier = Modifier.fillMaxSize(),
                            requestOptions = { RequestOptions().override(logoWidthPx, logoHeightPx) },
                            imageOptions = ImageOptions(
                                alignment = Alignment.Center,
                                contentScale = ContentScale.Fit,
                            ),
                        )
                        // The series badge is drawn over the logo only. The title fallback shows
                        // no badge.
                        if (!movie.isMovie) {
                            SeriesBadge(movie.id, Modifier.fillMaxSize())
                        }
                    }
                } else {
                    Text(
                        text = movie.title,
                        modifier = Modifier.align(Alignment.TopStart).padding(24.dp),
                        color = Pal.textPrimary,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.headlineLarge.copy(
                            shadow = Shadow(Pal.shadowColor.copy(alpha = 0.8f), Offset(0f, 8f), 20f),
                        ),
                    )
                }
            }

            // Genres
            Box(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = 24.dp, bottom = 160.dp)
                    .height(50.dp),
            ) {
                // Shows at most the first three genres, and nothing until details with a non-empty
                // genre list exist.
                if (showGenres && movieDetail != null && movieDetail.genres.isNotEmpty()) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        for (genre in movieDetail.genres.take(3)) {
                            Text(
                                text = genre.name,
                                modifier = Modifier
                                    .background(Pal.surface.copy(alpha = 0.7f), Shp.chip)
                                    .padding(horizontal = 8.dp, vertical = 4.dp),
                                color = Pal.textPrimary,
                                style = MaterialTheme.typography.bodyMedium.copy(shadow = spotlightShadows.first()),
                            )
                        }
                    }
                }
            }

            // Metadata line
            Box(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = 24.dp, bottom = 150.dp),
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // For a YouTube item, a season value of 1 adds the LIVE label in the error
                    // colour ahead of the other metadata.
                    if (isYouTube && movie.season == 1) {
                        Text(
                            text = "\uD83D\uDD34 LIVE",
                            color = Pal.error,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.bodyMedium.copy(shadow = spotlightShadows.first()),
                        )
                    }

                    // YouTube items take their runtime from the fetched duration, and non-YouTube
                    // movies take it from the details. Series skip both branches and show their
                    // runtime in the series block instead.
                    if (isYouTube && ytRuntime != null && ytRuntime > 0) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(
                                imageVector = Icons.Default.Schedule,
                                contentDescription = stringResource(R.string.label_duration),
                                modifier = Modifier.size(16.dp),
                                tint = Pal.withPaletteSecondaryAlpha(0.7f),
                            )
                            Spacer(modifier = Modifier.width(4.dp))
                            Text(
                                text = formatRuntime(ytRuntime),
                                color = Pal.textPrimary.copy(alpha = 0.7f),
                                style = MaterialTheme.typography.bodyMedium.copy(shadow = spotlightShadow),
                            )
                        }
                    } else if (!isYouTube && movie.isMovie && movieDetail?.runtime != null && movieDetail.runtime > 0) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(
                                imageVector = Icons.Default.Schedule,
                                contentDescription = stringResource(R.string.label_duration),
                                modifier = Modifier.size(16.dp),
                                tint = Pal.withPaletteSecondaryAlpha(0.7f),
                            )
                            Spacer(modifier = Modifier.width(4.dp))
                            Text(
                                text = formatRuntime(movieDetail.runtime),
                                color = Pal.textPrimary.copy(alpha = 0.7f),
                                style = MaterialTheme.typography.bodyMedium.copy(shadow = spotlightShadow),
                            )
                        }
                    }

                    // The view count appears only for YouTube items after metadata arrives with a
                    // count above zero.
                    if (isYouTube && yt?.viewCount != null && yt.viewCount > 0L) {
                        Text(
                            text = YouTubeMetadataGrabber.formatViewCount(yt.viewCount),
                            color = Pal.withPaletteSecondaryAlpha(0.7f),
                            style = MaterialTheme.typography.bodyMedium.copy(shadow = spotlightShadow),
                        )
                    }

                    // The publish date string is shown as fetched, and only when it is not blank.
                    if (isYouTube && !yt?.publishDate.isNullOrBlank()) {
                        Text(
                            text = yt.publishDate,
                            color = Pal.withPaletteSecondaryAlpha(0.7f),
                            style = MaterialTheme.typography.bodyMedium.copy(shadow = spotlightShadow),
                        )
                    }

                    // The release year is shown for non-YouTube items only, and only when it is
                    // above zero.
                    if (!isYouTube && movieDetail?.year != null && movieDetail.year > 0) {
                        Text(
                            text = movieDetail.year.toString(),
                            color = Pal.withPaletteSecondaryAlpha(0.7f),
                            style = MaterialTheme.typography.bodyMedium.copy(shadow = spotlightShadow),
                        )
                    }

                    // Series get season and episode, season count and episode runtime here. Each
                    // piece appears only when its own data is present.
                    if (!movie.isMovie) {
                        val inProgressFlow = traktViewModel?.progressManager?.showsInProgress
                        // The in-progress list is collected only when a Trakt view model exists.
                        // Without one, inProgressShows stays null and only the item's own season
                        // and episode can be used.
                        val inProgressState = if (inProgressFlow == null) null else inProgressFlow.collectAsState()
                        val inProgressShows = inProgressState?.value
                        // Fall back to the matching in-progress show for season and episode
                        val matchedShow = inProgressShows?.firstOrNull {
                            it.id.removePrefix("tv_") == movie.id.removePrefix("tv_")
                        }
                        // The item's own values take priority field by field. For example, an item
                        // with season 2 and no episode, matched to a show at S3E5, displays S2E5.
                        val season = movie.season ?: matchedShow?.season
                        val episode = movie.episode ?: matchedShow?.episode

                        // Both season and episode must be known, or the label is skipped.
                        if (season != null && episode != null) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                val seasonEpisode = LocalContext.current
                                    .getString(R.string.season_episode_format, season, episode)
                                Text(
                                    text = seasonEpisode,
                                    color = Pal.withPaletteSecondaryAlpha(0.7f),
                                    style = MaterialTheme.typography.bodyMedium.copy(shadow = spotlightShadow),
                                )
                            }
                        }

                        // The plural resource picks its form from seasonCount. A count of zero or
                        // below hides the label.
                        if (seasonCount > 0) {
                            Spacer(modifier = Modifier.width(8.dp))
                            val seasonsText = LocalContext.current.resources
                                .getQuantityString(R.plurals.spotlight_seasons, seasonCount, seasonCount)
                            Text(
                                text = seasonsText,
                                color = Pal.withPaletteSecondaryAlpha(0.7f),
                                style = MaterialTheme.typography.bodyMedium.copy(shadow = spotlightShadow),
                            )
                        }

                        // For series, the runtime in the details is labelled as the episode
                        // duration, with its own content description.
                        val episodeRuntime = movieDetail?.runtime
                        if (episodeRuntime != null && episodeRuntime > 0) {
                            Spacer(modifier = Modifier.width(8.dp))
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Icon(
                                    imageVector = Icons.Default.Schedule,
                                    contentDescription = stringResource(R.string.spotlight_episode_duration_desc),
                                    modifier = Modifier.size(16.dp),
                                    tint = Pal.withPaletteSecondaryAlpha(0.7f),
                                )
                                Spacer(modifier = Modifier.width(4.dp))
                                Text(
                                    text = formatRuntime(episodeRuntime),
                                    color = Pal.textPrimary.copy(alpha = 0.7f),
                                    style = MaterialTheme.typography.bodyMedium.copy(shadow = spotlightShadow),
                                )
                            }
                        }
                    }

                    // The progress bar needs a Trakt view model and a skin that enables progress
                    // in the spotlight.
                    val progressStyle = LocalSkin.current.progress
                    if (traktViewModel != null && progressStyle.showInSpotlight) {
                        // The state is remembered per movie.id, so each new item starts with no
                        // progress and no bar until the effect below has run.
                        val progressState = remember(movie.id) { mutableStateOf<Float?>(null) }
                        val watchedShows = traktViewModel.progressManager.showsInProgress.collectAsState().value
                        // The effect reruns when the id, the item's progress or the in-progress
                        // list changes. The item's own progress takes priority. Otherwise the
                        // progress of the show matched by stripped "tv_" id is used.
                        LaunchedEffect(movie.id, movie.progress, watchedShows) {
                            progressState.value = movie.progress
                                ?: watchedShows.firstOrNull { it.id.removePrefix("tv_") == movie.id.removePrefix("tv_") }?.progress
                        }
                        val progress = progressState.value
                        // A null or zero progress hides the bar. Only values above zero draw it,
                        // 120 dp wide and 6 dp tall.
                        if (progress != null) {
                            if (progress > 0f) {
                                Spacer(modifier = Modifier.width(16.dp))
                                // Colours start from the skin defaults, and only progressColor is
                                // replaced, and only when the skin sets a spotlight colour.
                                TraktProgressBar(
                                    progress,
                                    Modifier.width(120.dp),
                                    6.dp,
                                    false,
                                    false,
                                    colors = TraktProgressColors.fromSkin().let { base ->
                                        progressStyle.spotlightColor?.let { base.copy(progressColor = it) } ?: base
                                    },
                                )
                            }
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.height(16.dp))

            // Overview
            Box(
                modifier = Modifier
                    .padding(start = 24.dp, top = 200.dp)
                    .height(72.dp)
                    .width(600.dp)
                    .align(Alignment.CenterStart),
            ) {
                // The overview is limited to three lines and ellipsized inside a fixed 600 by 72
                // dp box, so long texts never push into the blocks below.
                if (showOverview) {
                    Text(
                        text = movie.overview,
                        modifier = Modifier.align(Alignment.TopStart),
                        color = Pal.textPrimary,
                        style = MaterialTheme.typography.bodyLarge.copy(
                            shadow = Shadow(Pal.shadowColor.copy(alpha = 0.7f), Offset(0f, 6f), 14f),
                        ),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3,
                    )
                }
            }

            // Cast and source or rating
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(start = 24.dp, end = 24.dp, bottom = 24.dp)
                    .fillMaxWidth(),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Cast shows the first five names joined by commas on one ellipsized line. The
                    // non-filling weight lets this row shrink so the rating or channel block on
                    // the right keeps its space.
                    if (showCast && movieDetail != null && movieDetail.cast.isNotEmpty()) {
                        Row(
                            modifier = Modifier.weight(1f, false).padding(end = 16.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                text = stringResource(R.string.cast_label) + ": ",
                                color = Pal.textPrimary,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.bodyMedium.copy(shadow = spotlightShadow),
                            )
                            Text(
                                text = movieDetail.cast.take(5).joinToString(", ") { it.name },
                                modifier = Modifier.weight(1f, false),
                                color = Pal.textPrimary,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = MaterialTheme.typography.bodyMedium.copy(shadow = spotlightShadow),
                            )
                        }
                    } else {
                        // With no cast, this spacer takes the free width, which keeps the rating
                        // or channel block at the right edge.
                        Spacer(modifier = Modifier.weight(1f))
                    }

                    if (showRating) {
                        // YouTube items show channel information in place of a rating. The name
                        // falls back to "YouTube" when no channel name was fetched.
                        if (movie.source == MovieSource.YOUTUBE) {
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // The channel avatar appears only for a non-empty thumbnail URL.
                                // It is cropped to a circle at 24 dp over a faint circular
                                // background.
                                if (!yt?.channelThumbnailUrl.isNullOrEmpty()) {
                                    GlideImage(
                                        imageModel = { yt?.channelThumbnailUrl },
                                        modifier = Modifier
                                            .size(24.dp)
                                            .background(Pal.surfaceVariant.copy(alpha = 0.3f), CircleShape),
                                        requestOptions = { RequestOptions().circleCrop() },
                                        imageOptions = ImageOptions(
                                            contentDescription = "Channel Avatar",
                                            contentScale = ContentScale.Crop,
                                        ),
                                        onImageStateChanged = { },
                                    )
                                }
                                Text(
                                    text = yt?.channelName ?: "YouTube",
                                    color = Pal.withPaletteSecondaryAlpha(0.8f),
                                    style = MaterialTheme.typography.bodyMedium.copy(shadow = spotlightShadow),
                                )
                                // The subscriber count is compact-formatted into the label
                                // resource. Any ": " in the result becomes a space, and a leading
                                // bullet joins it to the channel name.
                                if (yt?.channelSubscriberCount != null && yt.channelSubscriberCount > 0L) {
                                    val subscribersLabel = context.getString(
                                        R.string.youtube_subscribers_label,
                                        YouTubeMetadataGrabber.formatCompactCount(yt.channelSubscriberCount),
                                    )
                                    Text(
                                        text = "\u2022 " + subscribersLabel.replace(": ", " "),
                                        color = Pal.textPrimary.copy(alpha = 0.6f),
                                        style = MaterialTheme.typography.bodySmall,
                                    )
                                }
                            }
                        } else {
                            // Every item whose source is not YouTube shows the regular rating
                            // section instead.
                            RatingSection(movie, movieDetail)
                        }
                    }
                }
            }

            // Row name label
            if (showRowName) {
                val labelContext = LocalContext.current
                // A non-blank rowName wins. A blank one falls back to the item's source list, and
                // then to an empty string.
                val listName = if (rowName.isBlank()) movie.sourceList ?: "" else rowName
                // Only a non-empty translated name shows the label. A blank rowName with a null
                // sourceList passes an empty string to the translator.
                val translatedName = TraktListTranslator.translateListName(labelContext, listName)
                if (translatedName.isNotEmpty()) {
                    // The label is pinned top-right, 40 dp tall and at least 120 dp wide. Its
                    // gradient runs from transparent on the left to 70% background on the right,
                    // and only the bottom-start corner is rounded.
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
                                ),
                                RoundedCornerShape(0.dp, 0.dp, 0.dp, 8.dp),
                            )
                            .padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Service icons are drawn only inside this label, so showServiceIcons has
                        // no effect when the row name is hidden or translates to empty.
                        if (showServiceIcons) {
                            MovieServiceIcons(movie, Modifier.size(20.dp))
                        }
                        Text(
                            text = translatedName,
                            color = Pal.textPrimary.copy(alpha = 0.9f),
                            style = MaterialTheme.typography.bodyMedium.copy(shadow = spotlightShadow),
                        )
                    }
                }
            }
        }
    }
}

/** Layered text shadows for the spotlight: a soft 16 px drop, two tighter ones and a faint glow. */
val spotlightShadows: List<Shadow>
    get() = listOf(
        Shadow(Pal.withPaletteAlpha(0.6f), Offset(0f, 8f), 16f),
        Shadow(Pal.shadowColor.copy(alpha = 0.4f), Offset(0f, 4f), 8f),
        Shadow(Pal.shadowColor.copy(alpha = 0.3f), Offset(0f, 2f), 4f),
        Shadow(Pal.glowColor.copy(alpha = 0.15f), Offset(0f, 0f), 12f),
    )

/** The single text shadow of the spotlight's metadata lines. */
val spotlightShadow: Shadow get() = Shadow(Pal.withPaletteAlpha(0.5f), Offset(0f, 3f), 6f)
