/*
 * Backend kinds that a source reports through MediaServerSource.getType.
 */
package com.talvinex.hegemonlauncher.mediaserver;

import app.util.EnumEntriesFactory;

import kotlin.enums.EnumEntries;

public enum ServerType {
    JELLYFIN,
    EMBY,
    PLEX,
    SHARE;

    private static final EnumEntries $ENTRIES = EnumEntriesFactory.entriesOf(values());
}
