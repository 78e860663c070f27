/*
 * Describes one scanned file row: its location, its kind string and the title, season, episode,
 * year and height fields stored with it.
 */
package com.talvinex.hegemonlauncher.fileshare.db

/**
 * One scanned file within a connection.
 *
 * [kind]: one of the companion constants.
 */
data class ShareFileEntity(
    val connectionId: String,
    val path: String,
    val name: String,
    val size: Long,
    val modified: Long,
    val kind: String,
    val tmdbId: Int,
    val season: Int,
    val episode: Int,
    val episodeEnd: Int,
    val title: String,
    val year: Int,
    val height: Int,
    val manual: Boolean,
    val scannedAt: Long,
) {
    companion object {
        const val ROOT_MOVIES = "MOVIES"
        const val ROOT_SHOWS = "SHOWS"

        /**
         * These are the file kind values; the ROOT_ constants above form a separate set in the
         * same companion.
         */
        const val MOVIE = "MOVIE"
        const val EPISODE = "EPISODE"
        const val UNMATCHED = "UNMATCHED"
    }
}
