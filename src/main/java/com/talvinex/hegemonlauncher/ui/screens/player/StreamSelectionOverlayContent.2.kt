/*
 * Renders a full-screen Compose layer for choosing a stream. A backdrop image is taken from the
 * loaded movie details or from a passed URL and darkened by a vertical gradient; when neither
 * exists, a plain skin background is drawn instead. Over this, a padded column inside a fade
 * animation shows a season and episode label with an optional episode title.
 */
package com.talvinex.hegemonlauncher.ui.screens.player

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import com.talvinex.hegemonlauncher.data.addon.StreamItem
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.ui.components.position.trackPosition
import com.talvinex.hegemonlauncher.ui.scrimColor
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder

/**
 * Plain values stay fixed for this instance, but state holders read inside invoke, such as the
 * movie details, are tracked by composition, so a new value redraws the overlay.
 */
class StreamSelectionOverlayContent(
    private val bingeMatch: StreamItem?,
    private val backdropUrl: String?,
    private val glassScreen: Boolean,
    private val logoUrl: String?,
    private val isLoadingStreamsState: State<Boolean>,
    private val smartAutoplaySettingsLoadedState: MutableState<Boolean>,
    private val smartAutoplayEnabledState: MutableState<Boolean>,
    private val streamsState: State<List<StreamItem>>,
    private val movieDetailsState: MutableState<MovieDetail?>,
    private val title: String?,
    private val year: String?,
    private val overview: String?,
    private val rating: Double?,
    private val runtime: Int?,
    private val genres: String?,
    private val isMovie: Boolean,
    private val season: Int,
    private val episode: Int,
    private val episodeTitle: String?,
    private val onStreamSelected: (StreamItem, String?) -> Unit,
    private val onDismiss: () -> Unit,
    private val errorState: State<String?>,
    private val selectedIndexState: MutableState<Int>,
    private val loadingProgressState: MutableState<Float>
) {
    /**
     * Fixed at false, so the AnimatedVisibility below is always visible.
     */
    private val isLoading: Boolean = false

    @Composable
    operator fun invoke() {
        // Children stack in call order: the backdrop image first, then its gradient scrim, then
        // the text column on top.
        Box(modifier = Modifier.fillMaxSize()) {
            // Backdrop
            val currentBackdrop = movieDetailsState.value?.movie?.backdropPath?.takeIf { it.isNotEmpty() }?.let { "https://image.tmdb.org/t/p/w1280$it" } ?: backdropUrl
            // A non-empty backdrop path from the movie details wins and is prefixed with the TMDB
            // w1280 image base. An empty or missing path falls back to backdropUrl, and if both
            // are null the plain skin background is used.
            when {
                currentBackdrop != null -> {
                    // Crop scaling, centered, fills the screen and trims whichever edges overflow
                    // its aspect ratio.
                    GlideImage(imageModel = { currentBackdrop }, modifier = Modifier.fillMaxSize(), imageOptions = ImageOptions(alignment = Alignment.Center, contentScale = ContentScale.Crop))
                    // Drawn after the image so it overlays it. Glass screens use a lighter scrim,
                    // from 0.35 to 0.55 alpha, so more of the image shows; otherwise the scrim
                    // runs from 0.7 to 0.9.
                    Box(modifier = Modifier.fillMaxSize().background(brush = if (glassScreen) Brush.verticalGradient(colors = listOf(Pal.scrimColor(0.35f), Pal.baseColor.copy(alpha = 0.55f))) else Brush.verticalGradient(colors = listOf(Pal.scrimColor(0.7f), Pal.baseColor.copy(alpha = 0.9f)))))
                }
                else -> Box(modifier = Modifier.fillMaxSize().background(SkinHolder.currentSkin.background, RectangleShape))
            }

            // Stream selection content
            AnimatedVisibility(
                visible = !isLoading,
                enter = fadeIn(),
                exit = fadeOut(animationSpec = tween(300))
            ) {
                Column(modifier = Modifier.fillMaxWidth().padding(start = 48.dp, end = 48.dp, bottom = 120.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The label appears when either number is positive, and each number is
                    // zero-padded to two digits, so season 3, episode 7 reads S03 • E07, while
                    // season 12 stays S12. A null episode title omits the second text, and a long
                    // one is cut to one line with an ellipsis.
                    if (season > 0 || episode > 0) { Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) { androidx.tv.material3.Text(text = "S${season.toString().padStart(2, '0')} • E${episode.toString().padStart(2, '0')}", color = androidx.compose.ui.graphics.Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold); episodeTitle?.let { androidx.tv.material3.Text(text = it, color = androidx.compose.ui.graphics.Color.White.copy(alpha = 0.85f), fontSize = 18.sp, maxLines = 1, overflow = TextOverflow.Ellipsis) } } }
                }
            }
        }
    }
}
