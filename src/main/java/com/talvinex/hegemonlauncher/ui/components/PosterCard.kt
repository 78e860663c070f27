/*
 * Draws a rounded poster tile with an optional accent outline and watch-status badge. The caller
 * sets the size through the modifier and decides focus and selection. The card merges those two
 * flags into one outline and layers the image under the badge.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.WatchStatus
import com.talvinex.hegemonlauncher.ui.components.movierow.WatchStatusBadge
import com.talvinex.hegemonlauncher.ui.skin.Pal

/**
 * A poster for [movie], sized by [modifier]. Focus or selection draws an accent outline; a
 * [watchStatus] adds its badge in the top-end corner.
 */
@Composable
fun PosterCard(
    movie: Movie,
    modifier: Modifier,
    isFocused: Boolean,
    isSelected: Boolean,
    watchStatus: WatchStatus?,
) {
    // Clip and border share this one shape, so the outline follows the same 8dp corners as the
    // image.
    val shape = RoundedCornerShape(8.dp)
    // Either flag alone adds the border. When both are false, no border modifier is added at all.
    val outline = if (isFocused || isSelected) Modifier.border(2.dp, Pal.accent, shape) else Modifier
    // Clip comes first, so both the dark fill and the cropped image stay inside the rounded
    // corners. The fill shows wherever the image has not been drawn, such as while it loads.
    Box(modifier.clip(shape).background(Color(0xFF1E1E1E)).then(outline)) {
        GlideImage(
            imageModel = { movie.posterUrl },
            modifier = Modifier.fillMaxSize(),
            imageOptions = ImageOptions(contentScale = ContentScale.Crop),
        )
        if (watchStatus != null) {
            // The badge is declared after the image, so it draws on top of it. The 6dp padding
            // keeps it inside the rounded corner.
            WatchStatusBadge(watchStatus, Modifier.align(Alignment.TopEnd).padding(6.dp))
        }
    }
}
