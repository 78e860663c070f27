/*
 * Keeps per-element overlay details, such as poster, title, ids and flags, in a process-wide
 * concurrent map keyed by element id, so overlay code can look up the item an element stands for.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import java.util.concurrent.ConcurrentHashMap

object OverlayMetadataRegistry {
    data class Metadata(
        val posterUrl: String?,
        val title: String?,
        val movieId: String?,
        val showTmdbId: String?,
        val isMovie: Boolean?,
        val roomIdHex: String?,
    )

    private val metadata = ConcurrentHashMap<String, Metadata>()

    fun register(
        elementId: String,
        posterUrl: String?,
        title: String?,
        movieId: String?,
        showTmdbId: String? = null,
        isMovie: Boolean? = null,
        roomIdHex: String? = null,
    ) {
        /**
         * Blank ids are ignored; registering an existing id replaces its earlier metadata.
         */
        if (elementId.isNotBlank()) {
            metadata[elementId] = Metadata(
                posterUrl = posterUrl,
                title = title,
                movieId = movieId,
                showTmdbId = showTmdbId,
                isMovie = isMovie,
                roomIdHex = roomIdHex,
            )
        }
    }

    fun unregister(elementId: String) {
        metadata.remove(elementId)
    }

    /**
     * Returns null for ids never registered or already removed.
     */
    fun find(elementId: String): Metadata? = metadata[elementId]
}
