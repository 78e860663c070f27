/*
 * Reports a provider as changed when getLastActivities returns SyncResult.Success; any exception
 * counts as no change.
 */
package com.talvinex.hegemonlauncher.sync

import com.talvinex.hegemonlauncher.sync.models.SyncResult
import com.talvinex.hegemonlauncher.sync.providers.SyncProvider

suspend fun SyncProvider.hasChanges(): Boolean {
    return try {
        getLastActivities() is SyncResult.Success
    } catch (e: Exception) {
        false
    }
}
