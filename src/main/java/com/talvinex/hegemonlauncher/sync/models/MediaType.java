package com.talvinex.hegemonlauncher.sync.models;

import G6.G2_2;

import u9.a_2;

/**
 * Reordering constants changes ordinal() and the order $ENTRIES is built from.
 */
public enum MediaType {
    MOVIE,    // films, movies
    TV_SHOW,  // series, shows
    ANIME;    // anime

    private static final a_2 $ENTRIES = G2_2.a(values());
}
