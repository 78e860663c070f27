package com.talvinex.hegemonlauncher.sync.models

/**
 * Represents a single watched entry with timestamp.
 */
data class WatchedItem(
    val tmdbId: Int,
    val title: String,
    val watchedAt: Long,              // when watched
    val type: MediaType,
    val providerId: String?,          // Provider identifier
    val providerName: String? = null, // Human-readable provider name
    val imdbId: String?
) {
    /**
     * Lets six-argument positional calls skip providerName; otherwise the primary constructor
     * would take the sixth argument as providerName and leave imdbId unset.
     */
    constructor(
        tmdbId: Int,
        title: String,
        watchedAt: Long,
        type: MediaType,
        providerId: String?,
        imdbId: String?
    ) : this(tmdbId, title, watchedAt, type, providerId, null, imdbId)
}
