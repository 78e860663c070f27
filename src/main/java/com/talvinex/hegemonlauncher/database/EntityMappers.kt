/*
 * Converts between MovieEntity database rows and the app's Movie and MovieDetail models, in both
 * directions. Ratings, genres and cast are stored as JSON text and written and read with one
 * shared Gson instance. Malformed JSON falls back to an empty list or null instead of throwing. A
 * YouTube item is recognised by a "youtube_" id prefix, and its youtube id and source list travel
 * through the traktId and sourceList columns. toEntities and toMovieDetail build on the
 * single-movie mappers and add an optional detail row.
 */
package com.talvinex.hegemonlauncher.database

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talvinex.hegemonlauncher.model.CastMember
import com.talvinex.hegemonlauncher.model.ExternalIds
import com.talvinex.hegemonlauncher.model.Genre
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.model.MovieRating
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.model.WatchStatus
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

private val gson = Gson()

/**
 * Null, empty, "[]" and "null" return an empty list without calling Gson. Any parse exception also
 * yields an empty list, so bad stored ratings never fail a read.
 */
private fun parseAdditionalRatings(json: String?): ImmutableList<MovieRating> {
  if (json.isNullOrEmpty() || json == "[]" || json == "null") return persistentListOf()
  return try {
    // The anonymous TypeToken subclass keeps the generic List<MovieRating> type so Gson can build
    // MovieRating objects.
    val type = object : TypeToken<List<MovieRating>>() {}.type
    gson.fromJson<List<MovieRating>>(json, type)?.toImmutableList() ?: persistentListOf()
  } catch (_: Exception) {
    persistentListOf()
  }
}

/**
 * For example, [18, 35] becomes "[18,35]", which toMovie's bracket-stripping parser reads back as
 * the same list.
 */
fun genreIdsToJson(genreIds: ImmutableList<Int>): String = gson.toJson(genreIds.toList())

fun MovieEntity.toMovie(): Movie {
  // The source depends only on the id prefix: "youtube_abc" gives YOUTUBE, while "tv_1399" or
  // "550" gives TMDB.
  val movieSource = if (movieId.startsWith("youtube_")) MovieSource.YOUTUBE else MovieSource.TMDB
  // This is the reverse of toMovieEntity, which stores a YouTube item's youtubeId in the traktId
  // column.
  val space2025YoutubeId = if (movieSource == MovieSource.YOUTUBE) traktId?.toLong() else null

  if (movieSource == MovieSource.YOUTUBE) {
    AppLogger.d("ModelMapper", "YouTube DB->Model: movieId=$movieId sourceList=$sourceList traktId=$traktId youtubeId=$space2025YoutubeId")
  }
  // genreSet holds the parsed additional ratings, not genres.
  val genreSet = parseAdditionalRatings(additionalRatings)
  AppLogger.d("ModelMapper", "toMovie(): additionalRatings json=$additionalRatings parsed=${genreSet.size} items")
  if (genreSet.isNotEmpty()) {
    val summary = genreSet.joinToString(", ") { "${it.source}=${it.value}" }
    AppLogger.d("ModelMapper", "Ratings for $movieId: [$summary]")
  }

  // sourceList goes to exactly one of sourceList or youtubeSourceList, chosen by source. A
  // progress of 0 or less maps to null. Unrecognised watchStatus strings become NOT_STARTED.
  return Movie(
    id = movieId,
    title = title,
    originalTitle = originalTitle,
    overview = overview,
    posterPath = posterPath ?: "",
    backdropPath = backdropPath ?: "",
    landscapePoster = landscapePoster ?: "",
    logoPath = logoPath ?: "",
    releaseDate = releaseDate ?: "",
    rating = rating,
    source = movieSource,
    isMovie = mediaType == "movie",
    progress = if (progress > 0) progress.toFloat() else null,
    watchStatus = when (watchStatus) {
      "WATCHED" -> WatchStatus.WATCHED; "IN_PROGRESS" -> WatchStatus.IN_PROGRESS; else -> WatchStatus.NOT_STARTED
    },
    ids = ExternalIds(
      tmdbId = tmdbId?.toString(),
      imdbId = imdbId,
      traktId = traktId?.toString()
    ),
    seasonNumber = seasonNumber,
    episodeNumber = episodeNumber,
    sourceList = if (movieSource != MovieSource.YOUTUBE) sourceList else null,
    youtubeSourceList = if (movieSource == MovieSource.YOUTUBE) sourceList else null,
    additionalRatings = genreSet,
    originalLanguage = originalLanguage,
    genreIds = genreIds?.let { str ->
      // Parse JSON: "[18, 35]"
      try {
        // Example: " [18, 35] " becomes "18, 35" and then [18, 35]. "[]" gives null rather than an
        // empty list. Entries that are not numbers are dropped, so "[18, x]" gives [18].
        val cleaned = str.trim().removeSurrounding("[", "]")
        if (cleaned.isEmpty()) null
        else cleaned.split(",").mapNotNull { it.trim().toIntOrNull() }.toImmutableList()
      } catch (_: Exception) { null }
    },
    voteCount = voteCount,
    popularity = popularity,
    hasRealLandscapePoster = hasRealLandscapePoster,
    youtubeId = space2025YoutubeId
  )
}

/**
 * The passed timestamp is written to the row's timestamp; progressUpdatedAt starts at 0.
 */
