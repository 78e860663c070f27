/*
 * Converts Simkl movie, show and anime details into the app's Movie model. Each mapper first
 * resolves image paths to URLs: absolute http paths pass through unchanged, and null or blank
 * paths become empty strings. It then requires a TMDB id, returning null without one, and keys the
 * Movie by that id, with a tv_ prefix for non-movies. Every result is tagged as TMDB-sourced and
 * NOT_STARTED.
 */
package com.talvinex.hegemonlauncher.api.simkl

import com.talvinex.hegemonlauncher.model.ExternalIds
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.model.WatchStatus

object SimklMovieMapper {

    /**
     * Medium poster URL from a relative Simkl path; empty for null or blank input, and any value
     * starting with http, in any case, is returned unchanged.
     */
    fun toMediumPosterUrl(path: String?): String {
        if (path.isNullOrBlank()) return ""
        return if (path.startsWith("http", ignoreCase = true)) path else SimklImageProvider.buildPosterUrl(path, SimklImageProvider.PosterSize.MEDIUM)
    }

    /**
     * Same rules as toMediumPosterUrl but with the LANDSCAPE suffix, so ab/cd becomes
     * .../posters/ab/cd_w.webp behind wsrv.nl.
     */
    fun toLandscapePosterUrl(path: String?): String {
        if (path.isNullOrBlank()) return ""
        return if (path.startsWith("http", ignoreCase = true)) path else SimklImageProvider.buildPosterUrl(path, SimklImageProvider.PosterSize.LANDSCAPE)
    }

    fun buildFanartUrl(path: String?): String {
        if (path.isNullOrBlank()) return ""
        if (path.startsWith("http", ignoreCase = true)) return path
        // Size and format are fixed here, so the when blocks below always pick _medium and webp;
        // changing these two values switches the variant.
        val size = SimklImageProvider.FanartSize.FULL_HD
        val format = SimklImageProvider.ImageFormat.WEBP
        val suffix = when (size) {
            SimklImageProvider.FanartSize.ORIGINAL -> "_d"
            SimklImageProvider.FanartSize.FULL_HD -> "_medium"
            SimklImageProvider.FanartSize.MOBILE -> "_mobile"
            SimklImageProvider.FanartSize.COMPACT -> "_w"
            SimklImageProvider.FanartSize.THUMBNAIL -> "_s48"
        }
        val ext = when (format) {
            SimklImageProvider.ImageFormat.WEBP -> "webp"
            SimklImageProvider.ImageFormat.JPG -> "jpg"
        }
        return "https://wsrv.nl/?url=" + "https://simkl.in/fanart/$path$suffix.$ext"
    }

    // Movies use the bare id, everything else gets the "tv_" prefix.
    fun withTvPrefix(path: String, isMovie: Boolean): String {
        if (path.isBlank()) return path
        // Examples: (tv_123, true) gives 123, (123, false) gives tv_123, and (tv_123, false) stays
        // tv_123, so the prefix is never doubled.
        return if (isMovie) path.removePrefix("tv_") else if (path.startsWith("tv_")) path else "tv_$path"
    }

    fun mapMovieDetails(details: SimklMovieDetails): Movie? {
        val poster = toMediumPosterUrl(details.poster)
        val posterLandscape = toLandscapePosterUrl(details.poster)
        val fanartUrl = details.fanart?.let { buildFanartUrl(it) } ?: ""
        // Without a TMDB id no Movie is built and null is returned, so callers must handle that
        // case.
        val tmdbId = details.ids.tmdb?.toString() ?: return null
        // landscapePoster falls back to the fanart URL only when the poster path was null or
        // blank, because toLandscapePosterUrl returns a non-empty value otherwise.
        return Movie(
            id = withTvPrefix(tmdbId, true),
            title = details.title,
            overview = details.overview ?: "",
            posterPath = poster,
            backdropPath = fanartUrl,
            landscapePoster = posterLandscape.ifEmpty { fanartUrl },
            releaseDate = details.year?.toString() ?: "",
            rating = details.rating ?: 0.0,
            source = MovieSource.TMDB,
            isMovie = true,
            watchStatus = WatchStatus.NOT_STARTED,
            ids = ExternalIds(
                tmdbId = details.ids.tmdb?.toString(),
                imdbId = details.ids.imdb,
                tvdbId = details.ids.tvdb?.toString()
            )
        )
    }

    /**
     * Same as mapMovieDetails, except the id gets the tv_ prefix and isMovie is false.
     */
    fun mapShowDetails(details: SimklShowDetails): Movie? {
        val poster = toMediumPosterUrl(details.poster)
        val posterLandscape = toLandscapePosterUrl(details.poster)
        val fanartUrl = details.fanart?.let { buildFanartUrl(it) } ?: ""
        val tmdbId = details.ids.tmdb?.toString() ?: return null
        return Movie(
            id = withTvPrefix(tmdbId, false),
            title = details.title,
            overview = details.overview ?: "",
            posterPath = poster,
            backdropPath = fanartUrl,
            landscapePoster = posterLandscape.ifEmpty { fanartUrl },
            releaseDate = details.year?.toString() ?: "",
            rating = details.rating ?: 0.0,
            source = MovieSource.TMDB,
            isMovie = false,
            watchStatus = WatchStatus.NOT_STARTED,
            ids = ExternalIds(
                tmdbId = details.ids.tmdb?.toString(),
                imdbId = details.ids.imdb,
                tvdbId = details.ids.tvdb?.toString()
            )
        )
    }

    fun mapAnimeDetails(details: SimklAnimeDetails): Movie? {
        val poster = toMediumPosterUrl(details.poster)
        val posterLandscape = toLandscapePosterUrl(details.poster)
        val fanartUrl = details.fanart?.let { buildFanartUrl(it) } ?: ""
        // Only an anime_type of exactly movie counts as a film; any other value, including null,
        // maps as a series.
        val isMovie = details.anime_type == "movie"
        val tmdbId = details.ids.tmdb?.toString() ?: return null
        // The English title is used when present, otherwise title; the id prefix follows the
        // isMovie value above.
        return Movie(
            id = withTvPrefix(tmdbId, isMovie),
            title = details.en_title ?: details.title,
            overview = details.overview ?: "",
            posterPath = poster,
            backdropPath = fanartUrl,
            landscapePoster = posterLandscape.ifEmpty { fanartUrl },
            releaseDate = details.year?.toString() ?: "",
            rating = details.rating ?: 0.0,
            source = MovieSource.TMDB,
            isMovie = isMovie,
            watchStatus = WatchStatus.NOT_STARTED,
            ids = ExternalIds(
                tmdbId = details.ids.tmdb?.toString(),
                imdbId = details.ids.imdb,
                tvdbId = details.ids.tvdb?.toString()
            )
        )
    }
}
