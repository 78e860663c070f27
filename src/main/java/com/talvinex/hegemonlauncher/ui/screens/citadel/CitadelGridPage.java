/*
 * Models the result of loading one page of the Citadel grid as either the Failed singleton or an
 * Items value. Items carries the page's movies, a string-keyed map of movies, and the fetched and
 * total counts.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel;

import com.talvinex.hegemonlauncher.model.Movie;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface CitadelGridPage {

    public static final class Failed implements CitadelGridPage {
        public static final int $stable = 0;
        public static final Failed INSTANCE = new Failed();

        private Failed() {
        }
    }

    public static final class Items implements CitadelGridPage {
        public static final int $stable = 8;
        private final int fetched;
        private final List<Movie> movies;
        private final Map<String, Movie> originals;
        private final int total;

        /**
         * Stores the given list and map references as they are, without copying, and the getters
         * return those same objects. The LinkedHashMap keeps its keys in insertion order.
         */
        public Items(ArrayList<Movie> movies, LinkedHashMap<String, Movie> originals, int fetched, int total) {
            this.movies = movies;
            this.originals = originals;
            this.fetched = fetched;
            this.total = total;
        }

        public final int getFetched() {
            return this.fetched;
        }

        public final List<Movie> getMovies() {
            return this.movies;
        }

        public final Map<String, Movie> getOriginals() {
            return this.originals;
        }

        public final int getTotal() {
            return this.total;
        }
    }
}