fun Movie.toMovieEntity(lastSyncedAt: Long): MovieEntity {
  if (source == MovieSource.YOUTUBE) {
    AppLogger.d("ModelMapper", "YouTube Model->Entity: movieId=$id youtubeSourceList=$youtubeSourceList isMovie=$isMovie youtubeId=$youtubeId progress=$progress watchStatus=$watchStatus")
  }
  // When ids has no numeric tmdbId, the model id is used with any "tv_" prefix removed. "tv_1399"
  // gives 1399, and "youtube_abc" gives null.
  val tmdbIdInt = ids?.tmdbId?.toIntOrNull()
    ?: id.removePrefix("tv_").toIntOrNull()
  // YouTube entries keep their youtube id in the Trakt id column
  val traktIdInt = if (source == MovieSource.YOUTUBE) youtubeId?.toInt() else ids?.traktId?.toIntOrNull()

  // Empty image and date strings are stored as null, which toMovie turns back into "". A null
  // progress is stored as 0.0, which toMovie reads back as null.
  return MovieEntity(
    movieId = id,
    tmdbId = tmdbIdInt,
    traktId = traktIdInt,
    imdbId = ids?.imdbId,
    title = title,
    originalTitle = originalTitle,
    overview = overview,
    posterPath = posterPath,
    logoPath = logoPath.ifEmpty { null },
    backdropPath = backdropPath.ifEmpty { null },
    landscapePoster = landscapePoster.ifEmpty { null },
    inCollection = isInCollection,
    releaseDate = releaseDate.ifEmpty { null },
    rating = rating,
    voteCount = voteCount ?: 0,
    popularity = popularity ?: 0.0,
    genreIds = genreIds?.let { genreIdsToJson(it) },
    mediaType = if (isMovie) "movie" else "tv",
    originalLanguage = originalLanguage,
    additionalRatings = additionalRatings?.let { gson.toJson(it.toList()) },
    sourceList = if (source == MovieSource.YOUTUBE) youtubeSourceList else sourceList,
    seasonNumber = seasonNumber,
    episodeNumber = episodeNumber,
    progress = (progress ?: 0.0f).toDouble(),
    watchStatus = when (watchStatus) {
      // Any status other than WATCHED or IN_PROGRESS is stored as "NOT_STARTED".
      WatchStatus.WATCHED -> "WATCHED"; WatchStatus.IN_PROGRESS -> "IN_PROGRESS"; else -> "NOT_STARTED"
    },
    progressUpdatedAt = 0L,
    timestamp = lastSyncedAt
  ).also {
    if (source == MovieSource.YOUTUBE) {
      AppLogger.d("ModelMapper", "YouTube Model->Entity: movieId='${it.movieId}' (id='$id') isMovie=$isMovie sourceList='${it.sourceList}'")
    }
  }
}

/**
 * Requires movie to be non-null; the !! throws otherwise. Both rows are stamped with the current
 * time. The detail-level progress takes precedence over the movie's own progress, with 0 as the
 * last fallback.
 */
fun MovieDetail.toEntities(): Pair<MovieEntity, MovieDetailEntity?> {
  val updatedAt = System.currentTimeMillis()
  val entity = movie!!.toMovieEntity(updatedAt).copy(
    progress = (progress ?: movie?.progress ?: 0.0f).toDouble(),
  )

  // A detail row is produced only when the detail is fully loaded or has genres or cast; otherwise
  // null is returned. Only the first 10 cast members are serialized.
  val detail = if (isFullyLoaded || genres.isNotEmpty() || cast.isNotEmpty()) {
    MovieDetailEntity(
      genresJson = if (genres.isNotEmpty()) gson.toJson(genres) else null,
      castJson = if (cast.isNotEmpty()) gson.toJson(cast.take(10)) else null,
      crewJson = null,
      director = director.takeIf { it.isNotEmpty() },
      runtime = runtime.takeIf { it > 0 },
      budget = null,
      revenue = null,
      trailerUrl = trailerUrl.takeIf { it.isNotEmpty() },
      tagline = null,
      id = 0,
      movieId = 0,
      homepage = null,
      status = null,
      isFullyLoaded = isFullyLoaded
    )
  } else null

  return Pair(entity, detail)
}

/**
 * entity may be null, in which case genres, cast, director, runtime and trailer fall back to empty
 * values and isFullyLoaded is false.
 */
fun MovieEntity.toMovieDetail(entity: MovieDetailEntity?): MovieDetail {
  val baseMovie = toMovie()
  // Unparsable or empty genre JSON yields an empty list rather than an exception.
  val genresList = entity?.genresJson?.let {
    if (it.isEmpty()) emptyList() else try {
      gson.fromJson<List<Genre>>(it, object : TypeToken<List<Genre>>() {}.type) ?: emptyList()
    } catch (_: Exception) { emptyList() }
  } ?: emptyList()
  val castList = entity?.castJson?.let {
    if (it.isEmpty()) emptyList() else try {
      gson.fromJson<List<CastMember>>(it, object : TypeToken<List<CastMember>>() {}.type) ?: emptyList()
    } catch (_: Exception) { emptyList() }
  } ?: emptyList()

  // year is taken from the first four characters of releaseDate: "2019-05-01" gives 2019. A null
  // or non-numeric prefix gives 0.
  return MovieDetail(
    movie = baseMovie,
    genres = genresList,
    cast = castList,
    director = entity?.director ?: "",
    runtime = entity?.runtime ?: 0,
    year = releaseDate?.substring(0, 4)?.toIntOrNull() ?: 0,
    trailerUrl = entity?.trailerUrl ?: "",
    logoPath = logoPath ?: "",
    landscapePoster = landscapePoster,
    additionalRatings = parseAdditionalRatings(additionalRatings).toList(),
    sourceList = sourceList ?: "",
    progress = if (progress > 0) progress.toFloat() else null,
    isFullyLoaded = entity?.isFullyLoaded ?: false
  )
}
