package com.talvinex.hegemonlauncher.sync.models

/**
 * Represents the result of a sync operation.
 *
 * @param T The type of data returned on success
 */
sealed class SyncResult<out T> {
    /**
     * Sync completed successfully with data.
     *
     * @param data The result data from the sync operation
     * @param syncedAt Timestamp when sync completed (epoch millis)
     */
    data class Success<T>(
        val data: T,
        val syncedAt: Long = System.currentTimeMillis()
    ) : SyncResult<T>()

    /**
     * Sync failed with an error.
     *
     * @param exception The original exception
     * @param message Human-readable error message
     */
    data class Error<T>(
        val exception: Exception,
        val message: String = exception.message ?: "Unknown error"
    ) : SyncResult<T>()

    /**
     * No changes were detected since last sync.
     *
     * @param lastSyncAt Sync timestamp (epoch millis)
     */
    data class NoChanges<T>(
        val lastSyncAt: Long = System.currentTimeMillis()
    ) : SyncResult<T>()

    /**
     * Helper to get data or null.
     */
    fun dataOrNull(): @UnsafeVariance T? = when (this) {
        is Success -> data
        is NoChanges, is Error -> null
    }

}
