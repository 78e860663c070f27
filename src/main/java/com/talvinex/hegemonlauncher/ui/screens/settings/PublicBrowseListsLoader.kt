/*
 * Fetches popular Trakt lists and stores them in the shared Compose state that the browse menus
 * read.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.service.traktservice.TraktList
import com.talvinex.hegemonlauncher.util.AppLogger

suspend fun loadPublicBrowseLists(
    context: Context,
    publicBrowseLists: MutableState<List<TraktList>>
) {
    try {
        val traktService = TraktService(context)
        val lists = traktService.listManager.getPopularLists()
        publicBrowseLists.value = lists
    } catch (e: Exception) {
        AppLogger.e("PUBLIC_LISTS", "Failed to load: ${e.message}")
    }
}
