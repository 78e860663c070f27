/*
 * Draws a movie spotlight as a stack of text anchored to the bottom, over a gradient scrim. The
 * title and a compact meta line are always laid out. Genres, runtime, overview and cast sit inside
 * BentoExpand. One shared expand fraction from LocalBentoExpand drives both that container and the
 * scrim's opacity, so the two move together.
 */
package com.talvinex.hegemonlauncher.ui.theme.spotlight

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.model.CastMember
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoExpand
import com.talvinex.hegemonlauncher.ui.homelayout.bento.LocalBentoExpand
import com.talvinex.hegemonlauncher.viewmodel.MovieDetailViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

/**
 * Bento-style spotlight: title and a meta line (year · genre · rating) over a bottom scrim. Genres, runtime,
 * overview and cast are shown through the shared [BentoExpand] container, driven by [LocalBentoExpand].
 */
class BentoSpotlightTheme : SpotlightTheme {
    /**
     * All strings are built up front from movie and movieDetails. The expand value is read only
     * inside lambdas (the graphicsLayer block and the BentoExpand argument), not in the composable
     * body.
     */
    @Composable
    override fun renderSpotlight(
        movie: Movie,
        movieDetails: MovieDetail?,
        showCompact: Boolean,
        checkingJustWatch: Boolean,
        playing: Boolean,
        visible: Boolean,
        enabled: Boolean,
        inWatchlist: Boolean,
        isMarked: Boolean,
        rowIndex: Int,
        rowName: String,
        traktViewModel: TraktViewModel?,
        navigatedFromRapids: Boolean,
        onExpandRequest: () -> Unit,
        onCollapseRequest: () -> Unit,
        movieDetailViewModel: MovieDetailViewModel?,
        onPlayClick: () -> Unit,
        onTrailerClick: () -> Unit,
        onPersonSelected: (Int) -> Unit,
        onMovieSelected: (Int) -> Unit,
        onPlayEpisode: (Int, Int, Int, Int, String?, Long) -> Unit,
    ) {
        // Shared expand fraction (0 collapsed, 1 expanded), read by the scrim alpha and the expand
        // container.
        val expand = LocalBentoExpand.current
        // listOfNotNull drops missing parts, so the separators never dangle. The year is kept only
        // if releaseDate yields four characters: "2019-05-01" gives "2019", "" is dropped. The
        // rating appears only above zero, so 7.46 gives "★ 7.5". If every part is missing, meta is
        // an empty string.
        val meta = listOfNotNull(
            movie.releaseDate.take(4).takeIf { it.length == 4 },
            movieDetails?.genres?.firstOrNull()?.name,
            movie.voteAverage.takeIf { it > 0 }?.let { "★ %.1f".format(it) },
        ).joinToString(" · ")
        // The full genre list is used only with two or more genres; with just one, the meta line
        // already shows it.
        val genres = movieDetails?.genres?.takeIf { it.size > 1 }?.joinToString(" · ") { it.name }
        // Runtime is in minutes: 135 gives "2h 15m", 60 gives "1h 0m", 45 gives "45m". A null or
        // zero runtime is dropped.
        val runtime = movieDetails?.runtime?.takeIf { it > 0 }?.let {
            if (it >= 60) "${it / 60}h ${it % 60}m" else "${it}m"
        }
        // This is empty when both genres and runtime are absent, and the row below is then
        // skipped.
        val extra = listOfNotNull(genres, runtime).joinToString("  ·  ")
        // Up to the first four cast names; empty when details or cast are missing.
        val cast = movieDetails?.cast?.take(4)?.joinToString(", ") { it.name }.orEmpty()
        // The scrim covers the bottom 85% of the slot. Its alpha goes from 0.85 when collapsed to
        // 1.0 at full expansion.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.CenterStart) {
            // Bottom scrim behind the text.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .fillMaxWidth()
                    .fillMaxHeight(0.85f)
                    .graphicsLayer { alpha = 0.85f + 0.15f * expand.value }
                    .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.88f)))),
            )
            // Because the column is aligned to the bottom, expanded content pushes the text upward
            // rather than off the bottom.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .fillMaxWidth()
                    .padding(start = 14.dp, end = 14.dp, bottom = 10.dp),
            ) {
                // The title always takes one line, ellipsized, even when it is blank.
                Text(
                    movie.title, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis, maxLines = 1,
                )
                // Skipped when meta is empty, so no blank row is left under the title.
                if (meta.isNotEmpty()) Text(
                    meta, color = Color.White.copy(alpha = 0.8f), fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis, maxLines = 1,
                )
                // Extra details shown through the shared expand container.
                BentoExpand({ expand.value }) {
                    // Top padding separates the expanded block from the meta line; spacedBy puts
                    // gaps only between rows that are present.
                    Column(modifier = Modifier.padding(top = 6.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        // Runtime and extra genres share one ellipsized line.
                        if (extra.isNotEmpty()) Text(
                            extra, color = Color.White.copy(alpha = 0.7f), fontSize = 11.sp,
                            overflow = TextOverflow.Ellipsis, maxLines = 1,
                        )
                        // isBlank also skips whitespace-only overviews; at most four lines of 16sp
                        // are shown.
                        if (!movie.overview.isBlank()) Text(
                            movie.overview, color = Color.White.copy(alpha = 0.9f), fontSize = 12.sp,
                            lineHeight = 16.sp, overflow = TextOverflow.Ellipsis, maxLines = 4,
                        )
                        // Cast names are held to one line and ellipsized if too long.
                        if (cast.isNotEmpty()) Text(
                            cast, color = Color.White.copy(alpha = 0.6f), fontSize = 11.sp,
                            overflow = TextOverflow.Ellipsis, maxLines = 1,
                        )
                    }
                }
            }
        }
    }
}
