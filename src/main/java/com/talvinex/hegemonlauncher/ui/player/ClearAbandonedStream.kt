package com.talvinex.hegemonlauncher.ui.player

/**
 * Clears the view model's "stream abandoned" flag.
 */
internal suspend fun clearAbandonedStream(viewModel: PlayerViewModel) {
    // Only delegates to the view model; no other state changes here.
    viewModel.clearStreamAbandoned()
}
