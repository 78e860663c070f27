/*
 * Preset item shelves loaded through MediaServerSource.fetchShelf, each with a limit the caller
 * gives.
 */
package com.talvinex.hegemonlauncher.mediaserver;

import app.util.EnumEntriesFactory;

import kotlin.enums.EnumEntries;

public enum Shelf {
    UNWATCHED,
    TOP_RATED,
    RANDOM_MOVIES,
    UHD_MOVIES,
    RECENTLY_WATCHED;

    private static final EnumEntries $ENTRIES = EnumEntriesFactory.entriesOf(values());
}
