package com.talvinex.hegemonlauncher.recommendation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lists.ListFactory;

import tuples.Pair2;

import collections.ByteArrays;
import collections.CollectionUtils;
import collections.EmptyLists;
import collections.MapUtils;
import collections.MutableCollections;

public final class GenreSpaces {

    public static final GenreSpaces INSTANCE = new GenreSpaces();

    private static final Set<Integer> MOVIE = ByteArrays.toSet(new Integer[]{28, 12, 16, 35, 80, 99, 18, 10751, 14, 36, 27, 10402, 9648, 10749, 878, 10770, 53, 10752, 37});

    private static final Set<Integer> TV = ByteArrays.toSet(new Integer[]{10759, 16, 35, 80, 99, 18, 10751, 10762, 9648, 10763, 10764, 10765, 10766, 10767, 10768, 37});

    // TV-only genres mapped to the movie genres they cover
    private static final Map<Integer, List<Integer>> TV_TO_MOVIE = MapUtils.mapOf(new Pair2[]{new Pair2(10759, ListFactory.listOf(new Integer[]{28, 12})), new Pair2(10765, ListFactory.listOf(new Integer[]{14, 878})), new Pair2(10768, ListFactory.singleList(Integer.valueOf(10752)))});

    /**
     * Several movie genres fold into one TV genre here, so 28 and 12 both give 10759.
     */
    private static final Map<Integer, Integer> MOVIE_TO_TV = MapUtils.mapOf(new Pair2[]{new Pair2(28, 10759), new Pair2(12, 10759), new Pair2(14, 10765), new Pair2(878, 10765), new Pair2(Integer.valueOf(10752), 10768)});

    public static final int $stable = 8;

    private GenreSpaces() {
    }

    // Translates genre ids into the movie genre space, dropping duplicates
    public static List a(ArrayList genres) {
        ArrayList movieGenres = new ArrayList();
        Iterator it = genres.iterator();
        while (it.hasNext()) {
            int genreId = ((Number) it.next()).intValue();
            // Movie ids pass through unchanged. TV-only ids expand through TV_TO_MOVIE, so 10765
            // gives 14 and 878. Any other id is dropped.
            List mapped = MOVIE.contains(Integer.valueOf(genreId)) ? ListFactory.singleList(Integer.valueOf(genreId)) : (List) TV_TO_MOVIE.get(Integer.valueOf(genreId));
            if (mapped == null) {
                mapped = EmptyLists.EMPTY;
            }
            MutableCollections.addAll(movieGenres, mapped);
        }
        return CollectionUtils.distinct(movieGenres);
    }

    // Translates genre ids into the TV genre space, dropping unknown ones and duplicates
    public static List b(ArrayList genres) {
        ArrayList tvGenres = new ArrayList();
        Iterator it = genres.iterator();
        while (it.hasNext()) {
            int genreId = ((Number) it.next()).intValue();
            // The mapping is checked first. Otherwise an id already valid for TV is kept as is, so
            // 16 stays 16.
            Integer num = (Integer) MOVIE_TO_TV.get(Integer.valueOf(genreId));
            if (num == null) {
                num = TV.contains(Integer.valueOf(genreId)) ? Integer.valueOf(genreId) : null;
            }
            if (num != null) {
                tvGenres.add(num);
            }
        }
        return CollectionUtils.distinct(tvGenres);
    }
}
