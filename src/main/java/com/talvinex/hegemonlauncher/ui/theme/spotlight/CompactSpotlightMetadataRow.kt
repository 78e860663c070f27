/*
 * Lays out the compact spotlight's metadata as wrapping text items chosen by source. YouTube items
 * show a LIVE badge, runtime, view count and channel from metadata fetched by video id. Other
 * items show the release year and a runtime from movieDetails. A type label, season count and up
 * to two genres follow when they apply. When a TraktViewModel is given and the skin allows it, a
 * progress bar reads a per-item state that a launched effect passes to loadCompactProgress.
 */
package com.talvinex.hegemonlauncher.ui.theme.spotlight

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.ui.components.TraktProgressBar
import com.talvinex.hegemonlauncher.ui.components.TraktProgressColors
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.utils.YouTubeMetadataGrabber
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun CompactSpotlightMetadataRow(
    movie: Movie,
    movieDetails: MovieDetail?,
    totalSeasons: Int,
    showGenre: Boolean,
    traktViewModel: TraktViewModel?
) {
    // FlowRow wraps items onto a new line when the row runs out of width.
    FlowRow {
        val context = LocalContext.current
        val isYouTube = movie.source == MovieSource.YOUTUBE
        // The item carries no YouTube data of its own; it is fetched once per YouTube id.
        val yt = produceState<YouTubeMetadataGrabber.VideoMetadata?>(null, movie.id) {
            // Strips the prefix, so "youtube_abc" fetches "abc"; for other sources the value stays
            // null.
            if (isYouTube) value = YouTubeMetadataGrabber.fetchMetadata(movie.id.removePrefix("youtube_"))
        }.value

        // A live YouTube item gets the LIVE badge.
        if (isYouTube && yt?.isLive == true) {
            Text(
                text = "\uD83D\uDD34 LIVE",
                color = Pal.error,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleSmall
            )
        }

        // Takes the first four characters as the year, so "2021-05-14" shows "2021".
        if (!isYouTube && movie.releaseDate.isNotEmpty()) {
            Text(
                text = movie.releaseDate.take(4),
                color = Pal.withAlpha(0.8f),
                style = MaterialTheme.typography.titleSmall
            )
        }

        // Source YOUTUBE gives the fixed "YouTube" label; the other
        // labels come from string resources.
        val typeLabel = if (isYouTube || movie.source == MovieSource.YOUTUBE) {
            "YouTube"
        } else if (movie.isMovie) {
            context.getString(R.string.spotlight_type_movie)
        } else {
            context.getString(R.string.spotlight_type_tv)
        }
        Text(
            text = typeLabel,
            color = Pal.withAlpha(0.8f),
            style = MaterialTheme.typography.titleSmall
        )

        // Integer division truncates, so 754000 ms gives 12 minutes and anything under 60000 ms
        // gives 0, which the check below hides.
        val runtime = yt?.durationMs?.let { (it / 60_000L).toInt() }
        // YouTube runtime comes from the fetched video data; other items use movieDetails, so no runtime
        // shows until details arrive.
        if (isYouTube && runtime != null && runtime > 0) {
            Text(
                text = formatRuntime(runtime),
                color = Pal.text.copy(alpha = 0.8f),
                style = MaterialTheme.typography.titleSmall
            )
        } else if (!isYouTube) {
            if (movieDetails?.runtime != null && movieDetails.runtime > 0) {
                Text(
                    text = formatRuntime(movieDetails.runtime),
                    color = Pal.text.copy(alpha = 0.8f),
                    style = MaterialTheme.typography.titleSmall
                )
            }
        }

        val viewCount = yt?.viewCount
        // A zero or missing count shows nothing.
        if (isYouTube && viewCount != null && viewCount > 0L) {
            Text(
                text = YouTubeMetadataGrabber.formatViewCount(viewCount),
                color = Pal.text.copy(alpha = 0.8f),
                style = MaterialTheme.typography.titleSmall
            )
        }

        if (isYouTube) {
            val channelName = yt?.channelName
            if (!channelName.isNullOrBlank()) {
                Text(
                    text = channelName,
                    color = Pal.text.copy(alpha = 0.8f),
                    style = MaterialTheme.typography.titleSmall
                )
            }
        }

        // Only series with a known count get this item, so 3 seasons shows "3" followed by the
        // plural string and 1 uses the singular.
        if (!movie.isMovie && totalSeasons > 0) {
            val seasonLabel = if (totalSeasons == 1) {
                context.getString(R.string.spotlight_season_singular)
            } else {
                context.getString(R.string.spotlight_season_plural)
            }
            Text(
                text = "$totalSeasons $seasonLabel",
                color = Pal.text.copy(alpha = 0.8f),
                style = MaterialTheme.typography.titleSmall
            )
        }

        // With three genres only the first two are joined, for example "Drama, Crime".
        if (showGenre && movieDetails != null && movieDetails.genres.isNotEmpty()) {
            Text(
                text = movieDetails.genres.take(2).joinToString(", ") { it.name },
                color = Pal.text.copy(alpha = 0.6f),
                style = MaterialTheme.typography.titleSmall
            )
        }

        val progressStyle = LocalSkin.current.progress
        if (traktViewModel != null && progressStyle.showInSpotlight) {
            // Keyed on movie.id, so switching items resets the value to null and hides the bar
            // until a new positive value arrives.
            val progressState = remember(movie.id) { mutableStateOf<Float?>(null) }
            // Collecting the flow recomposes on each emission, and passing the list as an effect
            // key below restarts the load.
            val showsInProgress = traktViewModel.progressManager.showsInProgress.collectAsState().value
            LaunchedEffect(movie.id, movie.progress, showsInProgress) {
                loadCompactProgress(movie, progressState, traktViewModel, showsInProgress)
            }
            val progress = progressState.value
            // A null or zero value hides the bar.
            if (progress != null && progress > 0f) {
                TraktProgressBar(
                    progress,
                    Modifier.width(120.dp).align(Alignment.CenterVertically),
                    height = 5.dp,
                    showPercent = false,
                    showLabel = false,
                    colors = TraktProgressColors.fromSkin().let { base ->
                        progressStyle.spotlightColor?.let { base.copy(progressColor = it) } ?: base
                    },
                )
            }
        }
    }
}
