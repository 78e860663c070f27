/*
 * Holds nullable timestamp strings for show activities. Callers can read only the rated,
 * watchlisted and hidden times, and the rest stay private.
 */
package com.talvinex.hegemonlauncher.service.traktservice

data class ShowActivityTimestamps(
    val rated_at: String? = null,
    val watchlisted_at: String? = null,
    private val favorited_at: String? = null,
    private val recommendations_at: String? = null,
    private val commented_at: String? = null,
    val hidden_at: String? = null,
)
