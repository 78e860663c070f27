/*
 * Handles two selections on the movie detail screen by id, both through the main NavController: id
 * 0 opens the detail screen for a similar Movie, and any other id opens personDetailFragment with
 * the person id and the currently focused id as arguments.
 */
package com.talvinex.hegemonlauncher.ui.fragments

import androidx.core.os.bundleOf
import androidx.navigation.NavController
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.navigation.navigateToMovieDetail
import com.talvinex.hegemonlauncher.util.AppLogger

@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
class MovieDetailNavigationHandler(private val _fragment: MovieDetailFragment, private val _s_mainNavController: NavController, private val _id: Int) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        when (_id) { 0 -> {
        val movie = p1 as Movie
        val sourceRowKey = p2 as String
        AppLogger.d(_fragment.logTag(), "Similar movie selected: ${movie.title}")

        // Navigate to the new movie detail
        navigateToMovieDetail(_s_mainNavController, movie.id, null)
        }
        else -> {
        val personId = p1 as Int
        val personSourceFocusId = p2 as String
        AppLogger.d(_fragment.logTag(), "Person selected: $personId")
        // Pass the current focus id as the person screen's source focus.
        val sourceFocusId = TVFocusManager.getInstance().getCurrentFocusedId() ?: ""
        _s_mainNavController.navigate(
            R.id.personDetailFragment,
            bundleOf("personId" to personId, "sourceFocusId" to sourceFocusId),
            null
        )
        }
        }
    }
}
