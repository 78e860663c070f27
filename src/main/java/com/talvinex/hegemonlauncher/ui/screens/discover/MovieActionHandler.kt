/*
 * Turns a movie and a string into a call on callback by variant: the first branch swaps to
 * movie-first order and replaces its string with the value of w_2.n, the second passes its
 * arguments through, and the last navigates to the movie's detail.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.navigation.navigateToMovieDetail

class MovieActionHandler(
    private val variant: Int,
    private val callback: Any?
) : Function2<Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (variant) {
            0 -> {
                // Only type-checked; this string is not passed on.
                p1 as String
                val movie = p2 as Movie
                // An empty focus id is passed on when no focus id is known
                val origin = w_2.n(TVFocusManager.Companion) ?: ""
                (callback as (Movie, String) -> Unit).invoke(movie, origin)
                Unit
            }
            1 -> {
                val movie = p1 as Movie
                val origin = p2 as String
                (callback as (Movie, String) -> Unit).invoke(movie, origin)
                Unit
            }
            else -> {
                val movie = p1 as Movie
                val sourceFocusId = p2 as String
                (callback as C3.o_2?)?.navigateToMovieDetail(movie.id, sourceFocusId)
                Unit
            }
        }
    }
}
