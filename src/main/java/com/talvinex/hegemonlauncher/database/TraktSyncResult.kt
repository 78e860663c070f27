package com.talvinex.hegemonlauncher.database

/**
 * Result of a sync operation.
 */
sealed class TraktSyncResult {
	/**
	 * Sync completed successfully.
	 */
	data class Success(
		val syncedCategories: Set<TraktSyncCategory>,
		val totalItemsProcessed: Int,
		val durationMs: Long = 0
	) : TraktSyncResult()

	/**
	 * Sync failed with an error.
	 */
	data class Error(
		val message: String,
		val exception: Throwable? = null
	) : TraktSyncResult()

	/**
	 * Sync was partial - some categories succeeded, some failed.
	 */
	data class Partial(
		val syncedCategories: Set<TraktSyncCategory>,
		val failedCategories: Set<TraktSyncCategory>,
		val categoryResults: List<CategorySyncResult>
	) : TraktSyncResult()

	/**
	 * No changes detected.
	 */
	object NoChanges : TraktSyncResult()
}
