/*
 * Adapts MovieService lookups into TmdbCandidate results for scanning: each search or IMDb lookup
 * goes to the service, and the returned Movie records pass through one shared mapping that drops
 * any without a positive numeric id.
 */
package com.talvinex.hegemonlauncher.fileshare.scan

import android.content.Context
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.service.MovieService

/** [TmdbSearcher] backed by [MovieService]; movie ids "<n>" or "tv_<n>" become TMDB candidates. */
class MovieServiceSearcher(context: Context) : TmdbSearcher {
    private val service = MovieService(context.applicationContext)

    override suspend fun searchMovies(query: String, year: Int?): List<TmdbCandidate> =
        service.searchMovies(query, year = year).mapNotNull { it.toTmdbCandidate() }

    override suspend fun searchShows(query: String, year: Int?): List<TmdbCandidate> =
        service.searchTvShows(query, year = year).mapNotNull { it.toTmdbCandidate() }

    override suspend fun findByImdb(imdbId: String): TmdbCandidate? =
        service.findByImdbId(imdbId)?.toTmdbCandidate()

    private fun Movie.toTmdbCandidate(): TmdbCandidate? {
        val isTv = id.startsWith("tv_")
        // "tv_42" gives 42 with isTv true, while "tv_0", "-5" or "abc" give null, so mapNotNull in
        // the searches drops them.
        val numericId = id.removePrefix("tv_").toIntOrNull()?.takeIf { it > 0 } ?: return null
        // A releaseDate of "1999-03-31" gives year 1999; an empty or non-numeric start gives null.
        return TmdbCandidate(
            tmdbId = numericId,
            title = title,
            originalTitle = originalTitle,
            year = releaseDate.take(4).toIntOrNull(),
            isShow = isTv,
        )
    }

    private companion object {
        const val LANGUAGE: String = "en-US"
    }
}
