/*
 * Playback delivery modes: direct play of the file or HLS streaming.
 */
package com.talvinex.hegemonlauncher.mediaserver;

import app.util.EnumEntriesFactory;

import kotlin.enums.EnumEntries;

public enum PlayMode {
    DIRECT,
    HLS;

    private static final EnumEntries $ENTRIES = EnumEntriesFactory.entriesOf(values());
}
