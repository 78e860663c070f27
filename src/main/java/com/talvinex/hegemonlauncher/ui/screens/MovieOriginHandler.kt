/*
 * Routes a selected movie to the hosting MainActivity together with an origin id supplied by the
 * caller. Under variant 0 the movie may be played straight away instead of shown. A context that
 * is not a MainActivity turns each branch into a no-op.
 */
package com.talvinex.hegemonlauncher.ui.screens

import android.content.Context
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.MainActivity

internal class MovieOriginHandler(
    private val context: Context,
    private val variant: Int
) : (Movie, String) -> Unit {
    override fun invoke(movie: Movie, originId: String) {
        when (variant) {
            // Ids with the "ms~" prefix are played directly instead of opening the detail screen
            0 -> if (movie.id.startsWith("ms~")) {
                val mainActivity = context as? MainActivity
                mainActivity?.playLocalMediaServerMovie(movie)
            } else {
                val mainActivity = context as? MainActivity
                mainActivity?.openMovieDetail(movie, originId, null)
            }
            else -> {
                // Other variants skip the ms~ check, so such ids still open the detail screen.
                val mainActivity = context as? MainActivity
                mainActivity?.openMovieDetail(movie, originId, null)
            }
        }
    }
}
