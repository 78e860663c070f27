/*
 * Pointer input handler for a movie card that reacts only to long presses. It hands them to a
 * MovieCardActionHandler built from the card's focus id, movie, activity and view model.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel

class MovieCardTapHandler(
    private val focusId: String,
    private val movie: Movie,
    private val activity: MainActivity?,
    private val viewModel: ContentRowViewModel?,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // No onTap, onDoubleTap or onPress is given, so ordinary taps are not acted on here.
        detectTapGestures(
            onLongPress = MovieCardActionHandler(
                focusId = focusId,
                movie = movie,
                activity = activity,
                viewModel = viewModel,
            ),
        )
    }
}
