/*
 * Draws a title's spotlight area in two states driven by a single transition on isExpanded. A
 * bottom-aligned info column fades out while a glass-backed expanded detail layout fades in. Each
 * layer is composed only while its alpha is above 0.01. The info column tags each child with a
 * layout id from the companion constants, so FitColumn can tell the children apart by id. The logo
 * URL comes from the same builder for drawing and for preloading. preloadLogo therefore warms the
 * cache for the URL the drawn logo asks for, as long as both width computations land on the same
 * TMDB size.
 */
package com.talvinex.hegemonlauncher.ui.theme.spotlight

import android.content.Context
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.bumptech.glide.Glide
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import com.talvinex.hegemonlauncher.imageloading.TmdbImageSizes
import com.talvinex.hegemonlauncher.imageloading.selectImageSize
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.ui.glass.GlassSnapshotBackdrop
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.viewmodel.MovieDetailViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

/**
 * Spotlight theme of the info zones: the logo (or the title), the metadata row, the overview and
 * the file line stacked in a [FitColumn], which drops the lines in [dropOrder] when the zone is too
 * short. The expanded detail view crossfades over it as in the other themes.
 */
class CinematicSpotlightTheme : SpotlightTheme {

    /**
     * The SpotlightTheme entry point. isExpanded alone chooses the visible layer, and the
     * collapse, play, trailer, person, movie and episode callbacks go straight to the expanded
     * layout.
     */
    @Composable
    override fun renderSpotlight(
        movie: Movie,
        movieDetail: MovieDetail?,
        showLogo: Boolean,
        showOverview: Boolean,
        showCast: Boolean,
        showGenres: Boolean,
        showRating: Boolean,
        showServiceIcons: Boolean,
        showRowName: Boolean,
        seasonCount: Int,
        rowName: String,
        traktViewModel: TraktViewModel?,
        isExpanded: Boolean,
        onExpandRequest: () -> Unit,
        onCollapseRequest: () -> Unit,
        movieDetailViewModel: MovieDetailViewModel?,
        onPlayClick: () -> Unit,
        onTrailerClick: () -> Unit,
        onPersonSelected: (Int) -> Unit,
        onMovieSelected: (Int) -> Unit,
        onPlayEpisode: (Int, Int, Int, Int, String?, Long) -> Unit,
    ) {
        // One transition drives both alphas so they move together: when isExpanded flips, compact
        // goes 1→0 while expanded goes 0→1, giving a crossfade.
        val transition = updateTransition(isExpanded, label = "CinematicSpotlightExpansion")
        val compactAlpha by transition.animateFloat(label = "compactAlpha") { if (it) 0f else 1f }
        val expandedAlpha by transition.animateFloat(label = "expandedAlpha") { if (it) 1f else 0f }
        Box(Modifier.fillMaxSize()) {
            // Once the compact layer has faded below 0.01 it is left out of composition, so it
            // does no layout or image loading while expanded. Mid-crossfade, both layers are
            // present.
            if (compactAlpha > 0.01f) {
                Box(
                    Modifier.fillMaxSize().graphicsLayer { alpha = compactAlpha },
                    contentAlignment = Alignment.BottomStart,
                ) {
                    // Arguments are positional. showOverview comes before showLogo in
                    // SpotlightDetails' signature, the reverse of their order in renderSpotlight.
                    SpotlightDetails(movie, movieDetail, showOverview, showLogo, seasonCount, showGenres, traktViewModel)
                }
            }
            if (expandedAlpha > 0.01f) {
                Box(Modifier.fillMaxSize().graphicsLayer { alpha = expandedAlpha }) {
                    // The backdrop sits inside the alpha layer, so it fades in and out with the
                    // detail layout.
                    GlassSnapshotBackdrop(Modifier.fillMaxSize()) {
                        // It gets isExpanded itself, which flips at once, rather than the animated
                        // alpha.
                        ExpandedMovieDetailLayout(
                            movie, movieDetail, movieDetailViewModel, traktViewModel, isExpanded, onCollapseRequest,
                            onPlayClick, onTrailerClick, onPersonSelected, onMovieSelected, onPlayEpisode,
                        )
                    }
                }
            }
        }
    }

