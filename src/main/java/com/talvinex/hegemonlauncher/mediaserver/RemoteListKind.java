/*
 * Separates playlists from collections on a media server.
 */
package com.talvinex.hegemonlauncher.mediaserver;

import app.util.EnumEntriesFactory;

import kotlin.enums.EnumEntries;

public enum RemoteListKind {
    PLAYLIST,
    COLLECTION;

    private static final EnumEntries $ENTRIES = EnumEntriesFactory.entriesOf(values());
}
