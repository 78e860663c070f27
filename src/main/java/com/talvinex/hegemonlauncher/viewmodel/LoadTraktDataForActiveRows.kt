package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Changes no state, so calling it repeatedly only adds log lines.
 */
private suspend fun ContentRowViewModel.loadTraktDataForActiveRows() {
    // Only logs; no Trakt data is loaded here
    AppLogger.d(TAG, "loadTraktDataForActiveRows: nothing to load")
}
