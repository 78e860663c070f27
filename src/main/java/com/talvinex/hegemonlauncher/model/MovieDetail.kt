package com.talvinex.hegemonlauncher.model

/**
 * Full details of a [Movie]. The parameter order is the one positional callers rely on.
 * Progress here takes precedence over the movie's own progress.
 */
data class MovieDetail(
    val movie: Movie?,
    val genres: List<Genre> = emptyList(),
    val cast: List<CastMember> = emptyList(),
    val director: String = "",
    val runtime: Int = 0,
    val year: Int = 0,
    val trailerUrl: String = "",
    val logoPath: String = "",
    val landscapePoster: String? = null,
    val additionalRatings: List<MovieRating> = emptyList(),
    val sourceList: String = "",
    val progress: Float? = null,
    val isFullyLoaded: Boolean = false,
    /** The title's tagline, when the source gives one. */
    val tagline: String? = null
) {
    /** Full logo URL: the detail's own logo, else the movie's. */
    val logoUrl: String get() = if (logoPath.isBlank()) movie?.logoUrl.orEmpty() else logoPath.let {
        if (it.startsWith("http") || it.startsWith("content:") || it.startsWith("file:") || it.startsWith("android.resource:")) it else "https://image.tmdb.org/t/p/w500$it"
    }

    val backdropPath: String? get() = movie?.backdropPath

    val ratings: List<MovieRating> get() = additionalRatings
}
