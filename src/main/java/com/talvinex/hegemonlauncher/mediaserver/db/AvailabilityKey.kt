package com.talvinex.hegemonlauncher.mediaserver.db

/**
 * Availability lookup key: a media [kind] together with its TMDB id.
 */
data class AvailabilityKey(
    val kind: String,
    val tmdbId: Int,
) {
    override fun toString(): String = "AvailabilityKey(kind=" + kind + "" + tmdbId + ")"
}
