/*
 * Builds discover-query parameter maps from genre lists. baseParams supplies popularity sorting
 * plus vote-count and rating floors, and buildQuery adds the wanted genres joined as alternatives
 * and an exclusion list of disliked genres. buildQuery returns null when no genres are given, so
 * callers must handle a missing query.
 */
package com.talvinex.hegemonlauncher.recommendation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;



public final class DiscoverQueryPlanner {
    public static final DiscoverQueryPlanner INSTANCE = new DiscoverQueryPlanner();
    public static final int MAX_QUERIES = 3;
    private static final int TOP_ACTORS = 4;
    private static final int TOP_GENRES = 3;
    public static final int $stable = 0;

    private DiscoverQueryPlanner() {
    }

    /**
     * Both thresholds are turned into strings, e.g. (300, 6.5f) gives vote_count.gte=300 and
     * vote_average.gte=6.5, with a fixed upper vote bound of 10000000.
     */
    public static Map baseParams(int minVotes, float minRating) {
        return MapsKt.mapOf(new Pair[]{new Pair("sort_by", "popularity.desc"), new Pair("vote_count.gte", String.valueOf(minVotes)), new Pair("vote_count.lte", "10000000"), new Pair("vote_average.gte", String.valueOf(minRating))});
    }

    public static DiscoverQuery buildQuery(String contentType, List genresIntersection, List disliked) {
        if (genresIntersection.isEmpty()) {
            return null;
        }
        Map baseParams = baseParams(300, 6.5f);
        // Genres are joined with '|', e.g. [28, 12] becomes "28|12", while excluded genres below
        // are joined with ','.
        String withGenres = CollectionsKt.joinToString(genresIntersection, "|", "", "", -1, "...", null);
        Map params = MapsKt.plus(baseParams, new Pair("with_genres", withGenres));
        List<Integer> list = disliked;
        // Disliked genres are excluded unless they are among the requested ones
        ArrayList excluded = new ArrayList();
        for (Object next : list) {
            if (!genresIntersection.contains(((Number) next).intValue())) {
                excluded.add(next);
            }
        }
        // without_genres is only added when a disliked genre survives the filter, so disliked [28]
        // with requested [28] adds nothing.
        if (!excluded.isEmpty()) {
            params = MapsKt.plus(params, new Pair("without_genres", CollectionsKt.joinToString(excluded, ",", "", "", -1, "...", null)));
        }
        return new DiscoverQuery(contentType, params, CollectionsKt.emptyList());
    }
}
