package com.talvinex.hegemonlauncher.recommendation

import kotlin.math.ceil
import kotlin.random.Random

/**
 * A diverse top-N picker: greedy Maximal Marginal Relevance plus a few hard caps so a
 * single genre / kind can't dominate or near-duplicate the shelf.
 *
 *  - **Relevance** is each score divided by the pool's max score (to 0..1) so it's comparable to the
 *    0..1 genre similarity; a small random jitter breaks ties.
 *  - **Caps:** no more than [maxPerPrimaryGenre] picks share a primary genre; no more than
 *    [maxTypeShare] of the shelf may be one kind (movies vs TV) — only when the pool actually has
 *    both kinds. A second pass without the caps fills any slots the capped pass left open.
 *    Picks the best remaining candidate each step until the shelf is full or the pool dries up.
 */
class Diversifier(
    /** Source of the tie-break jitter; null disables the jitter. */
    private val random: Random? = null,
) {

    private val lambda = 0.7
    private val jitter = 0.03


    private val maxPerPrimaryGenre = 3

    private val maxTypeShare = 0.7

    /**
     * Pick up to [n] candidates from [scored] (any order), subject to MMR and the caps.
     * Returns at most [n]; fewer if the pool is smaller. Empty input or n <= 0 → empty output.
     */
    fun diversify(n: Int, scored: List<ScoredCandidate>): List<ScoredCandidate> {
        if (n <= 0 || scored.isEmpty()) return emptyList()

        // --- scale relevance by the max score (scale only — keeps monotonicity, so a single
        //     positive-score candidate normalizes to 1.0) ---
        val maxScore = scored.maxOf { it.score }
        // With no positive score, the scores are divided by 1 and keep their raw values; a
        // negative divisor would reverse their order.
        val norm = if (maxScore > 0.0) maxScore else 1.0

        // --- relevance: normalized score + tiny jitter as a tie-break ---
        var remaining: MutableList<Pair<ScoredCandidate, Double>> = scored
            .map { sc ->
                val base = sc.score / norm
                // The jitter is uniform in [-0.03, 0.03), enough to reorder only near-equal
                // relevances.
                val rel = if (random != null && jitter > 0.0) base + (2 * random.nextDouble() - 1) * jitter else base
                sc to rel
            }
            .toMutableList()

        val selected = ArrayList<ScoredCandidate>(n)

        // For n = 24 this is ceil(16.8) = 17 picks of one kind at most; the floor of 1 keeps n = 1
        // from capping everything out.
        val typeCap = ceil(maxTypeShare * n).toInt().coerceAtLeast(1)
        // Only a pool holding both kinds is type-capped; a movies-only pool would otherwise stall
        // at the cap in the first pass.
        val typeCapActive = scored.any { it.candidate.isMovie } && scored.any { !it.candidate.isMovie }

        // --- greedy MMR: each pick maximizes  λ·relevance − (1−λ)·maxSimilarity(to picks);
        //     first pass with the caps, then a rescue pass without them ---
        for (enforceCaps in listOf(true, false)) {
            while (selected.size < n && remaining.isNotEmpty()) {
                var bestIdx = -1
                var bestMmr = Double.NEGATIVE_INFINITY
                for (i in remaining.indices) {
                    val (sc, rel) = remaining[i]
                    val cand = sc.candidate

                    // Hard caps (only in the first pass so the rescue pass still fills the shelf).
                    if (enforceCaps) {

                        val primary = cand.genreIds.firstOrNull()
                        if (primary != null) {
                            // A candidate without genres is never blocked by this cap and never
                            // counts toward it.
                            if (selected.count { it.candidate.genreIds.firstOrNull() == primary } >= maxPerPrimaryGenre) continue
                        }

                        if (typeCapActive && selected.count { it.candidate.isMovie == cand.isMovie } >= typeCap) continue
                    }

                    // The first pick has no penalty, so it is the most relevant uncapped
                    // candidate.
                    val maxSim = if (selected.isEmpty()) 0.0 else selected.maxOf { similarity(cand, it.candidate) }
                    // With λ = 0.7, relevance 1.0 and similarity 0.5 give 0.7 − 0.15 = 0.55.
                    val mmr = lambda * rel - (1 - lambda) * maxSim
                    if (mmr > bestMmr) {
                        bestMmr = mmr; bestIdx = i

                    }
                }
                // This ends the capped pass; the uncapped pass then fills the remaining slots.
                if (bestIdx < 0) break  // every remaining candidate was capped out
                selected += remaining.removeAt(bestIdx).first

            }
        }
        return selected
    }

    companion object {
        /**
         * Pairwise candidate similarity in 0..1: Jaccard over genres. Returns 0 if either side lacks
         * genres.
         */
        fun similarity(a: RecommendationCandidate, b: RecommendationCandidate): Double {
            if (a.genreIds.isEmpty() || b.genreIds.isEmpty()) return 0.0
            val ag = a.genreIds.toSet()
            val bg = b.genreIds.toSet()
            val gInter = ag.count { it in bg }
            // For genres {1,2} and {2,3}: intersection 1, union 3, similarity 0.33.
            val gUnion = ag.size + bg.size - gInter
            return if (gUnion > 0) gInter.toDouble() / gUnion else 0.0
        }
    }
}
