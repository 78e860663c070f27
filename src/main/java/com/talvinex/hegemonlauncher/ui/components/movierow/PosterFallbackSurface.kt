/*
 * Draws a fallback poster surface. A vertical gradient tinted by the poster's palette colour fills
 * the box, and the poster image sits centred on top in a 2:3 frame. Two helpers below check a
 * Movie for non-blank title text or a non-blank poster URL.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.imagepreloader.PreloadPriority
import com.talvinex.hegemonlauncher.imagepreloader.PreloadedAsyncImage
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.palette.rememberPosterPaletteColor
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel

/**
 * Фолбэк постера: вертикальный градиент из постер-палитры (край → основной цвет → край),
 * поверх него постер 2:3 по центру.
 */
@Composable
internal fun PosterFallbackSurface(
    movie: Movie,
    model: ContentRowViewModel,
    modifier: Modifier = Modifier.fillMaxSize(),
) {
    // Palette colour taken from the poster URL, with Pal.primary passed as the default argument.
    val primary = rememberPosterPaletteColor(movie.posterUrl, Pal.primary)
    // The edge colour lies 55% of the way from primary toward surfaceVariant, so it mixes 45%
    // primary with 55% surfaceVariant and mutes the ends of the gradient.
    val edge = lerp(primary, Pal.surfaceVariant, 0.55f)
    // The stops run edge at the top, primary at the middle and edge at the bottom, so the
    // strongest colour sits behind the centre of the poster.
    val gradient = Brush.verticalGradient(
        0f to edge,
        0.5f to primary,
        1f to edge,
    )
    Box(modifier = modifier.background(gradient)) {
        // Padding comes before aspectRatio, which keeps 8dp free above and below the frame.
        // ContentScale.Fit shows the whole image inside the clipped 2:3 area.
        PreloadedAsyncImage(
            url = movie.posterUrl,
            contentDescription = movie.title,
            preloadPriority = PreloadPriority.MEDIUM,
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxSize()
                .padding(vertical = 8.dp)
                .aspectRatio(2f / 3f)
                .clip(Shp.item),
            contentScale = ContentScale.Fit,
            viewModel = model,
        )
    }
}

/** Есть ли оригинальное или английское имя для текстового фолбэка. */
internal fun hasOriginText(movie: Movie): Boolean = !movie.originalTitle.isNullOrBlank() || movie.title.isNotBlank()

/** Есть ли у фильма непустая ссылка на постер. */
internal fun Movie.hasTitle(): Boolean = posterUrl.isNotBlank()
