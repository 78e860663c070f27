/*
 * Abstracts searching movies and shows by title with an optional year, and fetching details by a
 * string id.
 */
package com.talvinex.hegemonlauncher.fileshare.scan;

import java.io.Serializable;

import t9.c_2;

public interface TmdbSearcher {
    Serializable searchMovies(String query, Integer year, c_2 continuation);

    Serializable searchShows(String query, Integer year, c_2 continuation);

    Object getDetails(String id, c_2 continuation);
}
