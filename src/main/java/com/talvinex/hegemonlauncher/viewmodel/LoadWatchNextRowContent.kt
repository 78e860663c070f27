/*
 * Rebuilds the watch-next row in the channel repository and then reloads it. If rebuilding throws,
 * the exception is logged and the reload is skipped.
 */
package com.talvinex.hegemonlauncher.viewmodel

import android.app.Application
import com.talvinex.hegemonlauncher.repository.AndroidChannelRepository
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun ContentRowViewModel.loadWatchNextRowContent(app: Application, rowIdCopy: String) {
    try {
        val repository = AndroidChannelRepository.getInstance(app)
        repository.buildWatchNextHegemonRow()
        loadRowContent(rowIdCopy)
    } catch (e: Exception) {
        AppLogger.e(TAG, e.message)
    }
}
