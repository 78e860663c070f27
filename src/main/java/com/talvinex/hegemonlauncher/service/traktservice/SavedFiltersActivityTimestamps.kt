/*
 * Wraps one private, nullable update timestamp string that defaults to null.
 */
package com.talvinex.hegemonlauncher.service.traktservice

data class SavedFiltersActivityTimestamps(
    private val updated_at: String? = null,
)
