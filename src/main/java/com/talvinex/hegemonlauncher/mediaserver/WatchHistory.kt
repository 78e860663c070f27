package com.talvinex.hegemonlauncher.mediaserver

/** The user's watch history, keyed like [MediaServerRows.itemId] ("<id>" movies, "tv_<id>" shows). */
interface WatchHistory {
    /** The keys among [keys] that the user has watched. */
    suspend fun filterWatched(keys: List<String>): Set<String>
}
