/*
 * Defines three rating services, each with a lowercase string key that getKey returns; $ENTRIES
 * holds every constant from values().
 */
package com.talvinex.hegemonlauncher.rating;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum RatingService {
    TRAKT("trakt"),
    SIMKL("simkl"),
    WETRAKR("wetrakr");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String key;

    private RatingService(String key) {
        this.key = key;
    }

    public final String getKey() {
        return this.key;
    }
}
