/*
 * Watched-state filter: all items, only unwatched, or only watched.
 */
package com.talvinex.hegemonlauncher.mediaserver;

import app.util.EnumEntriesFactory;

import kotlin.enums.EnumEntries;

public enum WatchedFilter {
    ALL,
    UNWATCHED,
    WATCHED;

    private static final EnumEntries $ENTRIES = EnumEntriesFactory.entriesOf(values());
}
