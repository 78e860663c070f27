/*
 * A six-argument function object with two behaviours, chosen by the constructor that built it.
 * Built from six states (type 0), it writes its six Float arguments into them, one per state.
 * Built from a movie, a view model, a callback and three states (type 1), it reads episode details
 * from its arguments. It then hands them to loadStreamingProviders together with the movie's
 * title, release year and imdbId and the current focus id. Both modes share the same fields, so
 * what each field holds depends on type.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.screens.loadStreamingProviders
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.StreamingProvidersViewModel

class MovieDetailLambda : (Any?, Any?, Any?, Any?, Any?, Any?) -> Any {
    val type: Int
    /**
     * Holds a Movie in type 1 and a MutableState in type 0. viewModelOrState, callbackOrState and
     * extraState are reused the same way, and invoke casts each one back according to type.
     */
    val movieOrState: Any
    val viewModelOrState: Any
    val callbackOrState: Any
    val firstState: MutableState<Any?>
    val extraState: State<Any?>
    val secondState: MutableState<Any?>

    constructor(
        movie: Movie,
        viewModel: StreamingProvidersViewModel,
        callback: () -> Unit,
        firstState: MutableState<Any?>,
        extraState: State<Any?>,
        secondState: MutableState<Any?>
    ) {
        type = 1
        movieOrState = movie
        viewModelOrState = viewModel
        callbackOrState = callback
        this.firstState = firstState
        this.extraState = extraState
        this.secondState = secondState
    }

    constructor(
        firstState: MutableState<Any?>,
        secondState: MutableState<Any?>,
        thirdState: MutableState<Any?>,
        fourthState: MutableState<Any?>,
        fifthState: MutableState<Any?>,
        sixthState: MutableState<Any?>
    ) {
        type = 0
        this.firstState = firstState
        this.secondState = secondState
        movieOrState = thirdState
        viewModelOrState = fourthState
        callbackOrState = fifthState
        // In type 0, extraState holds a MutableState, and invoke relies on that when it casts it
        // back to write p6.
        extraState = sixthState
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, p6: Any?): Any {
        when (type) {
            0 -> {
                // In type 0 every argument must be a Float. A wrong value throws
                // ClassCastException partway through, and the states before it stay updated.
                firstState.value = p1 as Float
                secondState.value = p2 as Float
                (movieOrState as MutableState<Any?>).value = p3 as Float
                (viewModelOrState as MutableState<Any?>).value = p4 as Float
                (callbackOrState as MutableState<Any?>).value = p5 as Float
                (extraState as MutableState<Any?>).value = p6 as Float
                return Unit
            }
            else -> {
                // In type 1 the arguments are positional: series id, season, episode, name,
                // premiered, then nullable details. A value of the wrong type throws
                // ClassCastException.
                val seriesId = p1 as String
                val seasonNumber = p2 as Int
                val episodeNumber = p3 as Int
                val episodeName = p4 as String
                val premiered = p5 as String
                val episodeDetails = p6 as String?
                val focusId = TVFocusManager.lastContentFocusId ?: "episode_item_0"
                AppLogger.d("MovieDetailScreen", "Loading streaming providers for: $episodeName")
                val movie = movieOrState as Movie
                // Passes the first four characters of releaseDate as the year, so "2023-01-01"
                // becomes "2023". focusId falls back to "episode_item_0" when the focus manager
                // has no last content id.
                loadStreamingProviders(
                    viewModelOrState as StreamingProvidersViewModel,
                    callbackOrState as () -> Unit,
                    firstState,
                    extraState,
                    secondState,
                    focusId,
                    movie.title,
                    movie.releaseDate.take(4),
                    movie.imdbId,
                    seriesId,
                    seasonNumber,
                    episodeNumber,
                    episodeName,
                    premiered,
                    episodeDetails
                )
                return Unit
            }
        }
    }
}