    /** The info column: logo or title, metadata, overview and file line, fitted to the height. */
    @Composable
    fun SpotlightDetails(
        movie: Movie,
        detail: MovieDetail?,
        showOverview: Boolean,
        showLogo: Boolean,
        seasonCount: Int = 0,
        showGenres: Boolean = true,
        traktViewModel: TraktViewModel? = null,
    ) {
        // Every child carries a layoutId from the companion constants, so FitColumn can identify
        // it by id rather than by position.
        FitColumn(Modifier.fillMaxWidth().padding(start = 40.dp, end = 40.dp, bottom = 24.dp), spacing = 10.dp) {
            val logoPath = detail?.logoPath
            Box(Modifier.layoutId(ID_LOGO)) {
                // Falls back to the title when the logo is off or there is no non-blank logoPath,
                // including while detail is still null.
                if (showLogo && !logoPath.isNullOrBlank()) {
                    // The pixel width comes from the same 360 dp cap the image is laid out with,
                    // so the URL asks for a size at least as wide as the drawn logo. At density
                    // 2.0 this is 720 px.
                    val widthPx = with(LocalDensity.current) { LOGO_WIDTH.roundToPx() }
                    GlideImage(
                        imageModel = { buildLogoUrl(widthPx, logoPath) },
                        modifier = Modifier.widthIn(max = LOGO_WIDTH).heightIn(max = 120.dp),
                        imageOptions = ImageOptions(alignment = Alignment.BottomStart, contentScale = ContentScale.Fit),
                    )
                } else {
                    Text(
                        text = movie.title,
                        color = Pal.textPrimary,
                        fontWeight = FontWeight.Bold,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.headlineLarge.copy(shadow = spotlightShadow),
                    )
                }
            }
            Box(Modifier.layoutId(ID_METADATA)) {
                CompactSpotlightMetadataRow(movie, detail, seasonCount, showGenres, traktViewModel)
            }
            // When disabled or blank, the overview is not emitted at all, so FitColumn gets no
            // ID_OVERVIEW child.
            if (showOverview && movie.overview.isNotBlank()) {
                Text(
                    text = movie.overview,
                    modifier = Modifier.layoutId(ID_OVERVIEW).widthIn(max = 720.dp),
                    color = Pal.textPrimary.copy(alpha = 0.9f),
                    maxLines = 3,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodyLarge.copy(shadow = spotlightShadow),
                )
            }
            // The box is always emitted, even when FileInfoLine draws nothing, so FitColumn can
            // receive an empty child with this id.
            Box(Modifier.layoutId(ID_FILE_LINE)) { FileInfoLine(movie) }
        }
    }

    companion object {
        /**
         * These four ids are the layoutIds set in SpotlightDetails, and dropOrder refers to them
         * through the same constants.
         */
        private const val ID_LOGO = 0
        private const val ID_METADATA = 1
        private const val ID_OVERVIEW = 2
        private const val ID_FILE_LINE = 3
        private val LOGO_WIDTH = 360.dp

        /** Layout ids [FitColumn] drops first when the column does not fit: overview, file line, metadata. */
        val dropOrder: List<Int> = listOf(ID_OVERVIEW, ID_FILE_LINE, ID_METADATA)

        /** TMDB logo URL at the smallest logo size that is at least [widthPx] wide. */
        fun buildLogoUrl(widthPx: Int, path: String): String =
            MovieService.resolveImageUrl(path, selectImageSize(widthPx, TmdbImageSizes.logoSizes))

        /** Loads the logo into Glide's cache at the width the theme draws it. */
        fun preloadLogo(context: Context, path: String) {
            // Truncates, while SpotlightDetails rounds with roundToPx. At density 1.5 both give
            // 540, but a fractional product can differ by one pixel and, at a size boundary,
            // select a different URL.
            val widthPx = (LOGO_WIDTH.value * context.resources.displayMetrics.density).toInt()
            // preload only fills Glide's cache. Nothing is displayed, and the call returns without
            // waiting for the download.
            Glide.with(context).load(buildLogoUrl(widthPx, path)).preload()
        }
    }
}
