package com.talvinex.hegemonlauncher.service.traktservice;

import G6.G2_2;

import kotlin.enums.EnumEntries;

/**
 * No RESUME value exists; TraktApi.resumeScrobble posts to the same scrobble/start endpoint as
 * START.
 */
public enum ScrobbleAction {
    START,
    PAUSE,
    STOP;

    private static final EnumEntries $ENTRIES = G2_2.a(values());
}
