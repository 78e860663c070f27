/*
 * After a short wait, moves TV focus to the back button in the given movie's detail header.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay.templates

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.navigation.FocusIdGenerator
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun focusBackButtonAfterDelay(
    isInteractive: Boolean,
    movie: Movie,
    tag: String,
    backdropReady: MutableState<Boolean>,
) {
    // The backdrop flag is read only once, before the delay, so a later change does not stop the
    // focus request.
    if (!isInteractive || !backdropReady.value) return
    delay(150)
    // The id is built from the movie id and a fixed back-button key.
    val backId = FocusIdGenerator.buildFocusId(movie.id, "header_back_button")
    TVFocusManager.getInstance().requestFocusNow(backId)
}
