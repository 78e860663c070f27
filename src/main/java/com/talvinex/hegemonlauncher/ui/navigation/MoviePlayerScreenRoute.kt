package com.talvinex.hegemonlauncher.ui.navigation

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.talvinex.hegemonlauncher.ui.screens.MoviePlayerScreen

/**
 * Composable wrapper for the movie player screen.
 *
 * Extracts the movie ID from the back stack entry arguments and renders
 * [MoviePlayerScreen] with the appropriate callbacks.
 */
@Composable
fun MoviePlayerScreenRoute(navController: NavController, backStackEntry: NavBackStackEntry) {
    // A missing argument bundle or movie id yields an empty id, never null.
    val movieId = backStackEntry.arguments?.getString(MOVIE_ID_ARG).orEmpty()

    // Keyed on navController, so recompositions reuse one onBack lambda until the controller
    // changes.
    val onBack: () -> Unit = remember(navController) {
        { navController.popBackStack() }
    }

    MoviePlayerScreen(movieTitle = movieId, onBackPressed = onBack)
}
