/*
 * Builds the mood screen route. Its selection callback is remembered per navController, so the
 * callback survives recomposition until the controller changes.
 */
package com.talvinex.hegemonlauncher.ui.navigation

import androidx.navigation.NavController
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.talvinex.hegemonlauncher.slm.DispatchLambda
import com.talvinex.hegemonlauncher.ui.screens.VibeCheckScreen

@Composable
fun VibeCheckScreenRoute(navController: NavController) {
    val onMovieSelected = remember(navController) { DispatchLambda(9, navController) }
    VibeCheckScreen(onMoodSelected = { movie -> onMovieSelected(movie) }, navController = navController)
}
