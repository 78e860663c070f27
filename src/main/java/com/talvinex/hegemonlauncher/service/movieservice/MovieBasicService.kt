/*
 * Loads details for one TMDB movie or TV show and maps them into the app's Movie and MovieDetail
 * models. Both methods switch to the IO dispatcher and fetch details in the language cached on
 * MovieService. They refetch in en-US only to replace an overview that is too short. MovieService
 * supplies the length check, the poster choice and the image URL building, while tmdbApi supplies
 * the responses. Any failure outside the English fallback is logged and rethrown.
 */
package com.talvinex.hegemonlauncher.service.movieservice

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.withContext

/**
 * 电影/电视剧详情获取服务，从 TMDB 获取详情。
 */
class MovieBasicService(
    private val movieService: MovieService,
    private val tmdbApi: TMDBApi,
) {
    /**
     * Tag passed to every AppLogger call in this class.
     */
    private val TAG = "MovieBasicService"

    /**
     * The result is built from a single response in the system language; a second request is made
     * only for the overview fallback.
     */
    suspend fun getMovie(movieId: String): MovieDetail = withContext(AppDispatchers.IO) {
        try {
            AppLogger.d(TAG, "获取电影详情: $movieId")

            val systemLanguage = movieService.cachedSystemLanguage
            var movieResponse = tmdbApi.getMovieDetailsWithDefaults(
                movieId,
                systemLanguage
            )

            // 简介过短且非英文时，尝试使用英文简介
            var finalOverview = movieResponse.overview
            // The fallback runs only when isQueryTooShort flags the overview and the language is
            // not exactly "en-US". An English overview that is null or empty is ignored, and a
            // failed English request is only logged, so the original overview is kept either way.
            if (movieService.isQueryTooShort(finalOverview) && systemLanguage != "en-US") {
                try {
                    val enResponse = tmdbApi.getMovieDetailsWithDefaults(movieId, "en-US")
                    if (!enResponse.overview.isNullOrEmpty()) {
                        finalOverview = enResponse.overview
                    }
                } catch (e: Exception) {
                    AppLogger.w(TAG, "获取英文简介失败: ${e.message}")
                }
            }

            val images = movieResponse.images
            // The logo field takes whatever selectPosterUrlFor picks from the image set for the
            // current language, not the plain poster_path.
            val finalPosterUrl = movieService.selectPosterUrlFor(images, systemLanguage)

            // The poster uses size w500, and the backdrop uses w1280. The landscape poster is the
            // same backdrop path at w500. A missing path becomes an empty string rather than null.
            val movie = Movie(
                id = movieResponse.id.toString(),
                title = movieResponse.title,
                posterPath = movieResponse.poster_path?.let { MovieService.resolveImageUrl(it, "w500") } ?: "",
                logoPath = finalPosterUrl,
                backdropPath = movieResponse.backdrop_path?.let { MovieService.resolveImageUrl(it, "w1280") } ?: "",
                landscapePoster = movieResponse.backdrop_path?.let { MovieService.resolveImageUrl(it, "w500") } ?: "",
                overview = finalOverview,
                rating = movieResponse.vote_average,
                releaseDate = movieResponse.release_date ?: "",
                source = MovieSource.TMDB,
                isMovie = true
            )

            // The year is the text before the first hyphen of release_date, so "2019-05-24" gives
            // 2019. A null date or a non-numeric prefix gives 0.
            val movieDetail = MovieDetail(
                movie = movie,
                year = movieResponse.release_date?.split("-")?.firstOrNull()?.toIntOrNull() ?: 0
            )

            movieDetail
        } catch (e: Exception) {
            AppLogger.e(TAG, "获取电影详情时发生异常: ${e.message}", e)
            // The exception is rethrown after logging, so callers still see the failure.
            throw e
        }
    }

    /**
     * Same flow as getMovie, but it reads the TV fields name and first_air_date and marks the
     * result with isMovie false.
     */
    suspend fun getTvShow(tvId: String): MovieDetail = withContext(AppDispatchers.IO) {
        try {
            AppLogger.d(TAG, "获取电视剧详情: $tvId")

            val systemLanguage = movieService.cachedSystemLanguage
            var tvResponse = tmdbApi.getTvDetailsWithDefaults(
                tvId,
                systemLanguage
            )

            // 简介过短且非英文时，尝试使用英文简介
            var finalOverview = tvResponse.overview
            if (movieService.isQueryTooShort(finalOverview) && systemLanguage != "en-US") {
                try {
                    val enResponse = tmdbApi.getTvDetailsWithDefaults(tvId, "en-US")
                    if (!enResponse.overview.isNullOrEmpty()) {
                        finalOverview = enResponse.overview
                    }
                } catch (e: Exception) {
                    AppLogger.w(TAG, "获取英文简介失败: ${e.message}")
                }
            }

            val images = tvResponse.images
            val finalPosterUrl = movieService.selectPosterUrlFor(images, systemLanguage)

            // The id is prefixed with "tv_" so that TMDB id 1399 becomes "tv_1399". This keeps it
            // apart from a movie with the same numeric id.
            val movie = Movie(
                id = "tv_${tvResponse.id}",
                title = tvResponse.name,
                posterPath = tvResponse.poster_path?.let { MovieService.resolveImageUrl(it, "w500") } ?: "",
                logoPath = finalPosterUrl,
                backdropPath = tvResponse.backdrop_path?.let { MovieService.resolveImageUrl(it, "w1280") } ?: "",
                landscapePoster = tvResponse.backdrop_path?.let { MovieService.resolveImageUrl(it, "w500") } ?: "",
                overview = finalOverview,
                rating = tvResponse.vote_average,
                releaseDate = tvResponse.first_air_date ?: "",
                source = MovieSource.TMDB,
                isMovie = false
            )

            val tvDetail = MovieDetail(
                movie = movie,
                year = tvResponse.first_air_date?.split("-")?.firstOrNull()?.toIntOrNull() ?: 0
            )

            tvDetail
        } catch (e: Exception) {
            AppLogger.e(TAG, "获取电视剧详情时发生异常: ${e.message}", e)
            throw e
        }
    }
}
