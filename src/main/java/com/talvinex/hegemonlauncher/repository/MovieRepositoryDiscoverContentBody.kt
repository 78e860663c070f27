/*
 * Fetches one page of discover results for movies or TV shows and turns it into a DiscoveryPage of
 * Movie objects. The string query map is read key by key, and numbers are parsed leniently: a
 * missing or non-numeric value falls back to a default or to null. Language falls back to the
 * service's cached system language. Raw results pass through ContentSafetyFilter before mapping.
 * TV ids get a tv_ prefix so they stay distinct from movie ids that share the same number.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.ExternalIds
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.util.ContentSafetyFilter
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlin.coroutines.cancellation.CancellationException

/**
 * Throws only on cancellation: a failed request or a failed mapping both yield an empty page with zero counts.
 */
internal suspend fun MovieRepository.discoverContentBody(
    contentType: String,
    page: Int,
    queryParams: Map<String, String>,
): DiscoveryPage {
    // The request has its own try, so a failed request returns early before any mapping. The
    // paging numbers are taken from the response only when it succeeds.
    val response = try {
        // Any contentType other than the exact string movie takes the TV branch, so "Movie" and
        // "tv" both query TV shows.
        if (contentType == "movie") {
            movieService.discoverMoviesRaw(
                language = queryParams["language"] ?: movieService.cachedSystemLanguage,
                sortBy = queryParams["sort_by"] ?: "popularity.desc",
                voteCountGte = queryParams["vote_count.gte"]?.toIntOrNull() ?: 0,
                voteCountLte = queryParams["vote_count.lte"]?.toIntOrNull() ?: 5000,
                voteAverageGte = queryParams["vote_average.gte"]?.toFloatOrNull() ?: 0f,
                voteAverageLte = queryParams["vote_average.lte"]?.toFloatOrNull(),
                withGenres = queryParams["with_genres"],
                withoutGenres = queryParams["without_genres"],
                withKeywords = queryParams["with_keywords"],
                primaryReleaseYear = queryParams["primary_release_year"]?.toIntOrNull(),
                releaseDateGte = queryParams["primary_release_date.gte"],
                releaseDateLte = queryParams["primary_release_date.lte"],
                withOriginalLanguage = queryParams["with_original_language"],
                withCast = queryParams["with_cast"],
                withCrew = queryParams["with_crew"],
                withPeople = queryParams["with_people"],
                runtimeGte = queryParams["with_runtime.gte"]?.toIntOrNull(),
                runtimeLte = queryParams["with_runtime.lte"]?.toIntOrNull(),
                page = page,
            )
        } else {
            // TV discovery uses first_air_date keys instead of primary_release_date ones and
            // passes no runtime bounds. Vote count still defaults to the range 0 to 5000, so
            // vote_count.gte=abc becomes 0.
            movieService.discoverTvShowsRaw(
                language = queryParams["language"] ?: movieService.cachedSystemLanguage,
                sortBy = queryParams["sort_by"] ?: "popularity.desc",
                voteCountGte = queryParams["vote_count.gte"]?.toIntOrNull() ?: 0,
                voteCountLte = queryParams["vote_count.lte"]?.toIntOrNull() ?: 5000,
                voteAverageGte = queryParams["vote_average.gte"]?.toFloatOrNull() ?: 0f,
                voteAverageLte = queryParams["vote_average.lte"]?.toFloatOrNull(),
                withGenres = queryParams["with_genres"],
                withoutGenres = queryParams["without_genres"],
                withKeywords = queryParams["with_keywords"],
                firstAirDateYear = queryParams["first_air_date_year"]?.toIntOrNull(),
                firstAirDateGte = queryParams["first_air_date.gte"],
                firstAirDateLte = queryParams["first_air_date.lte"],
                withOriginalLanguage = queryParams["with_original_language"],
                withCast = queryParams["with_cast"],
                withCrew = queryParams["with_crew"],
                withPeople = queryParams["with_people"],
                page = page,
            )
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown before the generic catch, which would otherwise swallow it and
        // stop coroutine cancellation from propagating.
        throw e
    } catch (e: Exception) {
        return DiscoveryPage(emptyList(), 0, 0, 0)
    }

    return try {
        // The block check uses the title, or the name for TV results, plus the original title,
        // overview and adult flag. Blocked items are dropped without changing the paging counts,
        // so totalResults can exceed the items returned.
        val movies = response.results
            .filter { !ContentSafetyFilter.isBlocked(it.title ?: it.name, it.originalTitle, it.overview, it.adult) }
            .map { result ->
                Movie(
                    id = if (contentType == "movie") result.id.toString() else "tv_${result.id}",
                    title = result.title ?: result.name ?: "",
                    overview = result.overview ?: "",
                    posterPath = MovieService.buildImageUrl("w500", result.posterPath),
                    backdropPath = MovieService.buildImageUrl("w1280", result.backdropPath),
                    releaseDate = result.releaseDate ?: result.firstAirDate ?: "",
                    rating = result.voteAverage ?: 0.0,
                    source = MovieSource.TMDB,
                    isMovie = contentType == "movie",
                    ids = ExternalIds(tmdbId = result.id.toString()),
                    genreIds = result.genreIds?.toImmutableList() ?: persistentListOf(),
                    voteCount = result.voteCount,
                    popularity = result.popularity,
                )
            }
        // page, totalPages and totalResults are copied unchanged from the response, so a page
        // whose results were all filtered out still reports the server's totals.
        DiscoveryPage(movies, response.page, response.totalPages, response.totalResults)
    } catch (e: Exception) {
        DiscoveryPage(emptyList(), 0, 0, 0)
    }
}
