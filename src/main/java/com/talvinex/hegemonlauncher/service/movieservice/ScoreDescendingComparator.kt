/*
 * Orders similar candidates from highest to lowest score, recomputing both scores from the same
 * genre, movie-flag, base-year and year-span inputs on every comparison; equal scores compare as
 * 0.
 */
package com.talvinex.hegemonlauncher.service.movieservice

import com.talvinex.hegemonlauncher.service.movieservice.UtilsService.SimilarCandidate

internal class ScoreDescendingComparator(
    private val genreIds: Set<Int>,
    private val isMovie: Boolean,
    private val baseYear: Int?,
    private val yearSpan: Int,
) : Comparator<SimilarCandidate> {
    override fun compare(a: SimilarCandidate, b: SimilarCandidate): Int {
        // Scores are not cached, so sorting calls scoreCandidate twice for each comparison.
        val scoreA = scoreCandidate(genreIds, isMovie, baseYear, yearSpan, a)
        val scoreB = scoreCandidate(genreIds, isMovie, baseYear, yearSpan, b)
        // Higher scores first.
        return compareValues(scoreB, scoreA)
    }
}
