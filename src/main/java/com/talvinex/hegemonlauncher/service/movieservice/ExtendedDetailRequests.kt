package com.talvinex.hegemonlauncher.service.movieservice

import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.service.MovieService

/** The details built by [getExtendedMovieDetails]. */
typealias ContentDetail = MovieDetail

/** Full TMDB movie details (credits, images, keywords, external ids) in [language]. */
suspend fun MovieService.getExtendedMovieResponse(movieId: String, language: String): MovieDetailResponse =
    tmdbApi.getMovieDetailsWithDefaults(movieId, language)

suspend fun MovieService.getExtendedEnglishMovieResponse(movieId: String): MovieDetailResponse =
    getExtendedMovieResponse(movieId, "en-US")

/** Full TMDB TV details (credits, images, keywords, external ids) in [language]. */
suspend fun MovieService.getExtendedTvResponse(tvId: String, language: String): TvDetailResponse =
    tmdbApi.getTvDetailsWithDefaults(tvId, language)

suspend fun MovieService.getExtendedEnglishTvResponse(tvId: String): TvDetailResponse =
    getExtendedTvResponse(tvId, "en-US")

fun MovieDetailResponse.withOverview(overview: String): MovieDetailResponse =
    MovieDetailResponse.withOverview(this, overview)

fun TvDetailResponse.copyWithOverview(overview: String): TvDetailResponse =
    TvDetailResponse.copyWithOverview(this, overview)
