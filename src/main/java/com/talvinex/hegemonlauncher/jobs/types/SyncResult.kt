/*
 * PartialSync reports how many items were synced out of the total, for example 8 of 10, with a
 * message.
 */
package com.talvinex.hegemonlauncher.jobs.types

/** Outcome of a [BackgroundSyncJob] run. */
sealed class SyncResult {
    data class Success(val message: String) : SyncResult()
    data class PartialSync(val syncedCount: Int, val message: String, val totalCount: Int) : SyncResult()
    data class Error(val message: String) : SyncResult()
    object NoChanges : SyncResult()
}
