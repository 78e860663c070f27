/*
 * Runs pullInProgress inside a new coroutineScope, which supplies the CoroutineScope receiver that
 * function needs.
 */
package com.talvinex.hegemonlauncher.sync

import com.talvinex.hegemonlauncher.sync.models.ProgressItem
import com.talvinex.hegemonlauncher.sync.models.SyncResult
import kotlinx.coroutines.coroutineScope

suspend fun fetchInProgressDeferred(
    bridge: UnifiedSyncBridge
): SyncResult<List<ProgressItem>> = coroutineScope {
    pullInProgress(bridge)
}
