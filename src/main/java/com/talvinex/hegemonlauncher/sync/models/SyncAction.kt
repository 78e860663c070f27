package com.talvinex.hegemonlauncher.sync.models

/** One change pushed to the sync providers. */
sealed class SyncAction {
    abstract val tmdbId: Int
    abstract val mediaType: MediaType

    data class MarkWatched(
        override val tmdbId: Int,
        override val mediaType: MediaType,
        val timestamp: Long = System.currentTimeMillis(),
    ) : SyncAction()

    data class MarkUnwatched(
        override val tmdbId: Int,
        override val mediaType: MediaType,
    ) : SyncAction()

    /** [progress] is a percentage (0..100). */
    data class UpdateProgress(
        override val tmdbId: Int,
        override val mediaType: MediaType,
        val progress: Double,
        val seasonNumber: Int? = null,
        val episodeNumber: Int? = null,
        val timestamp: Long = System.currentTimeMillis(),
    ) : SyncAction()
}
