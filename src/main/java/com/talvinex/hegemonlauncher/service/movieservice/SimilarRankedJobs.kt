/*
 * Collects similar-title candidates for one title from three kinds of source and merges them into
 * the shared candidates map. keywordSimilar is called once for each keyword, and pages 1 and 2 of
 * recommendations and of similar titles are fetched, each source as its own async job started in
 * the caller's scope before anything is awaited. Results are then added in a fixed order with
 * different settings: keyword results with strict language and base score 0.0, recommendations
 * with 2.0 and similar titles with 1.0. The candidates map is changed in place, so the caller
 * reads it after execute returns.
 */
package com.talvinex.hegemonlauncher.service.movieservice

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Holds the inputs for one run; candidates is passed in by the caller and written by execute.
 */
internal class SimilarRankedJobs(
    private val keywords: List<KeywordItem>,
    private val isMovie: Boolean,
    private val service: UtilsService,
    private val key: String,
    private val lang: String,
    private val cleanId: String,
    private val candidates: LinkedHashMap<Int, UtilsService.SimilarCandidate>,
) {
    internal val language: String get() = lang
    internal fun movieFor(r: MovieResult) = service.movieService.movieResultToMovie(r, isMovie)

    /**
     * As a CoroutineScope extension, every async job here is a child of the caller's scope, and
     * execute returns only after all of them are awaited.
     */
    suspend fun CoroutineScope.execute() {
        val keywordJobs =
            keywords.map { keyword ->
                async {
                    keywordSimilar(
                        isMovie,
                        service,
                        keyword,
                        key,
                        lang,
                    )
                }
            }
        // Pages 1 and 2; a page that fails to load contributes nothing.
        val recJob =
            async {
                (1..2).flatMap { page ->
                    runCatching {
                        // isMovie picks the movie or TV endpoint; simJob makes the same choice for
                        // similar titles.
                        if (isMovie) {
                            service.tmdbApi
                                .getMovieRecommendations(cleanId, key, lang, page)
                                .results
                        } else {
                            service.tmdbApi
                                .getTvRecommendations(cleanId, key, lang, page)
                                .results
                        }
                    }.getOrElse { emptyList() }
                }
            }
        val simJob =
            async {
                (1..2).flatMap { page ->
                    runCatching {
                        if (isMovie) {
                            service.tmdbApi
                                .getSimilarMovies(cleanId, key, lang, page)
                                .results
                        } else {
                            service.tmdbApi
                                .getSimilarTvShows(cleanId, key, lang, page)
                                .results
                        }
                    }.getOrElse { emptyList() }
                }
            }
        // Awaiting in list order fixes the order in which addCandidates receives results: keywords
        // first, then recommendations, then similar titles.
        keywordJobs.forEach { job ->
            addCandidates(
                candidates,
                cleanId,
                job.await(),
                strictLanguage = true,
                baseScore = 0.0,
            )
        }
        addCandidates(
            candidates,
            cleanId,
            recJob.await(),
            strictLanguage = false,
            baseScore = 2.0,
        )
        addCandidates(
            candidates,
            cleanId,
            simJob.await(),
            strictLanguage = false,
            baseScore = 1.0,
        )
    }
}
