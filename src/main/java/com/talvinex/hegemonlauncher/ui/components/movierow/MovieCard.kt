package com.talvinex.hegemonlauncher.ui.components.movierow

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.model.Movie

/**
 * A bare movie card for grids: the poster (the backdrop for landscape and banner cards), or the
 * title while no image is known, plus the watch badge the movie carries. Size, focus and clicks
 * come with [modifier] (sized by the caller for [type] and [size]), so the caller places and wires
 * the card.
 */
@Composable
fun MovieCard(movie: Movie, type: CardType, size: CardSize, modifier: Modifier = Modifier) {
    Box(modifier.clip(cardShape(type)).background(Color(0xFF1E1E1E))) {
        CardArt(movie, type)
        if (LocalShowWatchStatus.current) {
            WatchStatusBadge(movie.watchStatus, Modifier.align(Alignment.TopEnd).padding(6.dp))
        }
    }
}
