package com.talvinex.hegemonlauncher.rating

/**
 * What a rating is given to. [isTmdbId] is true for a movie id and false for a series
 * (optionally narrowed to [season] / [episode]).
 */
data class RatingTarget(
    val tmdbId: Int,
    val isTmdbId: Boolean = true,
    val season: Int? = null,
    val episode: Int? = null,
) {
    companion object {
        /** "603" is a movie, "tv_1399" a series; anything else is not ratable (null). */
        fun parseMovieId(movieId: String): RatingTarget? {
            if (movieId.startsWith("tv_")) {
                return movieId.removePrefix("tv_").toIntOrNull()?.let { RatingTarget(it, isTmdbId = false) }
            }
            return movieId.toIntOrNull()?.let { RatingTarget(it, isTmdbId = true) }
        }
    }
}
