/*
 * Holds a movie-detail response and turns it into the app's MovieDetail model. toMovieDetail takes
 * the director, year, first five cast members, genres and merged external ids from the response.
 * It builds image URLs through MovieService helpers, assembles a Movie and wraps it in a
 * MovieDetail. Missing values become empty strings or zero rather than null. withOverview swaps
 * only the overview text.
 */
package com.talvinex.hegemonlauncher.service.movieservice

import com.talvinex.hegemonlauncher.model.CastMember
import com.talvinex.hegemonlauncher.model.ExternalIds
import com.talvinex.hegemonlauncher.model.Genre
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.service.MovieService

data class MovieDetailResponse(
    val id: Int,
    val title: String,
    val overview: String,
    val poster_path: String?,
    val backdrop_path: String?,
    val release_date: String?,
    val vote_average: Double,
    val genres: List<GenreResponse>,
    val runtime: Int?,
    val credits: CreditsResponse?,
    val images: ImagesResponse?,
    val original_language: String?,
    val external_ids: ExternalIdsResponse?,
    val belongs_to_collection: BelongsToCollectionResponse?,
) {
    companion object {
        /**
         * Returns a copy made by the data class, so the passed response keeps its old overview.
         */
        fun withOverview(response: MovieDetailResponse, overview: String): MovieDetailResponse {
            return response.copy(overview = overview)
        }

        fun toMovieDetail(
            response: MovieDetailResponse,
            movieService: MovieService,
            source: MovieSource,
            sourceList: String,
            rating: Float? = null,
            ids: ExternalIds? = null,
        ): MovieDetail {
            // Picks the first crew entry whose job matches "Director" in any letter case. With no
            // credits or no match, the name is an empty string.
            val directorName = response.credits?.crew
                ?.find { it.job.equals("Director", ignoreCase = true) }?.name ?: ""

            // Keeps the text before the first hyphen, so "1999-03-31" gives 1999. A null date or a
            // non-numeric prefix gives 0.
            val yearStr = response.release_date?.split("-")?.firstOrNull()
            val releaseYear = yearStr?.toIntOrNull() ?: 0

            // Keeps only the first five cast entries in response order. Null character, order,
            // gender and popularity fall back to "", 0, 0 and 0.0.
            val castList = response.credits?.cast
                ?.take(5)
                ?.map { cast ->
                    CastMember(
                        id = cast.id,
                        name = cast.name,
                        character = cast.character ?: "",
                        profilePath = cast.profilePath?.let { MovieService.buildImageUrl("w185", it) },
                        order = cast.order ?: 0,
                        gender = cast.gender ?: 0,
                        popularity = cast.popularity ?: 0.0
                    )
                } ?: emptyList()

            val genres = response.genres.map { genre -> Genre(genre.id, genre.name) }

            // When the response has external_ids, only traktId is taken from the passed ids and
            // every other id comes from the response. Otherwise the passed ids are used unchanged,
            // and they may be null.
            val merged = response.external_ids?.let { ext ->
                ExternalIds(
                    tmdbId = response.id.toString(),
                    imdbId = ext.imdb_id,
                    tvdbId = ext.tvdb_id?.toString(),
                    traktId = ids?.traktId,
                    facebookId = ext.facebook_id,
                    instagramId = ext.instagram_id,
                    twitterId = ext.twitter_id
                )
            } ?: ids

            // The language-aware selection goes into logoPath. The w500 backdrop goes into
            // landscapePoster, separate from the w1280 backdropPath.
            val bestPoster = MovieService.selectPosterUrl(response.images, movieService.preferredLanguage)
            val backdrop = response.backdrop_path?.let { MovieService.resolveImageUrl(it, "w500") } ?: ""

            val posterUrlInternal = response.poster_path?.let { MovieService.buildImageUrl("w500", it) } ?: ""
            val backdropUrlInternal = response.backdrop_path?.let { MovieService.buildImageUrl("w1280", it) } ?: ""

            // A supplied rating overrides vote_average. For example, 7.5f becomes 7.5 whatever the
            // response says.
            val movie = Movie(
                id = response.id.toString(),
                title = response.title,
                overview = response.overview,
                posterPath = posterUrlInternal,
                logoPath = bestPoster,
                backdropPath = backdropUrlInternal,
                landscapePoster = backdrop,
                releaseDate = response.release_date ?: "",
                rating = rating?.toDouble() ?: response.vote_average,
                source = source,
                ids = merged,
                sourceList = sourceList
            )

            val runtime = response.runtime ?: 0

            // Always marked fully loaded, since every detail field is filled here.
            return MovieDetail(
                movie = movie,
                genres = genres,
                cast = castList,
                director = directorName,
                runtime = runtime,
                year = releaseYear,
                sourceList = sourceList,
                isFullyLoaded = true,
            )
        }
    }
}
