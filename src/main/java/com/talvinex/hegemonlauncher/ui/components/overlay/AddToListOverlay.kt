package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.Composable
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

/**
 * Thin wrapper that passes every argument to ListSelectionOverlay, using addToListButtonId as its
 * focusButtonId, and adds no state of its own.
 */
@Composable
fun AddToListOverlay(
    movieId: String,
    addToListButtonId: String,
    traktViewModel: TraktViewModel,
    traktService: TraktService,
    isMovie: Boolean,
    contentRowViewModel: ContentRowViewModel?,
) {
    ListSelectionOverlay(
        movieId = movieId,
        sourceButtonFocusId = addToListButtonId,
        traktViewModel = traktViewModel,
        traktService = traktService,
        isShow = !isMovie,
        contentRowViewModel = contentRowViewModel,
    )
}
