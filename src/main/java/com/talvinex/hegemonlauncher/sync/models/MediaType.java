/*
 * Closed set of media kinds a synced item can belong to: movies, TV shows and anime.
 */
package com.talvinex.hegemonlauncher.sync.models;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum MediaType {
    MOVIE,    // films, movies
    TV_SHOW,  // series, shows
    ANIME;    // anime

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
