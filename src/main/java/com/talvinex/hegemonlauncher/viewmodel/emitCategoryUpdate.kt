/*
 * Asks the channel repository to republish the watch-next row after a category update and logs any
 * exception instead of passing it on.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.database.TraktSyncCategory
import com.talvinex.hegemonlauncher.repository.AndroidChannelRepository
import com.talvinex.hegemonlauncher.util.AppLogger

internal fun emitCategoryUpdate(viewModel: TraktViewModel, category: TraktSyncCategory) {
    try {
        // The category only appears in the log message, so the same publish call is made for every
        // category.
        AndroidChannelRepository.getInstance(viewModel.context).publishWatchNextRow(false)
        AppLogger.i(viewModel.TAG, "Emitted planned update for category ${category.name}")
    } catch (e: Exception) {
        AppLogger.w(viewModel.TAG, "Failed to emit category update: ${e.message}")
    }
}
