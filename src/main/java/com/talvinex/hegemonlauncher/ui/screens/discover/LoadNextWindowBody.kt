/*
 * Logs, then loads the page window that begins at nextWindowStart, keeping the pages and movies
 * already loaded.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun loadNextWindowBody(
    model: DiscoverViewModel,
    nextWindowStart: Int
) {
    AppLogger.log(model.logTag, "Loading next window starting at page $nextWindowStart")
    model.loadPageWindow(startPage = nextWindowStart)
}
