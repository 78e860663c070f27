/*
 * Holds a TV show's detail payload in snake_case fields and converts it into the app's MovieDetail
 * model. toMovieDetail builds external IDs, then a Movie summary with resolved image URLs. It then
 * derives the year, runtime, creator and a short cast list and assembles them into the
 * MovieDetail. The traktRating and traktExternalIds arguments override or stand in for payload
 * values. copyWithOverview returns a copy with only the overview replaced.
 */
package com.talvinex.hegemonlauncher.service.movieservice

import com.talvinex.hegemonlauncher.model.CastMember
import com.talvinex.hegemonlauncher.model.ExternalIds
import com.talvinex.hegemonlauncher.model.Genre
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.service.MovieService

data class TvDetailResponse(
    val id: Int,
    val name: String,
    val overview: String,
    val poster_path: String?,
    val backdrop_path: String?,
    val first_air_date: String?,
    val vote_average: Double,
    val genres: List<GenreResponse>,
    val episode_run_time: List<Int>?,
    val credits: CreditsResponse?,
    val images: ImagesResponse?,
    val seasons: List<SeasonResponse>?,
    val original_language: String?,
    val external_ids: ExternalIdsResponse?,
    val last_episode_to_air: EpisodeResponse?,
    val next_episode_to_air: EpisodeResponse?,
) {
    companion object {
        fun toMovieDetail(response: TvDetailResponse, movieService: MovieService, source: MovieSource, sourceList: String, traktRating: Float?, traktExternalIds: ExternalIds?): MovieDetail {
            val ext = response.external_ids
            // When the payload has external_ids, a fresh ExternalIds is built from them and only
            // traktId comes from traktExternalIds; otherwise traktExternalIds is used whole and
            // may be null.
            val externalIds = if (ext != null) {
                ExternalIds(
                    tmdbId = response.id.toString(),
                    imdbId = ext.imdb_id,
                    tvdbId = ext.tvdb_id?.toString(),
                    traktId = traktExternalIds?.traktId,
                    facebookId = ext.facebook_id,
                    instagramId = ext.instagram_id,
                    twitterId = ext.twitter_id,
                )
            } else traktExternalIds

            val movie = Movie(
                id = response.id.toString(),
                title = response.name,
                overview = response.overview,
                posterPath = response.poster_path?.let { MovieService.resolveImageUrl(it, "w500") } ?: "",
                backdropPath = response.backdrop_path?.let { MovieService.resolveImageUrl(it, "w1280") } ?: "",
                landscapePoster = response.backdrop_path?.let { MovieService.resolveImageUrl(it, "w500") } ?: "",
                releaseDate = response.first_air_date ?: "",
                rating = traktRating?.toDouble() ?: response.vote_average,
                source = source,
                isMovie = false,
                sourceList = sourceList,
                ids = externalIds,
            )

            // Keeps the text before the first dash, so "2011-04-17" gives 2011; a null or
            // non-numeric date gives 0.
            val firstAirYear = response.first_air_date?.split("-")?.firstOrNull()?.toIntOrNull() ?: 0
            // Only the first listed episode runtime counts; a null or empty list gives 0.
            val episodeRuntime = response.episode_run_time?.firstOrNull() ?: 0

            // First crew member credited as creator or executive producer
            val creator = response.credits?.crew?.firstOrNull {
                // Matching is case-insensitive; with no match the director field gets an empty
                // string.
                it.job.equals("Creator", ignoreCase = true) || it.job.equals("Executive Producer", ignoreCase = true)
            }?.name ?: ""

            return MovieDetail(
                movie = movie,
                genres = response.genres.map { com.talvinex.hegemonlauncher.model.Genre(it.id, it.name) },
                cast = response.credits?.cast?.take(5)?.map {
                    // Only the first five cast entries are kept; a null character becomes "" and a
                    // null profile path leaves the image null; buildImageUrl takes the size first,
                    // unlike resolveImageUrl.
                    CastMember(it.id, it.name, it.character ?: "", it.profilePath?.let { path -> MovieService.buildImageUrl("w185", path) })
                } ?: emptyList(),
                director = creator,
                runtime = episodeRuntime,
                year = firstAirYear,
                sourceList = sourceList,
            )
        }

        fun copyWithOverview(response: TvDetailResponse, overview: String): TvDetailResponse {
            // Data class copy is shallow, so the lists and nested responses are shared with the
            // original.
            return response.copy(overview = overview)
        }
    }
}
