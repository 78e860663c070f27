/*
 * Converts genre id lists between a movie id set and a TV id set. Ids in both sets pass through
 * unchanged, the two mapping tables translate a few TV-only ids into one or more movie ids and
 * back, and ids known to neither side are dropped. Both conversions keep first-seen order and
 * remove duplicates.
 */
package com.talvinex.hegemonlauncher.recommendation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import java.util.Set;




public final class GenreSpaces {

    public static final GenreSpaces INSTANCE = new GenreSpaces();

    /**
     * Ids that toMovieGenres keeps unchanged.
     */
    private static final Set<Integer> MOVIE = ArraysKt.toSet(new Integer[]{28, 12, 16, 35, 80, 99, 18, 10751, 14, 36, 27, 10402, 9648, 10749, 878, 10770, 53, 10752, 37});

    /**
     * Ids that toTvGenres keeps unchanged when MOVIE_TO_TV has no entry for them.
     */
    private static final Set<Integer> TV = ArraysKt.toSet(new Integer[]{10759, 16, 35, 80, 99, 18, 10751, 10762, 9648, 10763, 10764, 10765, 10766, 10767, 10768, 37});

    // TV-only genres mapped to the movie genres they cover
    private static final Map<Integer, List<Integer>> TV_TO_MOVIE = MapsKt.mapOf(new Pair[]{new Pair(10759, CollectionsKt.listOf(new Integer[]{28, 12})), new Pair(10765, CollectionsKt.listOf(new Integer[]{14, 878})), new Pair(10768, CollectionsKt.listOf(Integer.valueOf(10752)))});

    /**
     * Reverse of TV_TO_MOVIE; several movie ids share one TV id, e.g. 28 and 12 both map to 10759.
     */
    private static final Map<Integer, Integer> MOVIE_TO_TV = MapsKt.mapOf(new Pair[]{new Pair(28, 10759), new Pair(12, 10759), new Pair(14, 10765), new Pair(878, 10765), new Pair(Integer.valueOf(10752), 10768)});

    public static final int $stable = 8;

    private GenreSpaces() {
    }

    // Translates genre ids into the movie genre space, dropping duplicates
    public static List toMovieGenres(ArrayList genres) {
        ArrayList movieGenres = new ArrayList();
        Iterator it = genres.iterator();
        while (it.hasNext()) {
            int genreId = ((Number) it.next()).intValue();
            // A movie id maps to itself; otherwise the TV table may expand it, e.g. 10765 becomes
            // [14, 878], and an unknown id yields null.
            List mapped = MOVIE.contains(Integer.valueOf(genreId)) ? CollectionsKt.listOf(Integer.valueOf(genreId)) : (List) TV_TO_MOVIE.get(Integer.valueOf(genreId));
            if (mapped == null) {
                mapped = CollectionsKt.emptyList();
            }
            CollectionsKt.addAll(movieGenres, mapped);
        }
        // distinct keeps first occurrences, so [10759, 28] expands to [28, 12, 28] and returns
        // [28, 12].
        return CollectionsKt.distinct(movieGenres);
    }

    // Translates genre ids into the TV genre space, dropping unknown ones and duplicates
    public static List toTvGenres(ArrayList genres) {
        ArrayList tvGenres = new ArrayList();
        Iterator it = genres.iterator();
        while (it.hasNext()) {
            int genreId = ((Number) it.next()).intValue();
            // The mapping table is checked before the TV set, so 28 becomes 10759 while 16,
            // present in both sets, passes through.
            Integer num = MOVIE_TO_TV.get(Integer.valueOf(genreId));
            if (num == null) {
                num = TV.contains(Integer.valueOf(genreId)) ? Integer.valueOf(genreId) : null;
            }
            if (num != null) {
                tvGenres.add(num);
            }
        }
        // For example, [28, 12, 99] collects [10759, 10759, 99] and returns [10759, 99].
        return CollectionsKt.distinct(tvGenres);
    }
}
