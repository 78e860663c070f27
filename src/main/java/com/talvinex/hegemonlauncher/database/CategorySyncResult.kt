/*
 * Holds the outcome of syncing one TraktSyncCategory: how many items, whether it succeeded, any
 * error text and how long it took.
 */
package com.talvinex.hegemonlauncher.database

data class CategorySyncResult(
    val category: TraktSyncCategory,
    val itemCount: Int = 0,
    val success: Boolean,
    val error: String? = null,
    val durationMs: Long = 0
) {
    companion object
}
