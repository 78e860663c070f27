/*
 * Player states passed to MediaServerSource.reportPlaybackProgress with a position and duration.
 */
package com.talvinex.hegemonlauncher.mediaserver;

import app.util.EnumEntriesFactory;

import kotlin.enums.EnumEntries;

public enum PlaybackState {
    PLAYING,
    PAUSED,
    STOPPED;

    private static final EnumEntries $ENTRIES = EnumEntriesFactory.entriesOf(values());
}
