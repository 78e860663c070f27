package com.talvinex.hegemonlauncher.sync.models

/**
 * Tracks last successful sync timestamp per provider and category.
 */
data class SyncTimestamp(
    var provider: String,
    var category: String,
    var timestamp: String?,
)
