/*
 * Renders one episode card: a 130dp-tall still image loaded through Glide, with a centred play
 * icon over it, plus a progress bar for partly watched episodes, a watched badge and the episode
 * name below. Everything drawn comes from the Episode passed in, and the card holds no mutable
 * state.
 */
package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.model.Episode
import com.talvinex.hegemonlauncher.ui.components.TraktProgressBar
import com.talvinex.hegemonlauncher.ui.components.TraktProgressColors
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder

/**
 * A fixed-height image box sits above a title row. Box children draw in declaration order, so the
 * still is at the bottom and the play icon, scrim, progress bar and badge stack over it.
 */
@Composable
internal fun EpisodeCardContent(
    episode: Episode,
    movieId: String,
) {
    Column(
        modifier = Modifier.padding(horizontal = 15.dp, vertical = 13.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        // Episode still image
        Box(
            modifier = Modifier
                .height(130.dp)
                .fillMaxWidth(),
        ) {
            val density = LocalDensity.current
            // Glide decodes at a fixed 210x130dp converted to pixels, whatever the card's measured
            // width is. At density 2.0 that is 420x260 px. ContentScale.Crop then scales and crops
            // that bitmap to fill the box.
            val stillWidthPx = with(density) { 210.dp.roundToPx() }
            val stillHeightPx = with(density) { 130.dp.roundToPx() }
            // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, halving bitmap memory.
            // DiskCacheStrategy.DATA keeps only the fetched source bytes on disk, so other sizes
            // can be decoded from the same cache entry.
            GlideImage(
                imageModel = { episode.stillPath },
                modifier = Modifier
                    .fillMaxSize()
                    .clip(Shp.image),
                requestOptions = {
                    RequestOptions()
                        .override(stillWidthPx, stillHeightPx)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                },
                imageOptions = ImageOptions(
                    alignment = Alignment.Center,
                    contentScale = ContentScale.Crop,
                ),
            )

            // Play icon overlay
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(48.dp)
                    .clip(CircleShape)
                    .background(Pal.overlay(0.6f)),
                contentAlignment = Alignment.Center,
            ) {
                // A 32dp glyph centred in a 48dp circle filled with the overlay colour at 0.6
                // alpha.
                Icon(
                    imageVector = Icons.Filled.PlayArrow,
                    contentDescription = "Play",
                    modifier = Modifier.size(32.dp),
                    tint = Pal.textPrimary,
                )
            }

            val showKey = remember(episode.seriesId, movieId) {
                (episode.seriesId.takeIf { it.isNotBlank() } ?: movieId).removePrefix("tv_")
            }

            // This is an exact, case-sensitive match, so any other spelling of the status shows no
            // badge. Watched state and progress are checked independently, so a card can show both
            // the badge and a bar.
            val isWatched = episode.watchStatus == "WATCHED"
            val progressPercent = episode.traktProgress

            // Progress bar over a bottom scrim while the episode is partly watched
            if (progressPercent != null && progressPercent > 0f && progressPercent < 100f) {
                // The test is strict at both ends: null, 0f or 100f draws neither scrim nor bar,
                // while 45f draws both. The 22dp gradient fades from transparent to 55% shadow
                // behind the bar.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .height(22.dp)
                        .background(
                            Brush.verticalGradient(
                                listOf(Pal.shadow.copy(alpha = 0f), Pal.shadow.copy(alpha = 0.55f)),
                            ),
                        ),
                )
                val colors = if (progressPercent >= 100f) {
                    TraktProgressColors(
                        Pal.accent,
                        Pal.progressTrack,
                        Pal.textPrimary,
                        Pal.accent,
                    )
                } else {
                    TraktProgressColors.fromSkin()
                }
                // The bar is inset 6dp from the sides and bottom and is 6dp thick. The size and
                // both false flags are passed by position, so their order must match
                // TraktProgressBar's parameters.
                TraktProgressBar(
                    progressPercent,
                    Modifier
                        .align(Alignment.BottomCenter)
                        .padding(start = 6.dp, end = 6.dp, bottom = 6.dp)
                        .fillMaxWidth(),
                    6.dp,
                    false,
                    false,
                    colors = colors,
                )
            }

            // Watched badge in the top corner
            if (isWatched) {
                // The badge sits 6dp in from the top-left corner. Background and shape are applied
                // before the inner horizontal padding, so the coloured pill extends 6dp past the
                // text on each side.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(6.dp)
                        .background(
                            Brush.horizontalGradient(
                                listOf(Pal.accent, Pal.special),
                            ),
                            Shp.badge,
                        )
                        .padding(horizontal = 6.dp),
                ) {
                    Text(
                        text = stringResource(R.string.watched_badge),
                        style = MaterialTheme.typography.labelLarge.copy(
                            color = Pal.textPrimary,
                            fontWeight = FontWeight.SemiBold,
                        ),
                    )
                }
            }
        }

        // Fixed 8dp gap. The name below wraps to at most two lines and is ellipsized after that,
        // so card height varies with title length.
        Spacer(Modifier.height(8.dp))

        // Episode name
        Text(
            text = episode.name,
            color = Pal.textPrimary,
            fontWeight = FontWeight.SemiBold,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.titleMedium,
        )
    }
}
