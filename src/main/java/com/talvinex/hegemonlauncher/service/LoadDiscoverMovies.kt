/*
 * Passes movie discovery filters straight to tmdbApi.discoverMovies and returns its response
 * unchanged. Only the parameter names differ: minVoteCount becomes voteCountGte, excludeGenres
 * becomes withoutGenres and withOriginalLanguage becomes originalLanguage.
 */
package com.talvinex.hegemonlauncher.service

/**
 * Nothing is caught here, so network errors and cancellation reach the caller; nullable filters
 * such as maxVoteAverage or withGenres are passed through as null.
 */
internal suspend fun MovieService.loadDiscoverMovies(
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
    primaryReleaseYear: Int?,
    releaseDateGte: String?,
    releaseDateLte: String?,
    withOriginalLanguage: String?,
    withCast: String?,
    withCrew: String?,
    withPeople: String?,
    withRuntimeGte: Int?,
    withRuntimeLte: Int?,
    page: Int
) = tmdbApi.discoverMovies(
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
    primaryReleaseYear = primaryReleaseYear,
    releaseDateGte = releaseDateGte,
    releaseDateLte = releaseDateLte,
    originalLanguage = withOriginalLanguage,
    withCast = withCast,
    withCrew = withCrew,
    withPeople = withPeople,
    runtimeGte = withRuntimeGte,
    runtimeLte = withRuntimeLte,
    page = page
)
