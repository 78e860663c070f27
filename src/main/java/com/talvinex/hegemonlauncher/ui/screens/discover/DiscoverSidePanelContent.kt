/*
 * Implements a five-argument function so the Discover side panel can be drawn inside a caller's
 * BoxScope, given a play accent color, a text color and a Composer. The constructor captures
 * shared state holders, such as the viewport movie, search criteria, info direction and trailer
 * fields. It hands them to the DiscoverInfo helper objects, so changes made there reach every
 * other user of the same state. Each call rereads movieInViewport and infoDirection. Whether
 * trailerSlot is present decides both the top box and the expanded-trailer flag.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.functions.Function5

// Side panel content: an optional trailer slot, then the info block for
// the movie currently in the viewport.
internal class DiscoverSidePanelContent(
    private val trailerSlot: Function2<Composer, Int, Unit>?,
    private val movieInViewport: MutableState<Movie?>,
    private val moviesById: Map<String, Movie>,
    private val viewModel: DiscoverViewModel,
    private val detailsById: MutableMap<String, MovieDetail>,
    private val currentCriteria: MutableState<DiscoveryCriteria>,
    private val infoDirection: MutableState<Int>,
    private val heroPlayEntitled: Boolean,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val onShowStreamingDialog: Function2<*, *, *>,
    private val heroImage: String?,
    private val lastFocusedCardId: MutableState<String?>,
    private val trailerMovieTitle: MutableState<String>,
    private val trailerMovieYear: MutableState<Int>,
    private val trailerIsSeries: MutableState<Boolean>,
    private val trailerMovieId: MutableState<String>,
    private val trailerOriginalLanguage: MutableState<String>,
    private val trailerLanguage: MutableState<String>,
    private val showTrailerPopup: MutableState<Boolean>
) : Function5<BoxScope, Color, Color, Composer, Int, Unit> {

    /**
     * The two colors arrive on each call and go only into DiscoverInfoActions; the composer is
     * passed on to the trailer slot.
     */
    override fun invoke(
        `$this$DiscoverSidePanel`: BoxScope,
        playAccent: Color,
        textColor: Color,
        composer: Composer,
        `$changed`: Int
    ) {
        // Running inside the BoxScope makes Modifier.align available, which pins the trailer to
        // the top center and the info block to the bottom center of the same box.
        with(`$this$DiscoverSidePanel`) {
            // With no slot, nothing is drawn above the info block. The box takes the full width
            // less 20dp on each side at a 16:9 ratio, so a 400dp panel gives a 360dp by 202.5dp
            // trailer area.
            trailerSlot?.let { slot ->
                Box(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(horizontal = 20.dp)
                        .fillMaxWidth()
                        .aspectRatio(16f / 9f),
                ) {
                    // Invoked with the same composer and zero change flags.
                    slot(composer, 0)
                }
            }
            // A null viewport movie draws no info block. Otherwise the movie itself goes into
            // DiscoverInfoMovies along with the full map, and isTrailerExpanded is true exactly
            // when no trailer slot was given.
            movieInViewport.value?.let { movie ->
                DiscoverInfo(
                     movieId = movie.id,
                     movies = DiscoverInfoMovies(moviesById, movie),
                     movieDetailsCache = DiscoverInfoDetails(detailsById),
                     onCriteriaChange = DiscoverInfoCriteria(viewModel, currentCriteria),
                     infoDirection = infoDirection.value,
                     canEnterFromTop = true,
                     modifier = Modifier
                         .align(Alignment.BottomCenter)
                         .padding(20.dp)
                         .fillMaxWidth(),
                     isTrailerExpanded = (trailerSlot == null),
                     actions = DiscoverInfoActions(
                         playAccent = playAccent,
                         textColor = textColor,
                         heroPlayEntitled = heroPlayEntitled,
                         coroutineScope = coroutineScope,
                         context = context,
                         onShowStreamingDialog = onShowStreamingDialog,
                         heroImage = heroImage,
                         lastFocusedCardId = lastFocusedCardId,
                         movieInViewport = movieInViewport,
                         trailerMovieTitle = trailerMovieTitle,
                         trailerMovieYear = trailerMovieYear,
                         trailerIsSeries = trailerIsSeries,
                         trailerMovieId = trailerMovieId,
                         trailerOriginalLanguage = trailerOriginalLanguage,
                         trailerLanguage = trailerLanguage,
                         showTrailerPopup = showTrailerPopup
                     )
                )
            }
        }
    }
}
