/*
 * Loads view-model details for an item picked in a content row once any staged transition
 * finishes; a null item does nothing.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.model.ContentItem
import com.talvinex.hegemonlauncher.viewmodel.SpotlightViewModel
import java.util.concurrent.CancellationException

private suspend fun selectedContentDetails(selectedContentItem: ContentItem?, viewModel: SpotlightViewModel, detailsSourceState: MutableState<String?>) {
    if ((selectedContentItem == null)) {
        return
    }
    // The tag is set before the wait, so it stays set even if cancellation ends the call.
    detailsSourceState.value = "content_row"
    try {
        waitForStagedTransitionIfActive()
    } catch (e: CancellationException) {
        return
    }
    viewModel.loadMovieDetailsWithCache(selectedContentItem.id)
}
