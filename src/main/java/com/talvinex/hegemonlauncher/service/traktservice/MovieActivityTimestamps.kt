package com.talvinex.hegemonlauncher.service.traktservice

// Property names are the JSON keys.
data class MovieActivityTimestamps(
    val watched_at: String? = null,
    val collected_at: String? = null,
    val rated_at: String? = null,
    val watchlisted_at: String? = null,
    val favorited_at: String? = null,
    val recommendations_at: String? = null,
    val commented_at: String? = null,
    val paused_at: String? = null,
    val hidden_at: String? = null
)
