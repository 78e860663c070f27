/*
 * Runs pullWatchedShows inside a new coroutineScope, which supplies its required CoroutineScope
 * receiver.
 */
package com.talvinex.hegemonlauncher.sync

import kotlinx.coroutines.coroutineScope

suspend fun fetchWatchedShowsDeferred(
    bridge: UnifiedSyncBridge
) = coroutineScope {
    pullWatchedShows(bridge)
}
