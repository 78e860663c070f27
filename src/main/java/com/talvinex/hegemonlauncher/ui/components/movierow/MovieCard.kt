package com.talvinex.hegemonlauncher.ui.components.movierow

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import com.talvinex.hegemonlauncher.model.Movie

/**
 * A bare movie card for grids: the poster (the backdrop for landscape and banner cards), or the
 * title while no image is known, plus the watch badge the movie carries. Size, focus and clicks
 * come with [modifier] (sized by the caller for [type] and [size]), so the caller places and wires
 * the card.
 */
@Composable
fun MovieCard(movie: Movie, type: CardType, size: CardSize, modifier: Modifier = Modifier) {
    val shape = if (type == CardType.CIRCLE) CircleShape else RoundedCornerShape(8.dp)
    val imageUrl = when (type) {
        CardType.LANDSCAPE, CardType.BANNER -> movie.backdropUrl.ifEmpty { movie.posterUrl }
        else -> movie.posterUrl.ifEmpty { movie.backdropUrl }
    }
    Box(modifier.clip(shape).background(Color(0xFF1E1E1E))) {
        if (imageUrl.isNotEmpty()) {
            GlideImage(
                imageModel = { imageUrl },
                modifier = Modifier.fillMaxSize(),
                imageOptions = ImageOptions(contentScale = ContentScale.Crop),
            )
        } else {
            Text(
                text = movie.title,
                color = Color.White,
                fontSize = 14.sp,
                maxLines = 3,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.align(Alignment.Center).padding(8.dp),
            )
        }
        if (LocalShowWatchStatus.current) {
            WatchStatusBadge(movie.watchStatus, Modifier.align(Alignment.TopEnd).padding(6.dp))
        }
    }
}
