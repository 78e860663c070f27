/*
 * Thin calls into TMDBApi for people and for title credits, each adding the shared API key and,
 * where the endpoint takes one, the current language from MovieService. No call is wrapped in
 * runCatching, so network, status and parsing failures reach the caller. The credit filters and
 * the known-for selection work on the raw response types.
 */
package com.talvinex.hegemonlauncher.service.movieservice

import com.talvinex.hegemonlauncher.service.MovieService
import java.util.Calendar

/** TMDB people: details, images, credits and the "known for" selection. */
class PersonService(
    private val movieService: MovieService,
    private val api: TMDBApi,
) {
    private val key = MovieService.API_KEY
    private val lang: String get() = movieService.cachedSystemLanguage

    suspend fun getPersonDetails(personId: Int): PersonDetailsResponse = api.getPersonDetails(personId, key, lang, null)

    /**
     * Images are requested with no language parameter.
     */
    suspend fun getPersonImages(personId: Int): PersonImagesResponse = api.getPersonImages(personId, key)

    suspend fun getPersonMovieCredits(personId: Int): PersonMovieCreditsResponse = api.getPersonMovieCredits(personId, key, lang)

    suspend fun getPersonTvCredits(personId: Int): PersonTvCreditsResponse = api.getPersonTvCredits(personId, key, lang)

    /** Directing credits: movies first, TV second. */
    suspend fun getPersonCredits(personId: Int): Pair<List<PersonMovieCrewResponse>, List<PersonTvCrewResponse>> {
        // Directors are matched by job, ignoring case; the movie and TV credit requests run one
        // after the other.
        val movies = getPersonMovieCredits(personId).crew.filter { it.job.equals("Director", ignoreCase = true) }
        val tv = getPersonTvCredits(personId).crew.filter { it.job.equals("Director", ignoreCase = true) }
        return movies to tv
    }

    /** Writing credits: movies first, TV second. */
    suspend fun getPersonWritingCredits(personId: Int): Pair<List<PersonMovieCrewResponse>, List<PersonTvCrewResponse>> {
        // Matched by department rather than job, so every writing role is included.
        val movies = getPersonMovieCredits(personId).crew.filter { it.department.equals("Writing", ignoreCase = true) }
        val tv = getPersonTvCredits(personId).crew.filter { it.department.equals("Writing", ignoreCase = true) }
        return movies to tv
    }

    suspend fun getPersonKnownFor(personId: Int, limit: Int, knownForDepartment: String): List<KnownForEntry> {
        // One combined-credits request supplies both cast and crew, and the current calendar year
        // is passed to KnownForSelector.
        val credits = api.getPersonCombinedCredits(personId, key, lang)
        return KnownForSelector.selectKnownFor(credits.cast, credits.crew, knownForDepartment,
            Calendar.getInstance().get(Calendar.YEAR), limit)
    }

    /**
     * The cast and crew getters each issue their own credits request, so fetching both means two
     * calls.
     */
    suspend fun getMovieFullCast(movieId: String): List<CastResponse> = api.getMovieCredits(movieId, key, lang).cast
    suspend fun getTvFullCast(tvId: String): List<CastResponse> = api.getTvCredits(tvId, key, lang).cast
    suspend fun getMovieCrew(movieId: String): List<CrewResponse> = api.getMovieCredits(movieId, key, lang).crew
    suspend fun getTvCrew(tvId: String): List<CrewResponse> = api.getTvCredits(tvId, key, lang).crew
}
