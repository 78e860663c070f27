package com.talvinex.hegemonlauncher.fileshare.scan

/** TMDB lookups used to match scanned files. */
interface TmdbSearcher {
    suspend fun searchMovies(query: String, year: Int?): List<TmdbCandidate>

    suspend fun searchShows(query: String, year: Int?): List<TmdbCandidate>

    suspend fun findByImdb(imdbId: String): TmdbCandidate?
}
