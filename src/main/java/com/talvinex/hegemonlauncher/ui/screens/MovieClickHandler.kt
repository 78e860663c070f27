/*
 * Handles a movie click by having the hosting MainActivity open the movie's detail screen, passing
 * the id of the element the TV focus manager currently reports as focused as the origin. The
 * variant only picks the fallback origin used when nothing is focused.
 */
package com.talvinex.hegemonlauncher.ui.screens

import android.content.Context
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal class MovieClickHandler(
    private val context: Context,
    private val variant: Int
) : (Movie) -> Unit {
    override fun invoke(movie: Movie) {
        when (variant) {
            0 -> {
                // A context that is not a MainActivity makes the as? cast return null, so the
                // click does nothing.
                val mainActivity = context as? MainActivity
                val originId = TVFocusManager.getInstance().currentFocusState.value ?: "discover_row_0_item_0"
                mainActivity?.openMovieDetail(movie, originId, null)
                Unit
            }
            else -> {
                val mainActivity = context as? MainActivity
                val originId = TVFocusManager.getInstance().currentFocusState.value ?: "search_row_0_item_0"
                mainActivity?.openMovieDetail(movie, originId, null)
                Unit
            }
        }
    }
}
