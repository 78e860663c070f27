/*
 * Sort orders passed to MediaServerSource.fetchLibraryItems, with separate constants for reversed
 * title and year order.
 */
package com.talvinex.hegemonlauncher.mediaserver;

import app.util.EnumEntriesFactory;

import kotlin.enums.EnumEntries;

public enum LibrarySort {
    RECENT,
    TITLE,
    YEAR,
    TITLE_DESC,
    YEAR_ASC,
    RATING;

    private static final EnumEntries<LibrarySort> entries = EnumEntriesFactory.entriesOf(values());
}
