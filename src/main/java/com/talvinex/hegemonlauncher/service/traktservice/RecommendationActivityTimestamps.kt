/*
 * Holds one optional update timestamp kept as a raw string, null by default.
 */
package com.talvinex.hegemonlauncher.service.traktservice

data class RecommendationActivityTimestamps(
    val updated_at: String? = null,
)
