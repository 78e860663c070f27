/*
 * Renders a movie spotlight as a full-size row split into a text info panel on the left and a
 * backdrop image on the right, joined by a gradient overlay. Title, year, media type and backdrop
 * come from the movie and are always shown. Logo, genres and cast also need the nullable detail,
 * so they appear only after detail is non-null and the composable recomposes. Each other optional
 * section is gated by its own show flag. Both images load through Glide via Landscapist, with
 * decode sizes converted from dp to pixels using the current density.
 */
package com.talvinex.hegemonlauncher.ui.theme.spotlight

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.ui.components.MovieServiceIcons
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.viewmodel.MovieDetailViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

/**
 * A stateless spotlight layout: every recomposition rebuilds the whole panel from the arguments
 * passed in, and nothing is remembered between calls.
 */
class MiniTheme : SpotlightTheme {
    @Composable
    override fun renderSpotlight(
        movie: Movie,
        detail: MovieDetail?,
        showLogo: Boolean,
        showTagline: Boolean,
        showCast: Boolean,
        showGenres: Boolean,
        showRating: Boolean,
        showSource: Boolean,
        showList: Boolean,
        dividerColorArgb: Int,
        rowName: String,
        traktViewModel: TraktViewModel?,
        isLoading: Boolean,
        onExpandRequest: () -> Unit,
        onCollapseRequest: () -> Unit,
        movieDetailViewModel: MovieDetailViewModel?,
        onPlayClick: () -> Unit,
        onTrailerClick: () -> Unit,
        onPersonSelected: (Int) -> Unit,
        onMovieSelected: (Int) -> Unit,
        onPlayEpisode: (Int, Int, Int, Int, String?, Long) -> Unit,
    ) {
        // This one fillMaxSize modifier is reused by the outer row, the padded text column and the
        // backdrop image, so each fills the space its parent gives it.
        val modifier = Modifier.fillMaxSize()
        Row(modifier = modifier) {
            // With weights 1 and 1.5 the info panel gets 40% of the width and the backdrop 60%; a
            // 1280 dp row splits into 512 dp and 768 dp.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .background(Pal.background)
            ) {
                Column(
                    modifier = modifier
                        .padding(
                            start = 32.dp,
                            top = 24.dp,
                            end = 16.dp,
                            bottom = 24.dp
                        )
                ) {
                    // The title is always shown and is cut to two lines with an ellipsis, so long
                    // titles cannot push the later sections out of the panel.
                    Text(
                        text = movie.title,
                        modifier = Modifier.padding(bottom = 12.dp),
                        color = Pal.textPrimary,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = MaterialTheme.typography.headlineMedium
                    )
                    // Both the flag and a loaded detail are required, so no logo slot is reserved
                    // while detail is still null.
                    if (showLogo && detail != null) {
                        val logoUrl = detail.logoUrl
                        // Null and empty URLs are skipped, so Glide starts no request and no 40 dp
                        // gap is left in the column.
                        if (logoUrl != null && logoUrl.isNotEmpty()) {
                            val context = LocalContext.current
                            val density = LocalDensity.current
                            // The 40 by 200 dp limits become device pixels for Glide's override;
                            // at density 2.0 the logo decodes to fit 400 by 80 px. ARGB_8888 is
                            // requested to keep transparency, and the DATA disk cache stores the
                            // downloaded source rather than each resized result.
                            val logoMaxHeightPx = with(density) { 40.dp.roundToPx() }
                            val logoMaxWidthPx = with(density) { 200.dp.roundToPx() }
                            GlideImage(
                                imageModel = { detail.logoUrl },
                                modifier = Modifier
                                    .height(40.dp)
                                    .wrapContentWidth()
                                    .padding(bottom = 8.dp),
                                requestOptions = {
                                    RequestOptions()
                                        .override(logoMaxWidthPx, logoMaxHeightPx)
                                        .format(DecodeFormat.PREFER_ARGB_8888)
                                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                                },
                                imageOptions = ImageOptions(
                                    alignment = Alignment.Center,
                                    contentScale = ContentScale.Fit
                                )
                            )
                        }
                    }
                    // Under the tagline flag this shows the movie's overview text, capped at four
                    // lines.
                    if (showTagline) {
                        Text(
                            text = movie.overview,
                            modifier = Modifier.padding(bottom = 16.dp),
                            color = Pal.textPrimary.copy(alpha = 0.8f),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 4,
                            style = MaterialTheme.typography.bodyLarge
                        )
                    }
                    Row(
                        modifier = Modifier.padding(bottom = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Only the first four characters of the release date are shown, so
                        // "2019-05-03" becomes "2019". This assumes the year comes first, and a
                        // string shorter than four characters is shown whole.
                        if (movie.releaseDate.isNotEmpty()) {
                            Text(
                                text = movie.releaseDate.take(4),
                                modifier = Modifier.padding(end = 16.dp),
                                color = Pal.textPrimary.copy(alpha = 0.7f),
                                fontSize = 14.sp
                            )
                        }
                        // A rating of zero or less is treated as absent and hidden. Otherwise it
                        // is formatted to one decimal in the default locale, so 8 shows as "8.0",
                        // or "8,0" where a comma is the decimal separator.
                        if (showRating && movie.rating > 0.0) {
                            Text(
                                text = "\u2605 ${String.format("%.1f", movie.rating)}",
                                modifier = Modifier.padding(end = 16.dp),
                                color = Pal.accent,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                        // The media type label is always shown, picked from two string resources
                        // by isMovie. It is read through the context here, while the other labels
                        // use stringResource.
                        Text(
                            text = LocalContext.current.getString(
                                if (movie.isMovie) R.string.type_movie
                                else R.string.type_tv
                            ),
                            color = Pal.textPrimary.copy(alpha = 0.7f),
                            fontSize = 14.sp
                        )
                    }
                    // Genres need the flag, a loaded detail and at least one entry. Each entry is
                    // shown through toString and joined with commas.
                    if (showGenres && detail != null && detail.genres.isNotEmpty()) {
                        Spacer(modifier = Modifier.height(8.dp))
                        Row {
                            Text(
                                text = stringResource(R.string.label_genres),
                                color = Pal.textPrimary,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.bodyLarge
                            )
                            Text(
                                text = detail.genres.joinToString(", ") { it.toString() },
                                color = Pal.textPrimary,
                                style = MaterialTheme.typography.bodyLarge
                            )
                        }
                    }
                    // Only the first three cast entries are shown. A list of ten shows three
                    // names, and a list of two shows both.
                    if (showCast && detail != null && detail.cast.isNotEmpty()) {
                        Spacer(modifier = Modifier.height(4.dp))
                        Row {
                            Text(
                                text = stringResource(R.string.label_cast),
                                color = Pal.textPrimary,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.bodyLarge
                            )
                            Text(
                                text = detail.cast.take(3).joinToString(", ") { it.toString() },
                                color = Pal.textPrimary,
                                style = MaterialTheme.typography.bodyLarge
                            )
                        }
                    }
                    // The source row uses only the movie, so unlike the logo, genres and cast it
                    // can appear before detail has loaded.
                    if (showSource) {
                        Spacer(modifier = Modifier.height(8.dp))
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                text = stringResource(R.string.label_source),
                                color = Pal.textPrimary,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.bodyLarge
                            )
                            // The icons come from the shared MovieServiceIcons component, with 4
                            // dp of padding on each side to separate them from the label.
                            MovieServiceIcons(
                                movie = movie,
                                modifier = Modifier.padding(horizontal = 4.dp)
                            )
                        }
                    }
                    // The list row is hidden when rowName is empty, even if showList is true.
                    if (showList && rowName.isNotEmpty()) {
                        Spacer(modifier = Modifier.height(8.dp))
                        Row {
                            Text(
                                text = stringResource(R.string.label_list),
                                color = Pal.textPrimary,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.bodyLarge
                            )
                            Text(
                                text = rowName,
                                color = Pal.textPrimary,
                                style = MaterialTheme.typography.bodyLarge
                            )
                        }
                    }
                }
            }
            // The backdrop pane is a Box so the gradient strip can be stacked over the image and
            // aligned to its start edge.
            Box(
                modifier = Modifier
                    .weight(1.5f)
                    .fillMaxHeight()
            ) {
                val density = LocalDensity.current
                val context = LocalContext.current
                // Decode bounds are fixed at 1280 by 720 dp instead of the pane's measured size;
                // at density 1.5 that is 1920 by 1080 px. RGB_565 uses two bytes per pixel instead
                // of four, which suits a backdrop with no transparency.
                val screenWidthPx = with(density) { 1280.dp.roundToPx() }
                val screenHeightPx = with(density) { 720.dp.roundToPx() }
                // The image is placed first so the gradient box declared after it draws on top.
                // Crop fills the whole pane, trimming whatever overflows around the centre.
                GlideImage(
                    imageModel = { movie.backdropUrl },
                    modifier = modifier,
                    requestOptions = {
                        RequestOptions()
                            .override(screenWidthPx, screenHeightPx)
                            .format(DecodeFormat.PREFER_RGB_565)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                    },
                    imageOptions = ImageOptions(
                        alignment = Alignment.Center,
                        contentScale = ContentScale.Crop
                    )
                )
                // Fades the backdrop's left edge into the info panel
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(100.dp)
                        .align(Alignment.CenterStart)
                        .background(
                            Brush.horizontalGradient(
                                colors = listOf(Pal.background, Color.Transparent),
                                startX = 0f,
                                endX = with(density) { 100.dp.toPx() }
                            )
                        )
                )
            }
        }
    }
}
