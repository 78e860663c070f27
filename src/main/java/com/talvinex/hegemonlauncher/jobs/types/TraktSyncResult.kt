/*
 * Value holder for a sync outcome: a flag, two counts and the synced types.
 */
package com.talvinex.hegemonlauncher.jobs.types

data class TraktSyncResult(val success: Boolean, val syncedCount: Int, val errorCount: Int, val syncedTypes: List<TraktSyncType>)
