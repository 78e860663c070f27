/*
 * Prepares the inputs for DiscoverHero and passes them straight through: the panel size once
 * measured, a negated offset, a fixed layout modifier, and remembered play and trailer callbacks.
 * Both callbacks receive the movieInViewport state holder itself rather than a snapshot of the
 * movie.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.model.Movie
import kotlinx.coroutines.CoroutineScope

@Composable
fun DiscoverHeroActionsHost(
    panelSize: IntSize,
    panelPosition: Offset,
    heroPlayEntitled: Boolean,
    coroutineScope: CoroutineScope,
    context: Context,
    onShowStreamingDialog: (Movie, String?) -> Unit,
    heroImage: String?,
    lastFocusedCardId: MutableState<String>,
    movieInViewport: MutableState<Movie?>,
    trailerMovieTitle: MutableState<String?>,
    trailerMovieYear: MutableState<String?>,
    trailerIsSeries: MutableState<Boolean>,
    trailerMovieId: MutableState<String?>,
    trailerOriginalLanguage: MutableState<String?>,
    trailerLanguage: MutableState<String?>,
    showTrailerPopup: MutableState<Boolean>
) {
    // Reading .value during composition makes this host recompose whenever the last focused card
    // changes.
    val focusedCardId = lastFocusedCardId.value
    // A panel that has not been measured yet has no usable size.
    val heroSize = panelSize.takeIf { it.width > 0 && it.height > 0 }
    // Shifts the hero back by the panel's own position.
    val heroOffset = -panelPosition
    val heroModifier = Modifier
        .fillMaxWidth(1.0f)
        .padding(top = 4.dp)
    // Keyed on the four plain inputs, so a new play action is built only when one of them changes.
    // movieInViewport is passed as a holder, so it needs no key.
    val onPlay = remember(heroPlayEntitled, coroutineScope, context, onShowStreamingDialog) {
        heroPlayAction(
            heroPlayEntitled,
            movieInViewport,
            coroutineScope,
            onShowStreamingDialog,
            context
        )
    }
    // With no keys, the action is built once for as long as this composable stays in composition.
    // Any different state holders passed on later recompositions are ignored.
    val onTrailer = remember {
        heroTrailerAction(
            movieInViewport,
            trailerMovieTitle,
            trailerMovieYear,
            trailerIsSeries,
            trailerMovieId,
            trailerOriginalLanguage,
            trailerLanguage,
            showTrailerPopup
        )
    }
    // "discover_filter_button" is the same id that DiscoverFilterButtons registers with
    // tvFocusable for its filter button.
    DiscoverHero(
        heroPlayEntitled,
        onPlay,
        onTrailer,
        focusedCardId,
        "discover_filter_button",
        false,
        heroImage,
        heroSize,
        heroModifier,
        heroOffset
    )
}
