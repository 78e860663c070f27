/*
 * Builds MovieDetail records for movies and TV shows from TMDB detail responses, doing the work on
 * the IO dispatcher. getMovieDetails picks the TV or movie endpoint from the id prefix and passes
 * the response to the matching create…FromResponse method. That method maps genres, the first cast
 * members, a director, the year and the runtime, and resolves image URLs. It also picks a logo
 * through MovieService and ImageFallbackManager, fetches external ids and, unless ratings are
 * hidden, pulls extra ratings through OMDBHelper using the IMDb id. The two extension builders at
 * the end skip this pipeline and delegate to toMovieDetail functions on the response types.
 */
package com.talvinex.hegemonlauncher.service.movieservice

import android.content.Context
import com.talvinex.hegemonlauncher.model.CastMember
import com.talvinex.hegemonlauncher.model.ExternalIds
import com.talvinex.hegemonlauncher.model.Genre
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.ImageFallbackManager
import com.talvinex.hegemonlauncher.util.OMDBHelper
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException

/**
 * Without a TMDB api, getMovieDetails returns null before making any request.
 */
class MovieDetailsService(
    internal val context: Context,
    internal val movieService: MovieService,
    internal val tmdbApi: TMDBApi?,
) {
    private val TAG = "MovieDetailsService"
    /**
     * Both helpers are built once from the context and shared by every detail build of this
     * instance.
     */
    private val omdbHelper = OMDBHelper(context)
    private val imageFallbackManager = ImageFallbackManager(context)

    suspend fun getMovieDetails(tmdbId: String, fetchFromApis: Boolean = false, cacheStatus: MovieSource, posterPath: String? = null, offlinePlayedPosition: Float? = null, currentExternalIds: ExternalIds? = null, playbackPosition: Int? = null, playbackDuration: Int? = null, lastPlayedTime: String? = null, hideRatings: Boolean = false): MovieDetail? = withContext(
        AppDispatchers.IO) {
        // A "tv_" prefix selects the TV endpoint; any failure gives null.
        val api = tmdbApi ?: return@withContext null
        // For example, "tv_1399" becomes "1399" for the TV request, and an id without the prefix
        // is sent unchanged.
        val id = tmdbId.removePrefix("tv_")
        // The system language is read once per call, so both endpoints get the same language for
        // that request.
        val language = movieService.cachedSystemLanguage
        try {
            if (tmdbId.startsWith("tv_")) {
                createTvDetailFromResponse(api.getTvDetailsWithDefaults(id, language), cacheStatus, posterPath, offlinePlayedPosition, currentExternalIds, playbackPosition, playbackDuration, lastPlayedTime, hideRatings)
            } else {
                createMovieDetailFromResponse(api.getMovieDetailsWithDefaults(id, language), cacheStatus, posterPath, offlinePlayedPosition, playbackPosition, playbackDuration, lastPlayedTime, hideRatings)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.w(TAG, "getMovieDetails failed for $tmdbId: ${e.message}")
            null
        }
    }
    suspend fun getExternalIds(tmdbId: String, forMovie: Boolean): ExternalIds = withContext(AppDispatchers.IO) {
        // Runs on the IO dispatcher and hands off to the getExternalIds overload that takes the
        // flag first. The named-argument calls further down resolve to this wrapper.
        return@withContext getExternalIds(forMovie, tmdbId)
    }
    /**
     * Always returns null, so callers must handle the missing providers case.
     */
    suspend fun getWatchProviders(): WatchProvidersResponse? = withContext(AppDispatchers.IO) {
        // No content id is given, so there is nothing to ask TMDB for.
        return@withContext null
    }

    suspend fun createMovieDetailFromResponse(
        response: MovieDetailResponse,
        source: MovieSource,
        posterPath: String?,
        offlinePlayedPosition: Float? = null,
        playbackPosition: Int? = null,
        playbackDuration: Int? = null,
        lastPlayedTime: String? = null,
        hideRatings: Boolean = false
    ): MovieDetail {
        // Genres keep the response order. An empty list gives an empty list.
        val genres = response.genres.map { Genre(it.id, it.name) }

        // The first crew member whose job matches "Director" in any case wins. With no credits or
        // no match the director is an empty string.
        val director = response.credits?.crew
            ?.firstOrNull { it.job.equals("Director", ignoreCase = true) }
            ?.name ?: ""

        // Only the first five cast entries, in response order, are kept. Missing character, order,
        // gender or popularity fall back to "" or zero, and profile images are resolved at w185.
        val cast = response.credits?.cast
            ?.take(5)
            ?.map {
                CastMember(
                    id = it.id,
                    name = it.name,
                    character = it.character ?: "",
                    profilePath = it.profilePath?.let { path -> MovieService.resolveImageUrl(path, "w185") },
                    order = it.order ?: 0,
                    gender = it.gender ?: 0,
                    popularity = it.popularity ?: 0.0
                )
            } ?: emptyList()

        val selectedLogo = movieService.selectPosterUrlFor(
            images = response.images,
            primaryLanguage = movieService.primaryLanguage,
            tmdbId = response.id.toString(),
            isMovie = true,
            title = response.title
        )

        // External ids are fetched on every build. Their IMDb id decides below whether extra
        // ratings are looked up.
        val externalIds = getExternalIds(tmdbId = response.id.toString(), forMovie = true)


        val imdbId = externalIds.imdbId
        // The year is the part before the first dash, so "2019-07-26" gives 2019. A null or
        // non-numeric date gives 0.
        val year = response.release_date?.split("-")?.firstOrNull()?.toIntOrNull() ?: 0

        // Ratings are skipped when hidden or when no IMDb id is known, which saves the OMDB
        // lookup.
        val ratings = if (hideRatings || imdbId.isNullOrEmpty()) {
            emptyList()
        } else {
            // The year is passed as text, so a movie with no release date sends "0".
            omdbHelper.extractOMDB(imdbId, response.title, "$year", true, true).ratings
        }
        // The backdrop and landscape poster come from the same backdrop path at w1280 and w500. A
        // missing path leaves both empty.
        val fullMovie = Movie(
            id = response.id.toString(),
            title = response.title,
            overview = response.overview,
            backdropPath = response.backdrop_path?.let { MovieService.resolveImageUrl(it, "w1280") } ?: "",
            landscapePoster = response.backdrop_path?.let { MovieService.resolveImageUrl(it, "w500") } ?: "",
            logoPath = imageFallbackManager.getBestLogo(selectedLogo),
            rating = response.vote_average,
            source = source,
            isMovie = true,
            ids = externalIds,
            posterPath = posterPath ?: "",
            originalLanguage = response.original_language
        )

        // The detail reuses the logo already chosen for the Movie, so both always carry the same
        // URL.
        return MovieDetail(
            movie = fullMovie,
            genres = genres,
            cast = cast,
            director = director,
            runtime = response.runtime ?: 0,
            year = year,
            logoPath = fullMovie.logoPath,

            additionalRatings = ratings,
            progress = offlinePlayedPosition,
            isFullyLoaded = true
        )
    }


    suspend fun createTvDetailFromResponse(response: TvDetailResponse, source: MovieSource, posterPath: String?, offlinePlayedPosition: Float? = null, externalIds: ExternalIds? = null, playbackPosition: Int? = null, playbackDuration: Int? = null, lastPlayedTime: String? = null, hideRatings: Boolean = false): MovieDetail {
        // TV logos are chosen by the tvdbId from the passed-in externalIds, or from freshly
        // fetched ids when none are passed, while movies use the TMDB id.
        val fetchedIds = getExternalIds(response.id.toString(), false)
        val selectedLogo = movieService.selectPosterUrlFor(
            images = response.images,
            primaryLanguage = movieService.primaryLanguage,
            tvdbId = (externalIds ?: fetchedIds).tvdbId,
            isMovie = false,
            title = response.name
        )
        // The logo is chosen once and shared by the Movie and the returned detail.
        val logo = imageFallbackManager.getBestLogo(selectedLogo)
        // The "tv_" prefix on the id, for example "tv_1399", is what routes a later
        // getMovieDetails call back to the TV endpoint.
        val movie = Movie(
            id = "tv_${response.id}",
            title = response.name,
            overview = response.overview,
            backdropPath = response.backdrop_path?.let { MovieService.resolveImageUrl(it, "w1280") } ?: "",
            landscapePoster = response.backdrop_path?.let { MovieService.resolveImageUrl(it, "w500") } ?: "",
            rating = response.vote_average,
            source = source,
            isMovie = false,
            logoPath = logo,
            ids = externalIds ?: fetchedIds,
            posterPath = posterPath ?: "",
            originalLanguage = response.original_language
        )
        val director = response.credits?.crew
            ?.firstOrNull {
                // Crew order decides the result: whichever Creator or Executive Producer appears
                // first is used, without preferring either job.
                it.job.equals("Creator", ignoreCase = true) ||
                        it.job.equals("Executive Producer", ignoreCase = true)
            }?.name ?: ""

        // The first air date is parsed like a movie's release date. "2011-04-17" gives 2011, and a
        // missing date gives 0.
        val year = response.first_air_date
            ?.split("-")?.firstOrNull()?.toIntOrNull() ?: 0
        // Only the first listed episode runtime is used, so [60, 45] gives 60. A null or empty
        // list gives 0.
        val runTime = response.episode_run_time?.firstOrNull() ?: 0

        // The Movie built above keeps the passed-in ids when given; the ratings lookup uses the
        // freshly fetched ones.
        val imdbId = fetchedIds.imdbId

        // The ratings are gated the same way as for movies, but the year is sent with false
        // instead of true in the second argument slot.
        val ratings = if (hideRatings || imdbId.isNullOrEmpty()) {
            emptyList()
        } else {
            omdbHelper.extractOMDB(imdbId, response.name, "$year", false, true).ratings
        }

        val genres = response.genres.map { Genre(it.id, it.name) }
        // The cast is mapped as for movies: the first five entries, with zero or empty defaults
        // and w185 profile images.
        val cast = response.credits?.cast?.take(5)?.map {
            CastMember(
                id = it.id,
                name = it.name,
                character = it.character ?: "",
                profilePath = it.profilePath?.let { path -> MovieService.resolveImageUrl(path, "w185") },
                order = it.order ?: 0,
                gender = it.gender ?: 0,
                popularity = it.popularity ?: 0.0
            )
        } ?: emptyList()

        // TV details always report isFullyLoaded, and progress is only the offline played position
        // passed in.
        return MovieDetail(
            movie = movie,
            genres = genres,
            cast = cast,
            director = director,
            runtime = runTime,
            year = year,
            logoPath = logo,
            additionalRatings = ratings,
            progress = offlinePlayedPosition,
            isFullyLoaded = true
        )
    }

    /** Movie details from a full response, without Trakt rating or ids. */
    fun MovieDetailResponse.buildMovieDetailWithDefaults(source: MovieSource, sourceList: String): MovieDetail =
        MovieDetailResponse.toMovieDetail(this, movieService, source, sourceList)

    /** TV details from a full response; the episode arguments are not part of the result. */
    fun TvDetailResponse.buildTvDetail(
        source: MovieSource, sourceList: String, progress: Float? = null, externalIds: ExternalIds? = null,
        seasonNumber: Int? = null, episodeNumber: Int? = null, episodeTitle: String? = null,
    ): MovieDetail = TvDetailResponse.toMovieDetail(this, movieService, source, sourceList, null, externalIds)
        .copy(progress = progress)
}
