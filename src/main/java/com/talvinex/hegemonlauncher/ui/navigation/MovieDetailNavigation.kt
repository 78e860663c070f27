/*
 * Opens the movie detail screen with the movie id and the focus id to return to. It prefers the
 * action defined for the current destination and otherwise navigates to the destination directly.
 */
package com.talvinex.hegemonlauncher.ui.navigation

import androidx.core.os.bundleOf
import androidx.navigation.NavController
import com.talvinex.hegemonlauncher.AppResources
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

const val SOURCE_FOCUS_ID_ARG = "sourceFocusId"

const val MOVIE_ID_ARG = "movieId"

internal fun navigateToMovieDetail(
  navController: NavController,
  movieId: String,
  sourceFocusId: String?,
) {
  val focusId = sourceFocusId ?: TVFocusManager.getInstance().getCurrentFocusedId()
  // A missing focus id is stored as an empty string.
  val args = bundleOf(MOVIE_ID_ARG to movieId, SOURCE_FOCUS_ID_ARG to (focusId ?: ""))
  val currentId = navController.currentDestination?.id
  // Only these two sources have an action; any other destination, or none, goes straight to the
  // fallback.
  val actionId = currentId?.let { source ->
    mapOf(
      AppResources.id.vibeCheckFragment to AppResources.id.action_vibeCheckFragment_to_movieDetailFragment,
      AppResources.id.homeFragment to AppResources.id.action_homeFragment_to_movieDetailFragment,
    )[source]
  }

  if (actionId != null) {
    // An IllegalArgumentException from navigate is swallowed so that the direct route below runs.
    try {
      navController.navigate(actionId, args, null)
      return
    } catch (e: IllegalArgumentException) {
    }
  }
  // Falls back to navigating to the destination directly.
  navController.navigate(
    AppResources.id.movieDetailFragment,
    args,
    null,
  )
}
