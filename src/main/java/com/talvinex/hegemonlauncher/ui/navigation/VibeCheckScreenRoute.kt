package com.talvinex.hegemonlauncher.ui.navigation

import C3.o_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.talvinex.hegemonlauncher.slm.DispatchLambda
import com.talvinex.hegemonlauncher.ui.screens.VibeCheckScreen

@Composable
fun VibeCheckScreenRoute(navController: o_2) {
    // Remembered per navController, so recompositions pass the same callback instance.
    val onMovieSelected = remember(navController) { DispatchLambda(9, navController) }
    VibeCheckScreen(onMovieSelected = onMovieSelected, navController = navController)
}
