/*
 * Composable wrapper that opens ListSelectionOverlay for one item with the given Trakt and content
 * row view models.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.Composable

import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

/**
 * The button id becomes sourceButtonFocusId, and isMovie is inverted, so isMovie = false passes
 * isShow = true.
 */
@Composable
fun ListSelectionOverlayContent(
    movieId: String,
    addToListButtonId: String,
    traktViewModel: TraktViewModel,
    traktService: TraktService,
    isMovie: Boolean,
    contentRowViewModel: ContentRowViewModel,
) = ListSelectionOverlay(
    movieId = movieId,
    sourceButtonFocusId = addToListButtonId,
    traktViewModel = traktViewModel,
    traktService = traktService,
    isShow = !isMovie,
    contentRowViewModel = contentRowViewModel,
)
