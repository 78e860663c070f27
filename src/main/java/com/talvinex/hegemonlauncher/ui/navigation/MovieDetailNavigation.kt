package com.talvinex.hegemonlauncher.ui.navigation

import C3.o_2
import G6.y3_2
import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.AppResources
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

const val SOURCE_FOCUS_ID_ARG = "sourceFocusId"

const val MOVIE_ID_ARG = "movieId"

internal fun navigateToMovieDetail(
  navController: o_2,
  movieId: String,
  sourceFocusId: String?,
) {
  val focusId = sourceFocusId ?: w_2.n(TVFocusManager.Companion)
  // A missing focus id is stored as an empty string, so the argument is always present.
  val args = y3_2.a(MOVIE_ID_ARG to movieId, SOURCE_FOCUS_ID_ARG to (focusId ?: ""))
  val currentId = navController.b.g()?.v?.a
  // Only the vibe check and home destinations have a dedicated action; any other or unknown
  // current destination navigates directly.
  val actionId = currentId?.let { source ->
    mapOf(
      AppResources.id.vibeCheckFragment to AppResources.id.action_vibeCheckFragment_to_movieDetailFragment,
      AppResources.id.homeFragment to AppResources.id.action_homeFragment_to_movieDetailFragment,
    )[source]
  }

  if (actionId != null) {
    // A rejected action falls through to the direct navigation below.
    try {
      navController.c(actionId, args, null)
      return
    } catch (e: IllegalArgumentException) {
    }
  }
  // Falls back to navigating to the destination directly.
  navController.c(
    AppResources.id.movieDetailFragment,
    args,
    null,
  )
}
