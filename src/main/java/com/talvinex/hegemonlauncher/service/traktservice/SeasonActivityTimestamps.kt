/*
 * Holds nullable timestamp strings for season activities. The comment time is private and the
 * other three are public.
 */
package com.talvinex.hegemonlauncher.service.traktservice

data class SeasonActivityTimestamps(
    val rated_at: String? = null,
    val watchlisted_at: String? = null,
    private val commented_at: String? = null,
    val hidden_at: String? = null,
)
