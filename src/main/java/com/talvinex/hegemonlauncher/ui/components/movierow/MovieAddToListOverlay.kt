package com.talvinex.hegemonlauncher.ui.components.movierow

import androidx.compose.runtime.Composable

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.ui.components.overlay.ListSelectionOverlay
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

/**
 * Opens ListSelectionOverlay for one movie, taking the movie's id and passing whether it is a
 * TV show as isShow.
 */
@Composable
fun MovieAddToListOverlay(
    movie: Movie,
    addToListButtonId: String,
    traktViewModel: TraktViewModel,
    traktService: TraktService,
    contentRowViewModel: ContentRowViewModel?,
) {
    ListSelectionOverlay(
        movieId = movie.id,
        sourceButtonFocusId = addToListButtonId,
        traktViewModel = traktViewModel,
        traktService = traktService,
        isShow = movie.isTvShow,
        contentRowViewModel = contentRowViewModel,
    )
}
