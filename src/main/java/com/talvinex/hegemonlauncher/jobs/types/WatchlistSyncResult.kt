/*
 * Immutable sync outcome handed to WatchlistSyncJob's onComplete callback.
 */
package com.talvinex.hegemonlauncher.jobs.types

data class WatchlistSyncResult(
    val success: Boolean,
    val syncedItems: Int,
    val conflicts: Int,
    val direction: WatchlistSyncDirection
)
