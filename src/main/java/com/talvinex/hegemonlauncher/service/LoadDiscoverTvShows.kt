/*
 * Passes TV discovery filters to tmdbApi.discoverTv and returns its response. It matches the movie
 * version, except that a first-air-date year and bounds replace the release-date filters and there
 * are no runtime bounds.
 */
package com.talvinex.hegemonlauncher.service

/**
 * There is no error handling, so exceptions and cancellation propagate; null filters are forwarded
 * as null, and excludeGenres is sent as withoutGenres.
 */
internal suspend fun MovieService.loadDiscoverTvShows(
    language: String,
    sortBy: String,
    includeAdult: Boolean,
    minVoteCount: Int,
    maxVoteCount: Int,
    minVoteAverage: Float,
    maxVoteAverage: Float?,
    withGenres: String?,
    excludeGenres: String?,
    withKeywords: String?,
    firstAirDateYear: Int?,
    firstAirDateGte: String?,
    firstAirDateLte: String?,
    withOriginalLanguage: String?,
    withCast: String?,
    withCrew: String?,
    withPeople: String?,
    page: Int
) = tmdbApi.discoverTv(
    apiKey = "YOUR_TMDB_API_KEY",
    language = language,
    sortBy = sortBy,
    includeAdult = includeAdult,
    voteCountGte = minVoteCount,
    voteCountLte = maxVoteCount,
    voteAverageGte = minVoteAverage,
    voteAverageLte = maxVoteAverage,
    withGenres = withGenres,
    withoutGenres = excludeGenres,
    withKeywords = withKeywords,
    firstAirDateYear = firstAirDateYear,
    firstAirDateGte = firstAirDateGte,
    firstAirDateLte = firstAirDateLte,
    originalLanguage = withOriginalLanguage,
    withCast = withCast,
    withCrew = withCrew,
    withPeople = withPeople,
    page = page
)
