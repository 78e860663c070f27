package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.ui.focus.FocusRequester
import com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

/**
 * Tab requesters are registered as tab_0, tab_1 and so on by list position, the names used
 * elsewhere in this package.
 */
internal suspend fun registerTabFocusRequesters(
    cache: HomeScreenCompositionCache,
    tabFocusRequesters: List<FocusRequester>,
    spotlightFocusRequester: FocusRequester,
    contentFocusRequester: FocusRequester
) {
    // Register focus requesters after a short delay
    delay(50)
    // tabsInitialized turns true before any requester is registered below.
    cache.tabsInitialized.value = true

    // Register all focus requesters in one batch
    AppLogger.d("HomeScreen", "Initializing focus requesters for all tabs")

    // Register tab focus requesters
    tabFocusRequesters.forEachIndexed { i, f ->
        TVFocusManager.getInstance().registerFocusRequester("tab_$i", f)
    }

    // Register carousel and content focus requesters
    TVFocusManager.getInstance().registerFocusRequester("spotlight_carousel", spotlightFocusRequester)
    TVFocusManager.getInstance().registerFocusRequester("content_area", contentFocusRequester)
}
