package com.talvinex.hegemonlauncher.cache

import java.util.concurrent.ConcurrentHashMap

/**
 * In-memory cache of fallback poster/backdrop artwork, keyed by movie id.
 * Entries without any artwork URL are not stored.
 */
object FallbackArtwork {

    data class Entry(
        val title: String,
        val posterUrl: String,
        val backdropUrl: String,
        val releaseDate: String?
    )

    private val entries = java.util.concurrent.ConcurrentHashMap<String, Entry>()
    private const val MAX_ENTRIES = 5000

    /**
     * Returns null for unknown ids and for ids lost to a clear.
     */
    fun get(movieId: String): Entry? = entries[movieId]

    fun put(movieId: String, entry: Entry) {
        if (entry.posterUrl.isBlank() && entry.backdropUrl.isBlank()) return
        // Drop everything once full, unless this only replaces an existing entry
        if (entries.size >= MAX_ENTRIES && !entries.containsKey(movieId)) {
            // With 5000 entries and a new id, the map is cleared and then holds just that 1 entry.
            entries.clear()
        }
        entries[movieId] = entry
    }
}
