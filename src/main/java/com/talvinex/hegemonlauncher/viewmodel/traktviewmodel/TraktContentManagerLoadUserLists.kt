/*
 * Fetches the user's Trakt lists and publishes them unchanged to _userLists. An exception is only
 * logged, so the earlier value stays.
 */
package com.talvinex.hegemonlauncher.viewmodel.traktviewmodel

import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * [TraktContentManager.loadUserLists] の拡張関数.
 */
suspend fun TraktContentManager.loadUserLists() {
    try {
        val lists = traktService.listManager.getUserLists()
        _userLists.value = lists
    } catch (e: Exception) {
        AppLogger.e("/LOAD_LIST_LOG", "[$TAG] Failed to load user lists: ${e.message}")
    }
}
