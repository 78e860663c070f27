package com.talvinex.hegemonlauncher.model

import kotlinx.collections.immutable.ImmutableList

/**
 * A movie or TV show as the rows, caches and detail screens use it. The parameter order is the
 * one positional callers (Java included) rely on; every parameter after isMovie has a default.
 * Image fields hold either a TMDB path ("/abc.jpg") or a full URL.
 */
data class Movie(
    val id: String,
    val title: String,
    val originalTitle: String? = null,
    val overview: String = "",
    val posterPath: String = "",
    val backdropPath: String = "",
    val landscapePoster: String = "",
    val logoPath: String = "",
    val releaseDate: String = "",
    val rating: Double = 0.0,
    val source: MovieSource = MovieSource.TMDB,
    val isMovie: Boolean = true,
    val progress: Float? = null,
    val watchStatus: WatchStatus = WatchStatus.NOT_STARTED,
    val ids: ExternalIds? = null,
    val seasonNumber: Int? = null,
    val episodeNumber: Int? = null,
    val sourceList: String? = null,
    val youtubeSourceList: String? = null,
    val additionalRatings: ImmutableList<MovieRating>? = null,
    val originalLanguage: String? = null,
    val genreIds: ImmutableList<Int>? = null,
    val voteCount: Int? = null,
    val popularity: Double? = null,
    val hasRealLandscapePoster: Boolean = false,
    val youtubeId: Long? = null,
    val isPlaceholder: Boolean = false,
    val isInCollection: Boolean = false
) {
    /** Full poster URL (TMDB w500 for a bare path), "" when there is none. */
    val posterUrl: String get() = imageUrl(posterPath, "w500")

    /** Full backdrop URL (TMDB w1280 for a bare path), "" when there is none. */
    val backdropUrl: String get() = imageUrl(backdropPath, "w1280")

    /** Full logo URL (TMDB w500 for a bare path), "" when there is none. */
    val logoUrl: String get() = imageUrl(logoPath, "w500")

    /** Full landscape still URL (TMDB w780 for a bare path), "" when there is none. */
    val thumbnailUrl: String get() = imageUrl(landscapePoster, "w780")

    /** The key rows, caches and card tags use for this item: its id. */
    val key: String get() = id

    val externalIds: ExternalIds? get() = ids

    val imdbId: String? get() = ids?.imdbId

    /** The TMDB id from the external ids, else the item's own id. */
    val tmdbId: String get() = ids?.tmdbId ?: id

    val isTvShow: Boolean get() = !isMovie

    val isSeries: Boolean get() = !isMovie

    /** A media-server row item (id "ms~<serverUid>~<remoteId>"), which plays straight from its server. */
    val isDirectPlayable: Boolean get() = id.startsWith("ms~")

    val voteAverage: Double get() = rating

    /** The first four characters of releaseDate ("2019-05-01" gives "2019"). */
    val year: String get() = releaseDate.take(4)

    val season: Int? get() = seasonNumber

    val episode: Int? get() = episodeNumber

    private fun imageUrl(path: String, size: String): String = when {
        path.isBlank() -> ""
        path.startsWith("http") || path.startsWith("content:") || path.startsWith("file:") || path.startsWith("android.resource:") -> path
        else -> "https://image.tmdb.org/t/p/$size$path"
    }
}
