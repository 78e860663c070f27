package com.talvinex.hegemonlauncher.service.traktservice

// Property names are the JSON keys.
data class EpisodeActivityTimestamps(
    val watched_at: String? = null,
    val collected_at: String? = null,
    val rated_at: String? = null,
    val watchlisted_at: String? = null,
    val commented_at: String? = null,
    val paused_at: String? = null
)
