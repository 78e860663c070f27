package com.talvinex.hegemonlauncher.mediaserver

/** Keys of the per-server lookup cache: one per server and title identity. */
internal object MediaServerCacheKeyFactory {
    fun movie(serverUid: String, imdbId: String?, tmdbId: Int?): String =
        "$serverUid|movie|${imdbId.orEmpty()}|${tmdbId ?: 0}"

    fun episode(serverUid: String, showImdbId: String?, showTmdbId: Int?, season: Int, episode: Int): String =
        "$serverUid|episode|${showImdbId.orEmpty()}|${showTmdbId ?: 0}|$season|$episode"
}
