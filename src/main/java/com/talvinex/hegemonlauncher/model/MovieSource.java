/*
 * Lists five movie origins, all of them also ContentSource names, and $ENTRIES wraps values().
 */
package com.talvinex.hegemonlauncher.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;


public enum MovieSource {
    TMDB, TRAKT, SIMKL, YOUTUBE, ANDROID_CHANNEL;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
