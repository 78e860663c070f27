/*
 * Suspends on the bridge's simklProvider.getWatchedShows() and returns its result unchanged.
 */
package com.talvinex.hegemonlauncher.sync

internal suspend fun UnifiedSyncBridge.simklShowsDeferred() = simklProvider.getWatchedShows()
