/*
 * Catalog item types that separate movies, single episodes and shows.
 */
package com.talvinex.hegemonlauncher.mediaserver;

import app.util.EnumEntriesFactory;

import kotlin.enums.EnumEntries;

public enum ItemKind {
    MOVIE,
    EPISODE,
    SHOW;

    private static final EnumEntries $ENTRIES = EnumEntriesFactory.entriesOf(values());
}
