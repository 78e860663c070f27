package com.talvinex.hegemonlauncher.recommendation

import kotlin.math.log10

/**
 * Scores [RecommendationCandidate]s against a [TasteProfile].
 *
 * The final score is the weighted sum of the component scores.
 */
class RecommendationScorer(
    /** Current calendar year, used for freshness. */
    private val currentYear: Int,
) {

    /** Actor ids that always count as a full match; preference overrides taste. */
    private val favoriteActorIds: Set<Int> = emptySet()

    /**
     * PERSONALIZED and COLD each sum to 1.0, so the final score stays on the same scale as the
     * component scores.
     */
    data class Weights(
        val genre: Double,
        val people: Double,
        val quality: Double,
        val popularity: Double,
        val language: Double,
        val decade: Double,
        val freshness: Double,
        val availability: Double,
    ) {
        companion object {
            val PERSONALIZED = Weights(
                genre = 0.30, people = 0.30, quality = 0.14, popularity = 0.08,
                language = 0.05, decade = 0.05, freshness = 0.04, availability = 0.04,
            )
            val COLD = Weights(
                genre = 0.0, people = 0.0, quality = 0.5, popularity = 0.3,
                language = 0.0, decade = 0.0, freshness = 0.1, availability = 0.1,
            )
        }
    }

    private val weights = Weights.PERSONALIZED
    private val coldWeights = Weights.COLD

    /** Scores [candidates] against [profile], returning a sorted (desc) list. */
    fun scoreAll(
        candidates: List<RecommendationCandidate>,
        profile: TasteProfile,
    ): List<ScoredCandidate> = candidates.map { candidate ->
        val w = if (profile.isColdStart) coldWeights else weights
        // A linked map keeps the breakdown in this component order for anyone iterating it.
        val breakdown = linkedMapOf(
            "genre" to genreScore(candidate, profile),
            "people" to peopleScore(candidate, profile),
            "quality" to qualityScore(candidate),
            "popularity" to popularityScore(candidate),
            "language" to languageScore(candidate, profile),
            "decade" to decadeScore(candidate, profile),
            "freshness" to freshnessScore(candidate),
            "availability" to availabilityScore(candidate),
        )
        // Under COLD weights the genre, people, language and decade terms are multiplied by zero,
        // so only quality, popularity, freshness and availability move the score.
        val score = w.genre * breakdown.getValue("genre") +
            w.people * breakdown.getValue("people") +
            w.quality * breakdown.getValue("quality") +
            w.popularity * breakdown.getValue("popularity") +
            w.language * breakdown.getValue("language") +
            w.decade * breakdown.getValue("decade") +
            w.freshness * breakdown.getValue("freshness") +
            w.availability * breakdown.getValue("availability")
        ScoredCandidate(candidate, score, breakdown)
    }.sortedByDescending { it.score }

    // -- Components ----------------------------------------------------------------------------

    /**
     * Mean of the two best liked genres plus half the sum of the disliked ones: a disliked
     * genre stays a penalty even when another genre is liked.
     */
    private fun genreScore(c: RecommendationCandidate, profile: TasteProfile): Double {
        // No genres on either side gives a neutral 0, not a penalty.
        if (c.genreIds.isEmpty() || profile.genres.isEmpty()) return 0.0
        val values = c.genreIds.map { profile.genres[it]?.toDouble() ?: 0.0 }
        // Example: weights 0.8, 0.6, 0.4 and -0.4 give top (0.8+0.6)/2 = 0.7 and neg -0.4, so the
        // score is 0.7 - 0.2 = 0.5.
        val pos = values.filter { it > 0 }.sortedByDescending { it }.take(2)
        val top = if (pos.isEmpty()) 0.0 else pos.sum() / pos.size
        val neg = values.filter { it < 0 }.sum()
        return (top + 0.5 * neg).coerceIn(-1.0, 1.0)
    }

    /** Best of the matched people and the cast's star power, plus a bonus for each extra match. */
    private fun peopleScore(c: RecommendationCandidate, profile: TasteProfile): Double {
        // Only the first MAX_CAST_CONSIDERED cast ids are looked up. Actors missing from the
        // profile add no match.
        val matches = c.castIds.take(MAX_CAST_CONSIDERED).mapNotNull { actorId ->
            when {
                actorId in favoriteActorIds -> 1.0  // preferred actor always overrides
                else -> profile.actors[actorId]?.let { a ->
                    val appearanceFactor = if (a.appearances >= 2) 1.0 else SINGLE_APPEARANCE_FACTOR
                    // Example: weight 0.5 and one appearance give base 0.3. A computeScore() of
                    // 0.8 gives a star bonus of 0.8 * 0.5 * 0.5 = 0.2, so the match stays 0.3.
                    val base = a.weight * appearanceFactor
                    val consistencyFactor = (a.appearances / 2.0).coerceAtMost(1.0)
                    val starBonus = (a.computeScore() * consistencyFactor) * WELL_RATED_FACTOR
                    if (a.computeScore() >= WELL_RATED_MIN_ACCLAIM) maxOf(base, starBonus) else base
                }
            }
        }.toMutableList()
        // Director counts as one more match, at reduced weight.
        val director = c.director?.trim()?.let { profile.directors[it] }
        director?.let { matches += it * DIRECTOR_FACTOR }

        // Cast popularity: applies even without taste history.
        val starPower = c.castPopularity * STAR_POWER_FACTOR

        // With no match and no positive star power there is nothing to rank on, so the score is 0.
        if (matches.isEmpty() && starPower <= 0) return 0.0

        val personalBest = matches.maxOrNull() ?: 0.0
        // Only positive matches beyond the best one earn a bonus. Three positive matches give 2 *
        // 0.15 = 0.3, which is the cap.
        val extraPerson = (matches.count { it > 0 } - 1).coerceAtLeast(0)
        val bonus = minOf(MULTI_MATCH_BONUS_CAP, MULTI_MATCH_BONUS * extraPerson)

        // A disliked person (negative match) is outweighed by any positive star power, because
        // maxOf takes the larger value.
        return (maxOf(personalBest, starPower) + bonus).coerceIn(-1.0, 1.0)
    }

    private fun qualityScore(c: RecommendationCandidate): Double =
        RatingMath.qualityScore(c.rating, c.voteCount)

    private fun popularityScore(c: RecommendationCandidate): Double =
        (log10(c.popularity.coerceAtLeast(0.0) + 1.0) / log10(POPULARITY_CEIL + 1.0)).coerceIn(0.0, 1.0)

    private fun languageScore(c: RecommendationCandidate, profile: TasteProfile): Double =
        c.originalLanguage
            ?.let { profile.languages[it] }
            ?.toDouble()
            ?.coerceAtLeast(0.0)
            ?: 0.0

    /**
     * 1994 looks up decade key 1990. Years outside 1900..2100 score 0.
     */
    private fun decadeScore(c: RecommendationCandidate, profile: TasteProfile): Double =
        c.releaseYear
            ?.takeIf { it in 1900..2100 }
            ?.let { profile.decades[(it / 10) * 10] }
            ?.toDouble()
            ?.coerceAtLeast(0.0)
            ?: 0.0

    /** Full boost up to 1 year old, then linear decay to 0 over FRESHNESS_YEARS. */
    private fun freshnessScore(c: RecommendationCandidate): Double {
        val year = c.releaseYear ?: return 0.0
        // Future release years clamp to age 0, so they get the full boost.
        val age = (currentYear - year).coerceAtLeast(0)
        // Example: age 6 gives over 5 and a score of 0.5. Age 11 or more scores 0.
        val over = (age - 1).coerceAtLeast(0)
        return (1.0 - over / FRESHNESS_YEARS).coerceIn(0.0, 1.0)
    }

    private fun availabilityScore(c: RecommendationCandidate): Double =
        if (c.availableOnServer) 1.0 else 0.0

    private companion object {
        private const val FRESHNESS_YEARS = 10.0
        private const val POPULARITY_CEIL = 500.0
        private const val MULTI_MATCH_BONUS = 0.15
        private const val MULTI_MATCH_BONUS_CAP = 0.3

        // impact of the cast's popularity
        private const val STAR_POWER_FACTOR = 0.35
        // weight of an actor who appeared only once
        private const val SINGLE_APPEARANCE_FACTOR = 0.6
        private const val DIRECTOR_FACTOR = 0.5

        // trigger boost for an acclaimed but rare actor
        private const val WELL_RATED_MIN_ACCLAIM = 0.55
        private const val WELL_RATED_FACTOR = 0.5

        private const val MAX_CAST_CONSIDERED = 5
    }
}
