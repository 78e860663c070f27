package com.talvinex.hegemonlauncher.ui.navigation

import C3.i_2
import C3.o_2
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
fun MoviePlayerScreenRoute(navController: o_2, backStackEntry: i_2) {
    // A missing argument bundle or movie id yields an empty id, never null.
    val movieId = backStackEntry.B.a()?.getString(MOVIE_ID_ARG).orEmpty()

    // Keyed on navController, so recompositions reuse one onBack lambda until the controller
    // changes.
    val onBack: () -> Unit = remember(navController) {
        { navController.b.o() }
    }

    MoviePlayerScreen(movieId = movieId, onBack = onBack)
}
