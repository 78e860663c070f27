/*
 * Normalizes popularity values and rating/vote-count pairs into scores clamped to [0, 1], using
 * the constants declared below.
 */
package com.talvinex.hegemonlauncher.recommendation;

import kotlin.ranges.RangesKt;

public final class RatingMath {
    public static final int $stable = 0;
    private static final double BAYES_MIN_VOTES = 500.0;
    private static final double BAYES_PRIOR_MEAN = 6.5;
    private static final double PERSON_POPULARITY_CEIL = 150.0;
    private static final double QUALITY_CEIL = 9.0;
    private static final double QUALITY_FLOOR = 5.0;

    public static final RatingMath INSTANCE = new RatingMath();

    private RatingMath() {
    }

    // Log-scaled popularity in [0, 1], reaching 1 at a popularity of 150
    public static double popularityScore(double popularity) {
        // Negative popularity counts as 0; e.g. popularity 14 gives log10(15)/log10(151), about
        // 0.54, and anything above 150 clamps to 1.
        return RangesKt.coerceIn(Math.log10(Math.max(0.0d, popularity) + 1.0d) / Math.log10(151.0d), 0.0d, 1.0d);
    }

    // Bayesian average toward a prior of 6.5 over 500 votes, mapped from [5, 9] to [0, 1]
    public static double qualityScore(double rating, int votes) {
        double minVotes = BAYES_MIN_VOTES;
        double totalVotes = votes + minVotes;
        // E.g. rating 8.0 with 500 votes blends to 7.25 and scores (7.25 - 5) / 4 = 0.5625; zero
        // votes yields the prior 6.5, scoring 0.375.
        return RangesKt.coerceIn((((minVotes / totalVotes) * BAYES_PRIOR_MEAN) + ((votes / totalVotes) * rating) - QUALITY_FLOOR) / 4.0d, 0.0d, 1.0d);
    }
}
