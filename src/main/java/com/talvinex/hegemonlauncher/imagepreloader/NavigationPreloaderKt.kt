/*
 * Bridges Compose navigation state to NavigationPreloader: a keyed effect forwards each non-null
 * destination to it off the composition thread.
 */
package com.talvinex.hegemonlauncher.imagepreloader

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.withContext

/**
 * Registers the current destination with [NavigationPreloader] on a background
 * dispatcher whenever it changes.
 */
@Composable
fun PreloadNavigation(currentDestination: String?) {
    // Keyed on the destination, so recompositions with the same value do not re-register, and a
    // change cancels the previous effect coroutine before starting a new one.
    LaunchedEffect(currentDestination) {
        // A null destination registers nothing.
        if (currentDestination != null) {
            withContext(AppDispatchers.Default) {
                NavigationPreloader.registerNavigation(currentDestination)
            }
        }
    }

    DisposableEffect(Unit) {
        onDispose {
        }
    }
}
