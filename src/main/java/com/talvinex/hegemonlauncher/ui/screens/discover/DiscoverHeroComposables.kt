/*
 * Holds two stateless composable lambdas for a hero area. The first draws an image from a URL
 * through Glide, filling its parent. The second shows a movie's overview as at most three lines,
 * colored with Pal.withPaletteSecondaryAlpha(0.8f). Callers pass the URL, or the Movie and an
 * optional MovieDetail, on each composition.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.withPaletteSecondaryAlpha

internal object DiscoverHeroComposables {
    // Hero artwork; nothing is drawn when the URL is missing or blank.
    val `lambda-1`: @Composable (String?) -> Unit = { url ->
        if (!url.isNullOrBlank()) {
            // Crop with center alignment fills the whole box and trims overflow equally from both
            // sides, so the image keeps its aspect ratio.
            val imageOptions = ImageOptions(
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop,
            )
            GlideImage(
                imageModel = { url },
                modifier = Modifier.fillMaxSize(),
                requestOptions = { heroRequestOptions() },
                imageOptions = imageOptions,
            )
        }
    }

    /**
     * A null or blank overview becomes an empty string, so the Text is still composed but shows
     * nothing; longer text is cut at three lines with an ellipsis.
     */
    val `lambda-2`: @Composable (Movie, MovieDetail?) -> Unit = { movie, detail ->
        val summary = movie.overview?.takeIf { it.isNotBlank() }.orEmpty()
        Text(
            text = summary,
            style = MaterialTheme.typography.labelMedium,
            color = Pal.withPaletteSecondaryAlpha(0.8f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
        )
    }
}
