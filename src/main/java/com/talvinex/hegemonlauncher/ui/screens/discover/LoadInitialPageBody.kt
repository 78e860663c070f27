/*
 * Resets the page counter, page cache and shown movies for new criteria, then loads the page
 * window from page 1, so no results from earlier criteria stay visible.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun loadInitialPageBody(
    model: DiscoverViewModel,
    criteria: DiscoveryCriteria
) {
    model.currentCriteria = criteria
    model.currentPage.intValue = 0
    model.pageCache.clear()
    model.moviesState.value = emptyList()
    AppLogger.log(model.logTag(), "Starting discovery with criteria: $criteria")
    model.loadPageWindow(startPage = 1)
}
