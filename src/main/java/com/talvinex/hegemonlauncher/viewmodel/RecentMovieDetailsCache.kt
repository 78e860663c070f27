package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.MovieDetail

import java.util.LinkedHashMap

/**
 * Bounded, access-ordered cache of movie details keyed by string. Once it holds more than six
 * entries, the least recently used one is evicted.
 */
internal class RecentMovieDetailsCache : LinkedHashMap<String, MovieDetail>(8, 0.75f, /* accessOrder= */ true) {
    /**
     * Called after each put; returning true drops the least recently accessed entry, keeping six
     * at most.
     */
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, MovieDetail>?): Boolean =
        size > 6
}
