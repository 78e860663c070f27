package com.talvinex.hegemonlauncher.recommendation

/**
 * A [candidate] given a [score] by [RecommendationScorer],
 * plus a [breakdown] of each component's unweighted score.
 */
data class ScoredCandidate(
    val candidate: RecommendationCandidate,
    val score: Double,
    val breakdown: Map<String, Double>,
)
