/*
 * Shows one person's details inside a GlassScreen, with a view model created per person id and
 * loading started from an effect. When interactive, focus moves to the back button after a short
 * delay. Otherwise the container gets an extra pointer-input modifier and focus is left alone.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay.templates

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.glass.GlassScreen
import com.talvinex.hegemonlauncher.ui.screens.PersonDetailScreen
import kotlinx.coroutines.delay

/**
 * Person detail overlay template – shows person details using
 * GlassScreen. When [isInteractive] is false a pointer-input modifier
 * is attached and no focus request is made.
 */
@Composable
fun PersonDetailOverlayTemplate(
    personId: Int,
    path: String?,
    onDismiss: () -> Unit,
    onMovieClick: (Movie, Boolean) -> Unit,
    isInteractive: Boolean,
) {
    val context = LocalContext.current
    // Built directly rather than through a ViewModel provider, so it lives only while this
    // composition keeps the same personId; a new id builds a fresh one.
    val personDetailViewModel = remember(personId) {
        com.talvinex.hegemonlauncher.viewmodel.PersonDetailViewModel(
            context,
            com.talvinex.hegemonlauncher.repository.MovieRepository(context),
            com.talvinex.hegemonlauncher.service.MovieService(context),
        )
    }

    // Runs once per personId, against the view model remembered for that id.
    LaunchedEffect(personId) { personDetailViewModel.loadPersonDetails(personId) }

    // Cancelled and restarted whenever either key changes, so a pending delay for an old person or
    // mode never requests focus.
    LaunchedEffect(personId, isInteractive) {
        if (!isInteractive) return@LaunchedEffect
        delay(150)
        // Asks TVFocusManager for back_button after the 150 ms wait, with delayMs 60 and
        // maxRetries 20.
        TVFocusManager.getInstance().requestFocusWithRetry(
            delayMs = 60, maxRetries = 20, focusId = "back_button",
        )
    }

    var blockClicks: Modifier = Modifier
    if (!isInteractive) {
        // The Unit key installs the empty handler once, and it is not restarted on recomposition.
        blockClicks = blockClicks.pointerInput(Unit) {}
    }

    Box(
        modifier = Modifier.fillMaxSize().then(blockClicks),
        contentAlignment = Alignment.Center,
    ) {
        GlassScreen(modifier = Modifier.fillMaxSize()) {
            PersonDetailScreen(
                viewModel = personDetailViewModel,
                onBackClick = { onDismiss() },
                onMovieClick = onMovieClick,
                personId = personId,
            )
        }
    }
}
