package com.talvinex.hegemonlauncher.service.movieservice

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.service.MovieService
import kotlinx.coroutines.coroutineScope

/**
 * Similar titles ranked by shared keywords: candidates come from TMDB similar ids and are scored
 * by [SimilarRankedJobs]; [ScoreDescendingComparator] orders them.
 */
class UtilsService(
    val movieService: MovieService,
    val tmdbApi: TMDBApi,
) {
    class SimilarCandidate(
        val id: Int,
        var score: Double = 0.0,
        var movie: Movie? = null,
    )

    suspend fun getSimilarRanked(id: String, limit: Int, isMovie: Boolean): List<Movie> = coroutineScope {
        val cleanId = id.removePrefix("tv_")
        val lang = movieService.cachedSystemLanguage
        val key = MovieService.API_KEY
        val keywords = runCatching {
            (if (isMovie) tmdbApi.getMovieKeywords(cleanId, key) else tmdbApi.getTvKeywords(cleanId, key)).allKeywords
        }.getOrDefault(emptyList()).take(MAX_KEYWORDS)
        // Genres and year of the source title steer the ordering.
        val (genres, date) = runCatching {
            if (isMovie) tmdbApi.getMovieDetailsSummary(cleanId, key, lang, null).let { it.genres to it.release_date }
            else tmdbApi.getTvDetails(cleanId, key, lang, null).let { it.genres to it.first_air_date }
        }.getOrDefault(emptyList<GenreResponse>() to null)
        val candidates = LinkedHashMap<Int, SimilarCandidate>()
        with(SimilarRankedJobs(keywords, isMovie, this@UtilsService, key, lang, cleanId, candidates)) { execute() }
        val baseYear = date?.take(4)?.toIntOrNull()
        candidates.values.sortedWith(ScoreDescendingComparator(genres.map { it.id }.toSet(), isMovie, baseYear, YEAR_SPAN))
            .mapNotNull { it.movie }
            .take(limit)
    }

    /** Discover results tagged with one keyword. */
    internal suspend fun keywordSimilar(keyword: KeywordItem, key: String, lang: String, isMovie: Boolean): List<MovieResult> =
        runCatching {
            if (isMovie) tmdbApi.discoverMovies(key, lang, voteCountGte = 50, withKeywords = keyword.id.toString(), page = 1).results
            else tmdbApi.discoverTv(key, lang, voteCountGte = 50, withKeywords = keyword.id.toString(), page = 1).results
        }.getOrDefault(emptyList())

    companion object {
        private const val MAX_KEYWORDS = 5
        private const val YEAR_SPAN = 15
    }
}

internal suspend fun keywordSimilar(isMovie: Boolean, service: UtilsService, keyword: KeywordItem, key: String, lang: String): List<MovieResult> =
    service.keywordSimilar(keyword, key, lang, isMovie)

/**
 * Adds results to [candidates], skipping the source title; a title seen again gains [baseScore]
 * plus one. Strict-language results must have the UI language as their original language.
 */
internal fun SimilarRankedJobs.addCandidates(
    candidates: LinkedHashMap<Int, UtilsService.SimilarCandidate>,
    cleanId: String,
    results: List<MovieResult>,
    strictLanguage: Boolean,
    baseScore: Double,
) {
    for (r in results) {
        if (r.id.toString() == cleanId || r.adult == true) continue
        if (strictLanguage && r.originalLanguage != null && r.originalLanguage != language.take(2)) continue
        val c = candidates.getOrPut(r.id) { UtilsService.SimilarCandidate(r.id, movie = movieFor(r)) }
        c.score += baseScore + 1.0
    }
}

/** Candidate score plus shared genres and closeness of the year to [baseYear]. */
internal fun scoreCandidate(genreIds: Set<Int>, isMovie: Boolean, baseYear: Int?, yearSpan: Int, c: UtilsService.SimilarCandidate): Double {
    val movie = c.movie ?: return c.score
    val shared = movie.genreIds.orEmpty().count { it in genreIds }
    val year = movie.year.toIntOrNull()
    val yearScore = if (baseYear == null || year == null) 0.0
        else (1.0 - kotlin.math.abs(year - baseYear).toDouble() / yearSpan).coerceAtLeast(0.0)
    return c.score + shared + yearScore + (movie.rating / 10.0)
}
