/*
 * Library categories: movies, shows, and everything else grouped as OTHER.
 */
package com.talvinex.hegemonlauncher.mediaserver;

import app.util.EnumEntriesFactory;

import kotlin.enums.EnumEntries;

public enum LibraryKind {
    MOVIES,
    SHOWS,
    OTHER;

    private static final EnumEntries $ENTRIES = EnumEntriesFactory.entriesOf(values());
}
