/*
 * Suspends on the bridge's simklProvider.getInProgress() and returns its result unchanged.
 */
package com.talvinex.hegemonlauncher.sync

internal suspend fun UnifiedSyncBridge.simklProgressDeferred() = simklProvider.getInProgress()
