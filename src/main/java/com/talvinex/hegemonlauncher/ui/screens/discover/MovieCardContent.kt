/*
 * Draws one movie as a vertical card: a poster area of fixed height, then the title, the year and
 * an optional star rating. A poster URL is built only from a non-null, non-empty posterPath at the
 * "w500" size. Without one, a movie icon is centred in the same box. Missing titles and empty
 * years fall back to string resources, and the year is cut to its first four characters. Colours
 * and shapes come from Pal and Shp.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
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
import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder

/**
 * Content for movie card
 */
@Composable
fun MovieCardContent(movie: Movie) {
    Column(modifier = Modifier.Companion.padding(12.dp)) {
        // Movie poster or fallback icon
        val posterUrl = movie.posterPath?.takeIf { it.isNotEmpty() }?.let {
            // A null or empty posterPath never reaches this call, which leaves posterUrl null and
            // sends rendering to the icon branch below.
            MovieService.Companion.resolveImageUrl(it, "w500")
        }

        // The poster box is always 200dp tall, whatever the image's aspect ratio, so posters are
        // cropped to fill it rather than letterboxed.
        Box(
            modifier = Modifier.Companion
                .fillMaxWidth()
                .height(200.dp)
                .background(Pal.posterBackground, Shp.posterShape),
            contentAlignment = Alignment.Companion.Center
        ) {
            if (posterUrl != null) {
                // Decode the poster at the size it is shown to save memory
                val density = LocalDensity.current
                // The decode width is the full screen width in pixels, not the measured card
                // width, so it is an upper bound. For example, a 960dp-wide screen at density 2
                // gives 1920px.
                val screenWidthPx = with(density) { LocalConfiguration.current.screenWidthDp.dp.roundToPx() }
                // This must match the box height above. At density 2, 200dp rounds to 400px.
                val posterHeightPx = with(density) { 200.dp.roundToPx() }
                // PREFER_RGB_565 asks for 2 bytes per pixel with no alpha where possible. RESOURCE
                // keeps only the resized, decoded result in the disk cache rather than the
                // original download.
                GlideImage(
                    imageModel = { posterUrl },
                    modifier = Modifier.Companion.fillMaxSize(),
                    requestOptions = {
                        RequestOptions()
                            .override(screenWidthPx, posterHeightPx)
                            .format(DecodeFormat.PREFER_RGB_565)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    },
                    imageOptions = ImageOptions(
                        alignment = Alignment.Companion.Center,
                        contentScale = ContentScale.Crop
                    )
                )
            } else {
                // Fallback icon if no poster
                Icon(
                    imageVector = Icons.Default.Movie,
                    contentDescription = null,
                    modifier = Modifier.Companion.size(48.dp),
                    tint = Pal.toneH
                )
            }
        }

        Spacer(modifier = Modifier.Companion.height(8.dp))

        // Movie Title
        Text(
            text = movie.title ?: stringResource(R.string.unknown_title),
            color = Pal.colorG,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.subtitle1
        )

        // Movie Year
        Text(
            text = movie.year.take(4).takeIf { it.isNotEmpty() }
                ?: stringResource(R.string.unknown_year),
            color = Pal.toneH,
            fontSize = 12.sp,
            style = MaterialTheme.typography.body2
        )

        // Rating
        if (movie.voteAverage > 0) {
            // This row is skipped entirely for a zero or negative average, so unrated movies show
            // nothing instead of 0.0.
            Row(
                modifier = Modifier.Companion.padding(top = 4.dp),
                verticalAlignment = Alignment.Companion.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.Default.Star,
                    contentDescription = null,
                    modifier = Modifier.Companion.size(12.dp),
                    tint = Pal.tertiaryColor
                )
                Spacer(modifier = Modifier.Companion.width(4.dp))
                // The value is rounded to one decimal using the device's default locale. For
                // example, 7.46 becomes "7.5", or "7,5" where the comma is the decimal separator.
                Text(
                    text = "%.1f".format(java.util.Locale.getDefault(), movie.voteAverage),
                    color = Pal.colorG,
                    fontSize = 11.sp
                )
            }
        }
    }
}
