/*
 * Picks movie or show rows for fetchRecent and loadRecentRows.
 */
package com.talvinex.hegemonlauncher.mediaserver;

import app.util.EnumEntriesFactory;

import kotlin.enums.EnumEntries;

public enum RecentKind {
    MOVIE,
    SHOW;

    private static final EnumEntries $ENTRIES = EnumEntriesFactory.entriesOf(values());
}
