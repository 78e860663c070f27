/*
 * Pairs the merged candidates with movies introduced only by discover.
 */
package com.talvinex.hegemonlauncher.recommendation

import com.talvinex.hegemonlauncher.model.Movie

data class CandidatePoolResult(
    val candidates: List<RecommendationCandidate>,
    val discoveredMovies: Map<String, Movie>
)
